/*
 * Builds a vertical, horizontally centred stack of two text views in code, with a large score on
 * top and a smaller description below. setInfluence fills both, and it is the only public way to
 * set their text.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 影响力展示：大号分数，下面一段说明文字。
 */
public class InfluenceDisplayView extends LinearLayout {
    /**
     * Both children are created in the constructor, kept for setInfluence, and never replaced.
     */
    private final TextView scoreView;
    private final TextView descView;

    public InfluenceDisplayView(Context context) {
        this(context, null);
    }

    public InfluenceDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfluenceDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        scoreView = new TextView(context);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
        scoreView.setTextColor(Color.parseColor("#D4A35F"));
        addView(scoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.parseColor("#666666"));
        descView.setGravity(Gravity.CENTER);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInfluence(String score, CharSequence desc) {
        scoreView.setText(score);
        descView.setText(desc);
        // Only null hides the description. An empty string keeps it VISIBLE, so it still takes its
        // line height with no text.
        descView.setVisibility(desc == null ? GONE : VISIBLE);
    }
}
