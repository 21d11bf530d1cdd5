/*
 * A ring progress view. It draws a background circle in full, then an arc whose sweep is progress
 * / max of 360 degrees. Both use a 2dp stroke inside the padding. setProgress clamps to [0, max],
 * and every setter invalidates the view so it redraws.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度(0-100)：灰色底环上按进度画出彩色圆弧，从 12 点方向顺时针
 */
public class CircleProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max = 100;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 2 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#FFE5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF328DFF"));
    }

    public void setProgress(int progress) {
        // The value is clamped with the current max. Example: with max 100, setProgress(130)
        // stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        // The stored progress is kept as is, and only later setProgress calls clamp against the
        // new max.
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = bgPaint.getStrokeWidth() / 2;
        // Inset by half the stroke because the stroke is centered on the oval's edge. A non-square
        // view gives an ellipse.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // A max of 0 or less is skipped so there is no division by zero, and progress 0 draws no
        // arc.
        if (max > 0 && progress > 0) {
            // -90 degrees is 12 o'clock on Canvas. Example: progress 25 of 100 sweeps 90 degrees
            // and ends at 3 o'clock.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
