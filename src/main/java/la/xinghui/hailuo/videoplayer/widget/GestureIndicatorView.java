/*
 * A centred vertical stack of an icon, white text and a horizontal progress bar, built in code
 * rather than inflated. Callers update each part separately through the setters.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全屏手势调亮度、音量时居中显示的提示：图标、百分比文字和进度条
 */
public class GestureIndicatorView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private final ProgressBar progressBar;

    public GestureIndicatorView(Context context) {
        this(context, null);
    }

    public GestureIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in order, so the icon sits above the text and the text above the bar.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, setProPercent takes a percentage directly; ProgressBar clamps values
        // outside 0–100.
        progressBar.setMax(100);
        addView(progressBar);
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    public void setProPercent(int percent) {
        progressBar.setProgress(percent);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, so a caller can show only the icon and text.
     */
    public void setProVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
