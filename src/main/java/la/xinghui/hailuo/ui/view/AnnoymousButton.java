/*
 * Text toggle for choosing between anonymous and real-name posting. It shows a checked or
 * unchecked "匿名" label in accent or grey. A click flips the option and then notifies the listener,
 * while setOption changes the state and text without notifying anyone. The default is real name.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 匿名开关：点击在“匿名”（OPTION_ANONYMOUS）和“实名”（OPTION_REAL_NAME）之间切换，变化时回调 OptionListener。
 */
public class AnnoymousButton extends AppCompatTextView {
    /**
     * Option values: anonymous is 0 and real name is 2; no other value is ever stored.
     */
    public static final int OPTION_ANONYMOUS = 0;
    public static final int OPTION_REAL_NAME = 2;

    public interface OptionListener {
        void onOptionChanged(int option);
    }

    private int option = OPTION_REAL_NAME;
    private OptionListener optionListener;

    public AnnoymousButton(Context context) {
        this(context, null);
    }

    public AnnoymousButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnoymousButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setOnClickListener(v -> {
            // The option is updated before the listener runs, so the listener and getOption see
            // the new value.
            setOption(option == OPTION_ANONYMOUS ? OPTION_REAL_NAME : OPTION_ANONYMOUS);
            if (optionListener != null) {
                optionListener.onOptionChanged(option);
            }
        });
        updateText();
    }

    public void setOption(int option) {
        // Any value other than OPTION_ANONYMOUS is stored as real name; for example, setOption(1)
        // gives OPTION_REAL_NAME.
        this.option = option == OPTION_ANONYMOUS ? OPTION_ANONYMOUS : OPTION_REAL_NAME;
        updateText();
    }

    public int getOption() {
        return option;
    }

    public void setOptionListener(OptionListener listener) {
        this.optionListener = listener;
    }

    private void updateText() {
        boolean anonymous = option == OPTION_ANONYMOUS;
        setText(anonymous ? "☑ 匿名" : "☐ 匿名");
        setTextColor(anonymous ? Color.parseColor("#D4A35F") : Color.parseColor("#999999"));
    }
}
