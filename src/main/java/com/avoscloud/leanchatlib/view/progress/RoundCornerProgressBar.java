/*
 * Draws a horizontal bar with semicircular ends: a full-width rounded background, then a rounded
 * fill whose width is progress/max of the view width. Setters store a value or colour and call
 * invalidate, and onDraw recomputes both rectangles from the current size.
 */
package com.avoscloud.leanchatlib.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角条形进度(0-100)，两端为半圆
 */
public class RoundCornerProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    /**
     * Progress is clamped against max only inside setProgress, and setMax leaves the stored
     * progress as it is, so call setMax before setProgress.
     */
    private int max = 100;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#FFF0F0F0"));
        progressPaint.setColor(Color.parseColor("#FFF89D00"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes each end a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // A max of zero or less skips the fill, which also avoids dividing by zero.
        if (max > 0 && progress > 0) {
            // The fill is never narrower than the bar is tall, so its two end caps cannot overlap:
            // width 300, height 20 and progress 3 of 100 give 9px, which is raised to 20, a
            // circle.
            float w = Math.max(getHeight(), getWidth() * progress / (float) max);
            rect.set(0, 0, w, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
