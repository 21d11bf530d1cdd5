/*
 * Horizontal, centred container holding one code-built text view on a rounded filled background,
 * with the whole group acting as the click target. The text comes from android:text in the layout
 * or from setButtonText.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 圆角按钮组：圆角背景里一段居中的文字，点击整组回调 setGroupViewOnClickListener 设的监听。
 */
public class RoundGroupButton extends LinearLayout {
    private TextView buttonText;

    public RoundGroupButton(Context context) {
        this(context, null);
    }

    public RoundGroupButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // By now the superclass has applied any android:background from the layout. The default
        // rounded fill with 20dp corners is used only when none was given.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#D4A35F"));
            bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            setBackground(bg);
        }
        buttonText = new TextView(context);
        buttonText.setTextColor(Color.WHITE);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(buttonText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // 布局里 android:text 给的文字
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        buttonText.setText(a.getText(0));
        a.recycle();
    }

    public void setButtonText(CharSequence text) {
        buttonText.setText(text);
    }

    /**
     * Sets the listener on the container itself, so it replaces any listener set earlier with
     * setOnClickListener.
     */
    public void setGroupViewOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
