/*
 * Four-position variant of CodeEditText that draws a dot in each filled box instead of the
 * character. Its text-change callback reports the full text and whether all positions are filled.
 */
package la.xinghui.hailuo.ui.view.editcode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课堂密码输入框：4 位数字，每位显示在方框里，输入的内容以圆点显示。
 * 每次变化通过 OnTextChangeListener 回调当前文字和是否已输满。
 */
public class YJPasswordEditText extends CodeEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    private OnTextChangeListener onTextChangeListener;

    public YJPasswordEditText(Context context) {
        this(context, null);
    }

    public YJPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public YJPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the parent constructor, so the 4-character filter replaces the default
        // 6-character one.
        setCodeLength(4);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The parent's listener calls and redraw happen first, then this callback.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextChangeListener != null) {
            // Called with isComplete false for shorter text. Deleting from a full entry reports
            // false again.
            onTextChangeListener.onTextChange(text.toString(), text.length() == codeLength);
        }
    }

    @Override
    protected String charAt(CharSequence text, int index) {
        // Only the drawing is masked. getText still returns the entered digits.
        return "●";
    }
}
