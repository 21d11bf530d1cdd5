/*
 * Centered dialog for an optional four-character password. It is laid out like the text input
 * dialog: a hint with a default, the keyboard shown on open, the top container stretched and
 * animations off. The password field reports each change to onPasswordChanged, which stores the
 * text only when the field marks it complete. On confirm, an empty field passes an empty string.
 * Fewer than four characters are rejected with a toast. Otherwise the stored password goes to the
 * listener, and in both accepted cases the dialog is dismissed before the listener runs.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.editcode.YJPasswordEditText;

public class EnterPasswordDialog extends BottomTopBaseDialog<EnterPasswordDialog> {
    private TextView hintTv;
    private YJPasswordEditText passwordEditText;
    private RoundTextView cancelTv;
    private RoundTextView sureTv;
    private String hint;
    /**
     * Last value the field reported as completed; it stays null until the first completed report.
     */
    private String password;
    private OnPasswordConfirmListener confirmListener;
    public EnterPasswordDialog(Context context,String hint) {
        super(context);
        this.hint = hint;
        if (TextUtils.isEmpty(hint)) {
            this.hint = "请输入内容";
        }
    }
    private void onCancelClick(View view) {
        dismiss();
    }
    /**
     * An empty field is accepted and means no password: the dialog closes and the listener gets an
     * empty string.
     */
    private void onSureClick(View view) {
        if (TextUtils.isEmpty(passwordEditText.getText())){
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm("");
            }
        } else {
            // Fewer than four characters keeps the dialog open with a toast. Otherwise the
            // listener receives the value stored at the last completed report, not the current
            // text of the field.
            if (passwordEditText.getText().length() < 4) {
                ToastUtils.showToast(mContext,"请输入4位数密码！");
                return;
            }
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(password);
            }
        }
    }
    private void onPasswordChanged(String password, boolean completed) {
        //密码发生变化
        if (completed) {
            this.password = password;
        }
    }
    private void initViews(View view) {
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        hintTv = view.findViewById(R.id.common_hint_tv);
        passwordEditText = view.findViewById(R.id.pwd_edit_text);
        cancelTv = view.findViewById(R.id.cancel_txt);
        sureTv = view.findViewById(R.id.sure_txt);
        cancelTv.setOnClickListener((v)->onCancelClick(v));
        sureTv.setOnClickListener((v)->onSureClick(v));
        passwordEditText.setOnTextChangeListener((text,completed)->onPasswordChanged(text,completed));
    }
    public void setOnPasswordConfirmListener(OnPasswordConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.enter_password_dialog, null);
        initViews(inflate);
        return inflate;
    }
    @Override
    protected void onStart() {
        mLlTop.setLayoutParams(new   FrameLayout.LayoutParams(-1,   -1 ));
        getWindow().setGravity(Gravity.CENTER);
    }
    @Override
    public void setUiBeforShow() {
        hintTv.setText(hint);
    }
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }
    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }
    public interface OnPasswordConfirmListener {
        void onConfirm(String password);
    }
}
