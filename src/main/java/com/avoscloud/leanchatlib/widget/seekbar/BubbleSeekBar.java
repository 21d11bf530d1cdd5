/*
 * SeekBar that shows a small popup above the thumb with the time for the current position while
 * the user drags. Its own listener, installed on the base class, shows or moves the popup on touch
 * start and on user-made progress and hides it on touch end. It then forwards each event to the
 * listener given to setOnBubbleSeekBarChangeListener. The popup is built on first use and closed
 * when the view leaves its window.
 */
package com.avoscloud.leanchatlib.widget.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.avoscloud.leanchatlib.utils.DateUtils;

/**
 * 拖动时在滑块上方用气泡显示对应时间的 SeekBar。
 * setDuration 给出总时长(毫秒)，气泡显示 progress / max * duration。
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnBubbleSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }

    private int duration;
    private OnBubbleSeekBarChangeListener listener;
    private PopupWindow indicator;
    private TextView indicatorText;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed range of 1000 steps; the shown time scales progress by duration over this max.
        setMax(1000);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by code skip the popup but are still forwarded.
                if (fromUser) {
                    showIndicator();
                }
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showIndicator();
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideIndicator();
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** 总时长(毫秒) */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    private void showIndicator() {
        // No window token means the bar is not attached, and a PopupWindow cannot be shown against
        // it.
        if (getWindowToken() == null) {
            return;
        }
        if (indicator == null) {
            indicatorText = new TextView(getContext());
            indicatorText.setTextColor(Color.WHITE);
            indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            indicatorText.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            int pad = (int) (4 * density);
            indicatorText.setPadding(pad * 2, pad, pad * 2, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(pad);
            indicatorText.setBackground(bg);
            indicator = new PopupWindow(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        // Long math keeps duration times progress from overflowing int: one hour (3,600,000 ms)
        // times 1000 exceeds the int range. Example: duration 600,000, progress 250 and max 1000
        // give 150,000 ms.
        long time = getMax() > 0 ? (long) duration * getProgress() / getMax() : 0;
        indicatorText.setText(DateUtils.milliSecondsToFormatTimeString(time));
        // Zero specs are UNSPECIFIED, giving the text its natural size for centering.
        indicatorText.measure(0, 0);
        // Thumb x within the bar is the left padding plus the track width times the progress
        // fraction. For example, width 400, paddings 20 and 20, and progress 500 of 1000 give 200.
        int thumbX = getPaddingLeft() + (int) ((getWidth() - getPaddingLeft() - getPaddingRight())
                * (getMax() > 0 ? getProgress() * 1f / getMax() : 0));
        int x = thumbX - indicatorText.getMeasuredWidth() / 2;
        // showAsDropDown places the popup below the bar, so moving up by the bar height plus the
        // bubble height puts the bubble just above it.
        int y = -getHeight() - indicatorText.getMeasuredHeight();
        if (indicator.isShowing()) {
            // Size -1 keeps the current width and height while moving the popup that is already
            // showing.
            indicator.update(this, x, y, -1, -1);
        } else {
            indicator.showAsDropDown(this, x, y);
        }
    }

    public void hideIndicator() {
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing the popup here keeps it from outliving the bar's window.
        hideIndicator();
        super.onDetachedFromWindow();
    }
}
