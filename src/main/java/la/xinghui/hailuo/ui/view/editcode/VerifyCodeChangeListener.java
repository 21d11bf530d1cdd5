/*
 * Callback contract for CodeEditText: every text change, plus the change that fills all positions.
 */
package la.xinghui.hailuo.ui.view.editcode;

/**
 * CodeEditText 的输入监听：每次变化回调 onTextChanged，输满位数时回调 onCodeComplete。
 */
public interface VerifyCodeChangeListener {

    void onCodeComplete(CharSequence cs);

    void onTextChanged(CharSequence cs, int start, int lengthBefore, int lengthAfter);
}
