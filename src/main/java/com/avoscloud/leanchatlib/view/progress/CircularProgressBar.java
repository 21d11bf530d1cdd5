/*
 * Draws a ring progress indicator: a full background circle in one paint and, on top of it, an arc
 * in a second paint whose sweep is proportional to a value from 0 to 100. Each setter changes a
 * paint or the stored value and then calls invalidate, so onDraw rebuilds the geometry from the
 * current view size and stroke width on every pass.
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
 * 圆环进度(0-100)：背景环 + 主色进度弧，从 12 点方向顺时针
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default stroke is 4dp converted to pixels, for example 8px at density 2.0, while
        // setCircleWidth later takes raw pixels.
        float width = 4 * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(width);
        backgroundPaint.setColor(Color.parseColor("#FFE5E5E5"));
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(width);
        // Only the progress arc gets rounded ends; the background ring is a closed circle.
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryPaint.setColor(Color.parseColor("#FF328DFF"));
    }

    public void setCircleWidth(int width) {
        backgroundPaint.setStrokeWidth(width);
        primaryPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPrimaryColor(int color) {
        primaryPaint.setColor(color);
        invalidate();
    }

    /** 背景环的颜色 */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the whole stroke inside the view; a view
        // that is not square gives an ellipse.
        float half = backgroundPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        if (progress > 0) {
            // The float literal avoids integer truncation: progress 25 sweeps 90 degrees, ending
            // at 3 o'clock, and progress 1 sweeps 3.6 degrees rather than 3.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, primaryPaint);
        }
    }
}
