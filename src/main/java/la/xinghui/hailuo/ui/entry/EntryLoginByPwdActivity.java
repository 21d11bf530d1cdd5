/*
 * Drives password login. setupViews pre-fills the mobile field, places focus, and ties the next
 * button's enabled state to the current mobile and password text. A tap on next runs the privacy
 * check and then doLogin. doLogin sends the credentials on an IO thread and hands a successful
 * response to onLoginSuccess on the main thread. readIntentExtras must set presetMobile before
 * setupViews runs, because setupViews reads it to choose the initial number.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;

/**
 * @描述：密码登录界面
 */

public class EntryLoginByPwdActivity extends EntryBaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.login_mobile)
    PhoneEditText loginMobile;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.agreement_tv)
    CheckBox agreementTv;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;
    @BindView(R.id.pwd_reg_btn)
    TextView pwdRegBtn;
    @BindView(R.id.forget_pwd_btn)
    TextView forgetPwdBtn;
    @BindView(R.id.pwd_eye_icon)
    ImageView pwdEyeIcon;

    /**
     * Mobile passed in through startWithMobile; when non-empty it takes priority over the number
     * stored in AppPreferences.
     */
    private String presetMobile;

    /**
     * Puts the mobile under "LOGIN_MOBILE", the key that readIntentExtras reads back into
     * presetMobile.
     */
    public static void startWithMobile(Context context, String mobile) {
        Intent intent = new Intent(context, EntryLoginByPwdActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void setupViews() {
        // The passed-in number wins; the stored user mobile is only a fallback when no number was
        // passed.
        if (!TextUtils.isEmpty(presetMobile)) {
            loginMobile.setText(presetMobile);
        } else {
            String userMobile = AppPreferences.newInstance(this).getUserMobile();
            if (!TextUtils.isEmpty(userMobile))
                loginMobile.setText(userMobile);
        }
        // Focus follows the pre-filled text: a valid mobile sends focus to the password field, an
        // invalid one keeps it on the mobile field, and an empty field gets no focus request.
        if (!TextUtils.isEmpty(loginMobile.getTextString())) {
            if (Validator.isMobile(loginMobile.getTextString())) {
                pwd.requestFocus();
            } else {
                loginMobile.requestFocus();
            }
        }
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        headerLayout.showLeftBackButton();
        headerLayout.applyEntryStyle();
        headerLayout.showTitle("密码登录");
        // LinkMovementMethod makes the link spans in the agreement text clickable, and the
        // transparent highlight stops a tapped link from being tinted.
        agreementTv.setText(this.buildAgreementText());
        agreementTv.setHighlightColor(Color.TRANSPARENT);
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts disabled; the combined text stream below re-enables the button once both fields
        // are acceptable.
        setNextButtonEnabled(nextBtn, false);
        // enable the button only for a valid mobile number and a non-empty password
        Observable.combineLatest(RxTextView.textChanges(loginMobile), RxTextView.textChanges(pwd), (mobile, password) -> {
            return Validator.isMobile(loginMobile.getTextString()) && !TextUtils.isEmpty(pwd.getText());
        }).subscribe(this::setNextButtonEnabled);
    }

    /**
     * Declared with throws Exception so the method reference fits RxJava's Consumer; it forwards
     * to the inherited two-argument overload with nextBtn.
     */
    private void setNextButtonEnabled(Boolean enable) throws Exception {
        setNextButtonEnabled(nextBtn, enable);
    }

    /**
     * The loading indicator is cleared before the authorize response and the typed mobile go to
     * the inherited handleAuthorizeResult; the third argument is null.
     */
    private void onLoginSuccess(AuthorizeResponse response) throws Exception {
        this.hideLoading();
        handleAuthorizeResult(response, loginMobile.getTextString(), null);
    }

    private void doLogin() {
        showProgress();
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers the result and
        // errors on the main thread, so both callbacks may touch views.
        Disposable disposable = RestClient.getInstance().getLoginService()
                .loginByPwd(loginMobile.getTextString(), pwd.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLoginSuccess, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable error) {
                        // Only clears the loading indicator here; everything else on failure is
                        // left to ErrorAction.
                        hideLoading();
                    }
                });
        // The request is kept in disposables so it shares that container's lifetime.
        disposables.add(disposable);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // Null when the activity was opened without startWithMobile; setupViews then falls back to
        // the stored mobile.
        presetMobile = intent.getStringExtra("LOGIN_MOBILE");
        fromType = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.next_btn, R.id.forget_pwd_btn, R.id.pwd_eye_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pwd_eye_icon:
                // Each tap flips the selected state; a selected icon shows the password as plain
                // text, an unselected one masks it.
                pwdEyeIcon.setSelected(!pwdEyeIcon.isSelected());
                if (pwdEyeIcon.isSelected()) {
                    pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped.
                pwd.setSelection(pwd.getText().length());
                break;
            case R.id.next_btn:
                // Login proceeds only if checkPrivacyApproved accepts the agreement checkbox
                // state; otherwise the click is dropped.
                if (!checkPrivacyApproved(agreementTv.isChecked()))
                    return;
                doLogin();
                break;
            case R.id.forget_pwd_btn:
                // Passes whatever is in the mobile field, valid or not, to the fill-mobile screen
                // along with the value 3.
                String mobile = loginMobile.getTextString();
                EntryFillMobileActivity.startWithMobile(activityContext, mobile, 3);
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_by_pwd_activity;
    }
}
