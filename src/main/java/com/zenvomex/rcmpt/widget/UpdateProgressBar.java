/*
 * Draws a horizontal progress bar as two round-capped lines: a background track spanning the view,
 * and a thinner foreground line whose length is the progress/max share of the width. Size is
 * cached in onMeasure, and the finished length is recomputed on every draw. setProgress clamps the
 * value and triggers a redraw. The maximum and both colours come from attributes, with the same
 * defaults used when there are none.
 */
package com.zenvomex.rcmpt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvomex.rcmpt.R;

public class UpdateProgressBar extends View {
    /**
     * After setProgress this stays within 0..mProgressMax.
     */
    private int progress = 0;
    private int mViewWidth;
    private int mViewHeight;
    private int mFinishedLenth;
    private int mProgressMax;
    private int mFinishedColor;
    private int mBackgroundColor;

    public UpdateProgressBar(Context context) {
        super(context);
        initAttr(context, null);
    }

    public UpdateProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public UpdateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * Both branches end with the same defaults, so views built in code and views from layouts
     * without these attributes look the same.
     */
    private void initAttr(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            mProgressMax = 100;
            mFinishedColor = 0xffffc506;
            mBackgroundColor = 0xfff3f3f3;
        } else {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressBar);
            mProgressMax = array.getInteger(R.styleable.UpdateProgressBar_progressMax, 100);
            mFinishedColor = array.getColor(R.styleable.UpdateProgressBar_colorFinished, 0xffffc506);
            mBackgroundColor = array.getColor(R.styleable.UpdateProgressBar_colorBackground, 0xfff3f3f3);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        mFinishedLenth = (int) (mViewWidth * ((float) progress / (float) mProgressMax));
        // The invalidate is posted, so the bar redraws after the measure pass with the newly
        // cached size.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 200, progress 30, max 100 gives a length of 60.
        mFinishedLenth = (int) (mViewWidth * ((float) progress / (float) mProgressMax));
        // The track's stroke equals the view height and the foreground uses 0.75 of it, so the
        // track shows around the filled part.
        onDrawUnfinishedProgres(canvas, initPaint(mBackgroundColor, Paint.Style.FILL, mViewHeight));
        onDrawProgres(canvas, initPaint(mFinishedColor, Paint.Style.FILL, mViewHeight * 0.75f));
    }

    private Paint initPaint(int color, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);//进度条两端是圆弧
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * 绘制未完成的进度条
     *
     * @param canvas
     * @param paint
     */
    private void onDrawUnfinishedProgres(Canvas canvas, Paint paint) {
        // Starting half a height in keeps the round cap, which extends half the stroke width past
        // each endpoint, inside the view.
        float startX = mViewHeight / 2;
        float startY = mViewHeight / 2;

        canvas.drawLine(startX, startY, mViewWidth - mViewHeight / 2, startY, paint);
    }

    /**
     * 绘制完成的进度条
     *
     * @param canvas
     * @param paint
     */
    private void onDrawProgres(Canvas canvas, Paint paint) {
        float startX = mViewHeight / 2;
        float startY = mViewHeight / 2;
        float endX = startX + mFinishedLenth;
        // The end is clamped to the track's end. For example, with width 200, height 20 and full
        // progress, endX becomes 10+200=210 and is cut to 190.
        if (endX > mViewWidth - mViewHeight / 2) {
            endX = mViewWidth - mViewHeight / 2;
        }


        canvas.drawLine(startX, startY, endX, startY, paint);
    }

    /**
     * Values are clamped and then truncated, so 42.9 is stored as 42 and -5 as 0.
     */
    public void setProgress(float progress) {
        if (progress < 0)
            progress = 0;
        if (progress > mProgressMax)
            progress = mProgressMax;
        this.progress = (int) progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return mProgressMax;
    }

}
