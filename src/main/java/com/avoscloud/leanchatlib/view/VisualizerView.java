/*
 * A level meter for recording. receive writes each clamped level into a 24-slot ring buffer and
 * advances head. onDraw walks the ring from head, oldest first, and draws vertical bars left to
 * right, so the newest bar is on the right. clear zeroes the buffer but leaves head where it is.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量波形：每次 receive 一个音量等级(0-10)，从右往左滚动画出竖条
 */
public class VisualizerView extends View {

    private static final int MAX_LEVEL = 10;
    private static final int BAR_COUNT = 24;

    private final int[] levels = new int[BAR_COUNT];
    private int head;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF328DFF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 收到一个新的音量等级 */
    public void receive(int level) {
        levels[head] = Math.max(0, Math.min(MAX_LEVEL, level));
        // head always points at the oldest entry, which the next receive overwrites.
        head = (head + 1) % BAR_COUNT;
        invalidate();
    }

    public void clear() {
        for (int i = 0; i < BAR_COUNT; i++) {
            levels[i] = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float step = w * 1f / BAR_COUNT;
        // A stroke half the slot width leaves an equal gap between bars.
        paint.setStrokeWidth(step / 2);
        float centerY = getPaddingTop() + h / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Example: after 25 receives head is 1, so bar 0 shows slot 1 (the oldest) and bar 23
            // shows slot 0 (the newest).
            int level = levels[(head + i) % BAR_COUNT];
            // Bar height is the level's share of the content height, with half a step as the
            // minimum so silent slots still show a short bar. Example: h 100 at level 5 gives 50.
            float barH = Math.max(step / 2, h * level / (float) MAX_LEVEL);
            float x = getPaddingLeft() + step * i + step / 2;
            canvas.drawLine(x, centerY - barH / 2, x, centerY + barH / 2, paint);
        }
    }
}
