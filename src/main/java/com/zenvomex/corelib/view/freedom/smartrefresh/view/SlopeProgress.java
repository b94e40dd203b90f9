/*
 * Draws a round-capped arc whose length shows progress as a share of maxProgress. onMeasure
 * derives the stroke width and circle diameter from the view's smaller side, and onDraw reads both
 * to place the arc in a square at the top-left.
 */
package com.zenvomex.corelib.view.freedom.smartrefresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.zenvomex.corelib.R;

public class SlopeProgress extends View {

    private int progress = 0;

    private int maxProgress = 100;

    //进度条颜色
    private int ringColor;

    //直径
    private float diam = 100f;
    //线宽
    private float line = 0;

    public SlopeProgress(Context context) {
        super(context);
        ringColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int size = Math.min(width, height);
        if (line == 0) {
            line = size * 0.13f;
        }
        //圆直径
        diam = size - 2 * line;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int size = Math.min(width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ringColor);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line);
        paint.setStrokeCap(Paint.Cap.ROUND);

        //转换到百分比
        float percent = this.progress / (float) maxProgress;

        // offset is truncated to whole pixels
        float lt = (int) ((size - diam) / 2);
        // The arc is centered on the top (-90 degrees) and grows both ways. At 50% it spans -180
        // to 0, the upper half, and at 100% it is a full circle.
        canvas.drawArc(new RectF(lt, lt, lt + diam, lt + diam),
                -90 - 180 * percent,
                360 * percent,
                false,
                paint);

    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setRingColor(int ringColor) {
        if (ringColor != 0) {
            this.ringColor = ringColor;
        }
    }

    public float getLine() {
        return line;
    }

    /**
     * The value is read only in the next measure pass, and any non-zero value replaces the 13%
     * default.
     */
    public void setLine(float line) {
        this.line = line;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..maxProgress, so 150 with max 100 becomes 100 and -5 becomes 0; invalidate
        // then schedules onDraw.
        this.progress = progress < 0 ? 0 : progress;
        this.progress = this.progress > maxProgress ? maxProgress : this.progress;
        invalidate();
    }
}
