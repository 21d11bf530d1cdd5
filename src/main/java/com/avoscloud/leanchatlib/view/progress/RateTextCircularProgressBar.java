/*
 * Stacks a CircularProgressBar that fills the layout with a centred percentage label, and keeps
 * the two in step through setProgress.
 */
package com.avoscloud.leanchatlib.view.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 圆环进度，中间显示百分比文字
 */
public class RateTextCircularProgressBar extends FrameLayout {

    private final CircularProgressBar circularProgressBar;
    private final TextView rateText;

    public RateTextCircularProgressBar(Context context) {
        this(context, null);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is added first so that the label, added after it, draws on top.
        circularProgressBar = new CircularProgressBar(context);
        addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rateText = new TextView(context);
        rateText.setTextColor(Color.parseColor("#FF333333"));
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Gives the label "0%" at construction so it is not empty before the first update.
        setProgress(0);
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    /**
     * Both getters return the live child views, so callers can restyle the ring or the label
     * directly.
     */
    public TextView getRateText() {
        return rateText;
    }

    /** 0-100 */
    public void setProgress(int progress) {
        circularProgressBar.setProgress(progress);
        // The value is read back from the ring rather than taken from the argument, so the text
        // shows the clamped value: setProgress(130) displays "100%".
        rateText.setText(circularProgressBar.getProgress() + "%");
    }
}
