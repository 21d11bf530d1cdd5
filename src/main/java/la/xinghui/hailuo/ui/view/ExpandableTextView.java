/*
 * A vertical pair of TextViews: the content, and below it a toggle that switches between three
 * lines and full height. setContentText first lets the text lay out in full, then posts a check of
 * its line count. Only when the text exceeds three lines does it show the toggle and collapse. The
 * toggle's click and setContentText both go through setExpanded, which keeps the max-lines limit,
 * the toggle label and the expanded flag in step.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 COLLAPSED_LINES 行时先折叠，下方“展开/收起”切换。
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(Color.parseColor("#D4A35F"));
        toggleView.setVisibility(GONE);
        // Each tap flips the current state, so the label and the line limit alternate.
        toggleView.setOnClickListener(v -> setExpanded(!expanded));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
        expanded = false;
        // The limit is lifted before measuring. Otherwise a previous collapse would cap
        // getLineCount at 3, and long text could never show the toggle.
        contentView.setMaxLines(Integer.MAX_VALUE);
        // The line count is only valid after layout, so the check runs on a later message. Text of
        // four lines shows the toggle and collapses. Three or fewer hide the toggle and stay
        // unlimited.
        contentView.post(() -> {
            boolean tooLong = contentView.getLineCount() > COLLAPSED_LINES;
            toggleView.setVisibility(tooLong ? VISIBLE : GONE);
            if (tooLong) {
                setExpanded(false);
            }
        });
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        contentView.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expand ? "收起" : "展开");
    }
}
