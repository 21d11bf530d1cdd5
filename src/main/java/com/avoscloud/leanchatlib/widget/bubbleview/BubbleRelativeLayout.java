/*
 * RelativeLayout that paints its own background behind its children: a rounded rectangle with a
 * triangle pointing left, in a color that can be set.
 */
package com.avoscloud.leanchatlib.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 左侧带小三角的聊天气泡背景
 */
public class BubbleRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowTop;
    private final float radius;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 6 * density;
        arrowHeight = 10 * density;
        arrowTop = 12 * density;
        radius = 4 * density;
        paint.setColor(Color.WHITE);
        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // Left padding grows by the arrow width, so children sit inside the rectangle and not over
        // the triangle.
        setPadding(getPaddingLeft() + (int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example at density 2: the rectangle starts at x 12. The triangle's base runs from y 24
        // to y 44 on that edge, and its tip touches x 0 at y 34.
        rect.set(arrowWidth, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        path.moveTo(arrowWidth, arrowTop);
        path.lineTo(0, arrowTop + arrowHeight / 2);
        path.lineTo(arrowWidth, arrowTop + arrowHeight);
        path.close();
        // The bubble is drawn before super.onDraw, so it lies under anything the layout itself
        // draws.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
