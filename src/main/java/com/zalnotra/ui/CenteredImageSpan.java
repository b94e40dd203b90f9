/*
 * Draws an inline image centered vertically within its text line. getSize adjusts the line's font
 * metrics so the line is tall enough for the image and reports the image width, and draw shifts
 * the drawable so it sits midway between the line's top and bottom.
 */
package com.zalnotra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Offset is the top plus half the free space: with top 0, bottom 60 and a drawable 40
        // high, (60 - 0 - 40) / 2 + 0 gives 10, so 10 pixels sit above and below the image.
        int transY = bottom - top - drawable.getBounds().bottom;
        transY /= 2;
        transY += top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is asked for, so the metrics are changed only when the
        // layout passes them in.
        if (fm != null) {
            // shift the line metrics so the drawable sits vertically centered on the text
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            int toCenter = halfDrHeight - quarterFontHeight;

            int fontAscent = toCenter / 2;
            fm.ascent = -(halfDrHeight + quarterFontHeight) - fontAscent;
            fm.descent = toCenter + fontAscent;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The right edge of the drawable bounds is returned as the span's advance width.
        return rect.right;
    }
}
