/*
 * Centered text input dialog that hands the entered text to a listener. The constructor keeps the
 * hint, falling back to a default prompt when it is empty, and the starting content. onCreateView
 * inflates the layout and wires both buttons, and onStart stretches the top container and centers
 * the window. setUiBeforShow is where the hint and content are applied and the length watcher is
 * attached, so setMaxLength only takes effect if it is called before that hook runs. Both window
 * animations are turned off by returning null.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.ClearEditText;

public class CommonInputTextDialog extends BottomTopBaseDialog<CommonInputTextDialog> {
    private TextView hintTv;
    private ClearEditText inputEditText;
    private RoundTextView cancelTv;
    private RoundTextView sureTv;
    private String hint;
    private String content;
    /**
     * Zero, the default, means no limit. A limit is only attached when there is also starting
     * content.
     */
    private int maxLength;
    private OnInputConfirmListener confirmListener;
    public CommonInputTextDialog(Context context, String hint, String content) {
        super(context);
        this.hint = hint;
        this.content = content;
        if (TextUtils.isEmpty(hint)) {
            this.hint = "请输入内容";
        }
    }
    private void onCancelClick(View view) {
        dismiss();
    }
    /**
     * Empty input keeps the dialog open and shows the hint as a toast. Otherwise the dialog closes
     * first and then the listener receives the text.
     */
    private void onSureClick(View view) {
        if (TextUtils.isEmpty(inputEditText.getText())){
            ToastUtils.showToast(mContext,hint);
            return;
        }
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm(inputEditText.getText().toString());
        }
    }
    private void initViews(View view) {
        if (getWindow() != null) {
            // Asks for the soft keyboard to be visible when the window appears, so typing can
            // start at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        hintTv = view.findViewById(R.id.common_hint_tv);
        inputEditText = view.findViewById(R.id.code_edit_text);
        cancelTv = view.findViewById(R.id.cancel_txt);
        sureTv = view.findViewById(R.id.sure_txt);
        cancelTv.setOnClickListener((v)->onCancelClick(v));
        sureTv.setOnClickListener((v)->onSureClick(v));
    }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    public void setOnInputConfirmListener(OnInputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.content_input_dialog, null);
        initViews(inflate);
        return inflate;
    }
    @Override
    protected void onStart() {
        // -1 is MATCH_PARENT for both width and height, so the top container fills the dialog
        // frame before the window is centered.
        mLlTop.setLayoutParams(new   FrameLayout.LayoutParams(-1,   -1 ));
        getWindow().setGravity(Gravity.CENTER);
    }
    @Override
    public void setUiBeforShow() {
        hintTv.setText(hint);
        // Example: content "abc" with maxLength 50 attaches a LimitCountTextWatcher for 50, fills
        // the field and puts the cursor at index 3, the end. With empty content neither the
        // watcher nor any text is set, so the field has no limit even when maxLength is nonzero.
        if (!TextUtils.isEmpty(content)) {
            if (maxLength != 0) {
                inputEditText.addTextChangedListener(new LimitCountTextWatcher(mContext,inputEditText,maxLength));
            }
            inputEditText.setText(content);
            inputEditText.setSelection(content.length());
        }
    }
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }
    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }
    public interface OnInputConfirmListener {
        void onConfirm(String content);
    }
}
