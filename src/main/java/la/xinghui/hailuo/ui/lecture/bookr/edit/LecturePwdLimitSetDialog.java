/*
 * Bottom dialog that collects a lecture password and then an optional contact for getting it, in
 * two steps that share one title, description and button pair. settingMode picks the step, and
 * refreshUi swaps which input is visible, which title text shows and which field gets focus. The
 * next button moves from the password step to the contact step, and in the contact step it
 * dismisses the dialog and hands contact and password to the listener. The previous button cancels
 * in the first step and goes back in the second. A text watcher on the contact field changes the
 * next label between 确定 and 跳过, but only during the contact step.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.ClearEditText;
import la.xinghui.hailuo.ui.view.editcode.YJPasswordEditText;

public class LecturePwdLimitSetDialog extends BottomBaseDialog<LecturePwdLimitSetDialog> {
    private TextView titleView;
    private TextView descView;
    private ClearEditText contactEdit;
    private YJPasswordEditText passwordEdit;
    private RoundTextView preButton;
    private RoundTextView nextButton;
    private OnPasswordSetListener listener;
    //true 为设置密码步骤
    private boolean settingMode = true;
    /**
     * Set only when the code entry reports complete; later edits that make it incomplete disable
     * next but leave this value as it was.
     */
    private String password;
    private String contact;

    public LecturePwdLimitSetDialog(Context context, OnPasswordSetListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View view = View.inflate(mContext, R.layout.pwd_limit_set_dialog, null);
        initViews(view);
        return view;
    }

    @SuppressLint("CheckResult")
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.limit_set_title_tv);
        descView = (TextView) view.findViewById(R.id.limit_set_desc_tv);
        contactEdit = (ClearEditText) view.findViewById(R.id.enter_contact_tv);
        passwordEdit = (YJPasswordEditText) view.findViewById(R.id.limit_pwd_edit_text);
        preButton = (RoundTextView) view.findViewById(R.id.limit_pre_btn);
        nextButton = (RoundTextView) view.findViewById(R.id.limit_next_btn);
        preButton.setText("取消");
        nextButton.setText("确定");
        //上一步
        preButton.setOnClickListener(v -> onPreClick(v));
        // Must run after the findViewById calls above, because refreshUi writes to those views and
        // starts the password-step focus.
        refreshUi();
        //联系方式是否为空决定按钮为确定还是跳过
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(contactEdit).map(charSequence -> !TextUtils.isEmpty(charSequence.toString())).subscribe(aBoolean -> onContactValid(aBoolean));
        passwordEdit.setOnTextChangeListener((str, isComplete) -> onPasswordChanged(str, isComplete));
        //下一步
        nextButton.setOnClickListener(v -> onNextClick(v));

    }

    //下一步
    private void onNextClick(View v) {
        // The first press leaves the password step, and the label depends on whether the contact
        // field already holds text from an earlier visit.
        if (settingMode) {
            switchFocus(false);
            settingMode = false;
            preButton.setText("上一步");
            nextButton.setText(TextUtils.isEmpty(contactEdit.getText()) ? "跳过" : "确定");
            refreshUi();
        } else {
            // The contact is read from the field here, so a skipped contact reaches the listener
            // as an empty string, not as the null set in onContactValid.
            dismiss();
            contact = contactEdit.getText().toString();
            if (listener != null) {
                listener.onPasswordSet(contact, password);
            }
        }
    }

    //密码输入时下一步的状态
    private void onPasswordChanged(String str, boolean isComplete) {
        // isComplete comes from YJPasswordEditText, so next stays disabled and grey until the code
        // entry reports a full code.
        if (isComplete) {
            password = str;
            nextButton.setEnabled(true);
            nextButton.setRv_backgroundColor(mContext.getResources().getColor(R.color.Y15));
        } else {
            nextButton.setEnabled(false);
            nextButton.setRv_backgroundColor(mContext.getResources().getColor(R.color.app_disable_color));
        }
    }

    //联系方式输入时下一步的状态
    private void onContactValid(Boolean aBoolean) throws Exception {
        // Only the contact step relabels next; in the password step the buttons keep 取消/确定.
        if (!settingMode) {
            if (aBoolean) {
                nextButton.setText("确定");
            } else {
                contact = null;
                nextButton.setText("跳过");
            }
        }
    }

    /**
     * Going back keeps the captured password, so refreshUi re-enables next in the password step
     * without the code being typed again.
     */
    private void onPreClick(View v) {
        if (settingMode) {
            dismiss();
        } else {
            settingMode = true;
            preButton.setText("取消");
            nextButton.setText("确定");
            refreshUi();
        }
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Undoes the focus lock that switchFocus puts on the other field, then asks for the soft
     * keyboard on this one.
     */
    private void focusInput(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        SoftInputUtils.showSoftInput(mContext, view);
    }

    private void refreshUi() {
        if (settingMode) {
            titleView.setText("设置课堂密码");
            descView.setText("用户需凭密码进入课堂");
            contactEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
            // Splits the space left after four 50dp widths and four 20dp gaps into equal side
            // margins, e.g. 1080 px at density 3 gives (1080 − 600 − 240) / 2 = 120 px each side.
            int margin = (ScreenUtils.getScreenWidth(mContext) - PixelUtils.dp2px(50) * 4 - PixelUtils.dp2px(20) * 4) / 2;
            ((ViewGroup.MarginLayoutParams) passwordEdit.getLayoutParams()).leftMargin = margin;
            ((ViewGroup.MarginLayoutParams) passwordEdit.getLayoutParams()).rightMargin = margin;
            // On returning from the contact step, an earlier complete password keeps next enabled.
            if (TextUtils.isEmpty(password)) {
                nextButton.setEnabled(false);
                nextButton.setRv_backgroundColor(mContext.getResources().getColor(R.color.app_disable_color));
            } else {
                nextButton.setEnabled(true);
                nextButton.setRv_backgroundColor(mContext.getResources().getColor(R.color.Y15));
            }
            switchFocus(true);
        } else {
            titleView.setText("密码索取方式");
            descView.setText("填写固定电话或手机，以便观众索取密码");
            contactEdit.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);
            // The contact is optional, so next is always enabled here; it acts as 跳过 when the
            // field is empty.
            nextButton.setEnabled(true);
            switchFocus(false);
        }
    }

    /**
     * Makes the field being left unfocusable and clears its focus so it cannot keep the cursor,
     * then focuses the target 10 ms later on the view's message queue, after the visibility
     * changes made by refreshUi.
     */
    private void switchFocus(boolean isPassword) {
        View clear;
        View focus;
        if (isPassword) {
            clear = contactEdit;
            focus = passwordEdit;
        } else {
            clear = passwordEdit;
            focus = contactEdit;
        }
        clear.setFocusable(false);
        clear.setFocusableInTouchMode(false);
        clear.clearFocus();
        focus.postDelayed(() -> {
            focusInput((EditText) focus);
        }, 10);
    }

    /**
     * Invoked once, after dismiss, when next is pressed in the contact step; the contact may be
     * empty.
     */
    public interface OnPasswordSetListener {
        void onPasswordSet(String contact, String password);
    }
}
