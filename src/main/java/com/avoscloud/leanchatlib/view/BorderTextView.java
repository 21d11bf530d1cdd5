/*
 * A text view that draws a rounded-rectangle stroke around its bounds before its text. The stroke
 * is 1dp wide with a 2dp corner radius, both taken from screen density. The border color starts as
 * the text color and can be changed with setBorderColor.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带圆角描边的小标签文字
 */
public class BorderTextView extends AppCompatTextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;
    private final float radius;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = density;
        radius = 2 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        // The color is read once at construction, so a later text color change does not update the
        // border.
        borderPaint.setColor(getCurrentTextColor());
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // A stroke straddles its path. Insetting by half the stroke keeps the whole line inside
        // the view instead of clipping half of it.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        // The border is drawn before super, so the text paints over it.
        super.onDraw(canvas);
    }
}
