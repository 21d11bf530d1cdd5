/*
 * SettingItemView with a white rounded card background and its own rsiv_label and rsiv_forwardText
 * layout attributes. The superclass constructor builds the row and reads its siv_ attributes
 * first. The rsiv_ values then overwrite the label and forward text only when present.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.yj.gs.R;

/**
 * 圆角卡片样式的设置行：白色圆角背景，左边标签，右边文字和箭头。
 * 布局属性：rsiv_label、rsiv_forwardText。
 */
public class RoundSettingItemView extends SettingItemView {

    public RoundSettingItemView(Context context) {
        this(context, null);
    }

    public RoundSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps a background given in the layout; otherwise uses an 8dp rounded white fill.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            setBackground(bg);
        }
        // Null values are skipped, so a siv_label or siv_forwardText set by the superclass
        // survives when the matching rsiv_ attribute is absent.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundSettingItemView);
            String label = a.getString(R.styleable.RoundSettingItemView_rsiv_label);
            String forward = a.getString(R.styleable.RoundSettingItemView_rsiv_forwardText);
            a.recycle();
            if (label != null) {
                labelTv.setText(label);
            }
            if (forward != null) {
                forwardTv.setText(forward);
            }
        }
    }

    public void setLabelTxt(CharSequence text) {
        labelTv.setText(text);
    }

    /**
     * sizeSp is in scaled-pixel units.
     */
    public void setLabelTextSize(float sizeSp) {
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * The arrow is a text glyph, so its colour is set as a text colour.
     */
    public void setForwardIconColor(int color) {
        forwardIcon.setTextColor(color);
    }
}
