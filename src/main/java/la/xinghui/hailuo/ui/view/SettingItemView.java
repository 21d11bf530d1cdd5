/*
 * Builds a settings row entirely in code: a label, a right-aligned one-line forward text, a switch
 * and an arrow glyph, laid out left to right. initViews must run before the attributes are read,
 * since their values are written into the views it creates. The switch setters put the row into
 * switch mode by showing the switch and hiding the arrow. The text setters only change text.
 * Subclasses reach the four child views through the protected fields.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.gs.R;

/**
 * 设置页的一行：左边标签，右边一段文字（forward text）和箭头，或者一个开关。
 * 布局属性：siv_label、siv_forwardText、siv_forwardHint、siv_showSwitch、siv_showForwardIcon。
 */
public class SettingItemView extends LinearLayout {
    /**
     * Created by initViews in the constructor and non-null from then on; subclasses write to them
     * directly.
     */
    protected TextView labelTv;
    protected TextView forwardTv;
    protected TextView forwardIcon;
    protected SwitchButton switchButton;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // With no attributes (view created in code), the views keep initViews' defaults: empty
        // texts, switch GONE, arrow visible.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            // A missing attribute gives null, which leaves that text or hint empty.
            labelTv.setText(a.getString(R.styleable.SettingItemView_siv_label));
            forwardTv.setText(a.getString(R.styleable.SettingItemView_siv_forwardText));
            forwardTv.setHint(a.getString(R.styleable.SettingItemView_siv_forwardHint));
            boolean showSwitch = a.getBoolean(R.styleable.SettingItemView_siv_showSwitch, false);
            // The arrow defaults to the opposite of the switch, so setting siv_showSwitch alone
            // hides it. Either can still be set true or false explicitly.
            boolean showForwardIcon = a.getBoolean(R.styleable.SettingItemView_siv_showForwardIcon, !showSwitch);
            a.recycle();
            switchButton.setVisibility(showSwitch ? VISIBLE : GONE);
            forwardIcon.setVisibility(showForwardIcon ? VISIBLE : GONE);
        }
    }

    /**
     * The cast truncates toward zero, e.g. 15dp at density 2.625 gives 39, not 39.375.
     */
    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        // Padding from the layout is already applied here. The default 15dp sides are used only
        // when neither left nor right padding was set.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), 0, dp(15), 0);
        }

        labelTv = new TextView(getContext());
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelTv.setTextColor(Color.parseColor("#333333"));
        addView(labelTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        forwardTv = new TextView(getContext());
        forwardTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        forwardTv.setTextColor(Color.parseColor("#999999"));
        forwardTv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        forwardTv.setSingleLine(true);
        forwardTv.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the forward text take all the space left after the label.
        // That pushes the switch and arrow to the right edge, and long text is ellipsized at its
        // end.
        LayoutParams forwardLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        forwardLp.leftMargin = dp(10);
        addView(forwardTv, forwardLp);

        switchButton = new SwitchButton(getContext());
        switchButton.setVisibility(GONE);
        LayoutParams switchLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchLp.leftMargin = dp(10);
        addView(switchButton, switchLp);

        forwardIcon = new TextView(getContext());
        forwardIcon.setText("›");
        forwardIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        forwardIcon.setTextColor(Color.parseColor("#CCCCCC"));
        LayoutParams iconLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.leftMargin = dp(6);
        addView(forwardIcon, iconLp);
    }

    public void setLabelText(CharSequence text) {
        labelTv.setText(text);
    }

    public void setForwardText(CharSequence text) {
        forwardTv.setText(text);
    }

    /**
     * Returns "" instead of null when there is no text; the hint is never returned.
     */
    public String getForwardText() {
        return forwardTv.getText() == null ? "" : forwardTv.getText().toString();
    }

    public void setForwardHintText(CharSequence hint) {
        forwardTv.setHint(hint);
    }

    public void setForwardTextColor(int color) {
        forwardTv.setTextColor(color);
    }

    public void setForwardEllipsize(TextUtils.TruncateAt where) {
        forwardTv.setEllipsize(where);
    }

    /**
     * 显示开关（隐藏箭头）并设置状态，不触发监听。
     */
    public void setSwitchChecked(boolean checked) {
        switchButton.setVisibility(VISIBLE);
        forwardIcon.setVisibility(GONE);
        switchButton.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    /**
     * Like setSwitchChecked, this also puts the row into switch mode. The listener fires on taps,
     * not on setSwitchChecked.
     */
    public void setSwitchChangeListener(SwitchButton.OnStateChangedListener listener) {
        switchButton.setVisibility(VISIBLE);
        forwardIcon.setVisibility(GONE);
        switchButton.setOnStateChangedListener(listener);
    }
}
