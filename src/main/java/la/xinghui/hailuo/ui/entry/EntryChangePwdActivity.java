/*
 * Password-change screen. The user types the old and new password, and the next button turns on
 * only while both pass Validator.isPassword. A click sends both passwords to the profile service's
 * changePassword behind a progress dialog; success closes the screen with a toast, and failure
 * only hides the dialog. The eye icons switch each field between masked and plain text, and the
 * forgot-password link passes the stored mobile to EntryFillMobileActivity.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

public class EntryChangePwdActivity extends EntryBaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.pwd_title_view)
    TextView pwdTitleView;
    @BindView(R.id.pwd_desc_view)
    TextView pwdDescView;
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.old_pwd_eye_icon)
    ImageView oldPwdEyeIcon;
    @BindView(R.id.ll_pwd_one)
    RelativeLayout llPwdOne;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.new_pwd_eye_icon)
    ImageView newPwdEyeIcon;
    @BindView(R.id.ll_pwd_two)
    RelativeLayout llPwdTwo;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;

    /**
     * Starts the screen with no extras, so the base readIntentExtras leaves fromType and
     * cardEntryType at 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EntryChangePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_change_pwd_activity;
    }

    @SuppressLint("CheckResult")
    private void setupInputWatchers() {
        headerLayout.showLeftBackButton();
        headerLayout.applyEntryStyle();
        // Both fields start masked. The eye icons later swap only the transformation method and
        // leave this input type as it is.
        oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The button starts disabled. RxTextView.textChanges also emits the current text on
        // subscribe, so both watchers run once at once on the empty fields and keep it disabled.
        setNextButtonEnabled(nextBtn, false);
        // Each stream re-checks both fields, so typing in either one sets the button from the
        // pair. For example, a valid old password with an empty new one still disables it.
        RxTextView.textChanges(oldPwdEt).map(charSequence -> isOldPwdValid(charSequence)).subscribe(aBoolean -> onOldPwdCheckResult(aBoolean));
        RxTextView.textChanges(newPwdEt).map(charSequence -> isNewPwdValid(charSequence)).subscribe(aBoolean -> onNewPwdCheckResult(aBoolean));
    }

    private Boolean isOldPwdValid(CharSequence charSequence) throws Exception {
        return Validator.isPassword(charSequence.toString()) && Validator.isPassword(newPwdEt.getText().toString());
    }

    private void onOldPwdCheckResult(Boolean aBoolean) throws Exception {
        setNextButtonEnabled(nextBtn, aBoolean);
    }

    private Boolean isNewPwdValid(CharSequence charSequence) throws Exception {
        return Validator.isPassword(charSequence.toString()) && Validator.isPassword(oldPwdEt.getText().toString());
    }

    private void onNewPwdCheckResult(Boolean aBoolean) throws Exception {
        setNextButtonEnabled(nextBtn, aBoolean);
    }

    /**
     * Sends the current text of both fields. The request is held through addDisposable so the base
     * onDestroy can end it.
     */
    private void requestChangePassword() {
        showProgressDialogDefault();
        addDisposable(RestClient.getInstance().getUserProfileService().changePassword(oldPwdEt.getText().toString(), newPwdEt.getText().toString())
                .compose(RxUtils.io_main())
                .subscribe(this::onChangePasswordSuccess, new ErrorAction(activityContext) {
                    // The error override only hides the progress dialog, so the screen stays open
                    // with the typed text for another try.
                    @Override
                    public void onError(Throwable error) {
                        hideLoading();
                    }
                }));
    }

    /**
     * The response body is not read. The dialog is hidden, the screen closes and a toast confirms
     * the change.
     */
    private void onChangePasswordSuccess(ResponseBody responseBody) throws Exception {
        hideLoading();
        finish();
        ToastUtils.showToast(activityContext, "修改密码成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInputWatchers();
    }

    /**
     * Closes this screen when a UserSetPwdFromProfileEvent is posted. It is delivered because the
     * base onCreate registers every subclass instance.
     */
    @Subscribe
    public void onSetPwdEvent(UserSetPwdFromProfileEvent event) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Adds nothing to the base read, since this screen takes no extras of its own.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
    }

    @OnClick(R.id.forget_pwd_btn)
    public void goToForgetPwd() {
        // This is the mobile that handleAuthorizeResult saved in AppPreferences. fromType 6 makes
        // EntryFillMobileActivity show it locked with the next button enabled.
        String mobile = AppPreferences.newInstance(activityContext).getUserMobile();
        EntryFillMobileActivity.startWithMobile(activityContext, mobile, 6);
    }

    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        requestChangePassword();
    }

    /**
     * Selected means shown as plain text. The cursor is moved back to the end of the text after
     * the transformation method is swapped.
     */
    @OnClick(R.id.new_pwd_eye_icon)
    public void toggleNewPwdEyeIcon() {
        newPwdEyeIcon.setSelected(!newPwdEyeIcon.isSelected());
        if (newPwdEyeIcon.isSelected()) {
            newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        newPwdEt.setSelection(newPwdEt.getText().length());
    }

    @OnClick(R.id.old_pwd_eye_icon)
    public void toggleOldPwdEyeIcon() {
        // Same toggle as the new-password eye, applied to the old-password field.
        oldPwdEyeIcon.setSelected(!oldPwdEyeIcon.isSelected());
        if (oldPwdEyeIcon.isSelected()) {
            oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        oldPwdEt.setSelection(oldPwdEt.getText().length());
    }
}
