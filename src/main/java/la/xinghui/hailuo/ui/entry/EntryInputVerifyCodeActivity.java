/*
 * Second step of the phone entry flow. The user enters a code sent to the number passed in by
 * start or startWithWechat, and the screen either logs in with it or only checks it before
 * password setup. onCreate reads the extras, sets up the views and starts the resend countdown.
 * The action button turns on once the code field reports completion, and onLoginClick then picks
 * checkVerifyCode or loginByMobile by fromType. Resending by SMS or voice goes through an image
 * check whose success restarts the same timer. With a WeChat form present, leaving asks for
 * confirmation, and a number already bound to another WeChat account offers rebinding or direct
 * login.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.entity.model.ValidEditText;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;
import la.xinghui.hailuo.ui.view.editcode.CodeEditText;
import la.xinghui.hailuo.ui.view.editcode.VerifyCodeChangeListener;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

public class EntryInputVerifyCodeActivity extends EntryBaseActivity {

    @BindView(R.id.verify_code)
    CodeEditText verifyCode;
    @BindView(R.id.verify_code_btn)
    TextView verifyCodeBtn;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.tips_txt)
    TextView tipsTxt;
    @BindView(R.id.login_btn)
    RoundTextView loginBtn;
    @BindView(R.id.voice_code_btn)
    TextView voiceCodeBtn;
    @BindView(R.id.agreement_tv)
    CheckBox agreementTv;
    @BindView(R.id.code_title_view)
    TextView codeTitleView;

    /**
     * Created on the first countdown and reused by every resend; onDestroy cancels it.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Number from the LOGIN_MOBILE extra. It is sent with the verify and login requests and shown
     * in the SMS tips.
     */
    private String loginMobile;

    /**
     * Set only when startWithWechat received a form. Its presence sends back presses to the exit
     * dialog and adds the unionid to the login request.
     */
    private LoginService.WechatLoginForm wechatLoginForm;

    /**
     * Inputs passed to validateInputs before a login. Only the code field is added, in onCreate.
     */
    private List<ValidEditText> validFields = new ArrayList<>();

    /**
     * Message from the TIPS extra, used when the first countdown starts.
     */
    private String tips;

    //默认是短信
    private int sendType = 0;

    /**
     * Pairs the code field with the display name that validateInputs receives along with it.
     */
    private void initValidFields() {
        ValidEditText codeField = new ValidEditText();
        codeField.editText = verifyCode;
        codeField.editTextName = "验证码";
        validFields.add(codeField);
    }

    /**
     * Appends the number to the SMS tips prefix and colors only the number. For example, with a
     * 10-character prefix and an 11-digit number, characters 10 through 20 get the color.
     */
    private CharSequence buildTipsText(String tmpMobile) {
        String prefix = getResources().getString(R.string.sms_tips_prefix_txt);
        SpannableString result = new SpannableString(prefix + tmpMobile);
        result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lecture_host_border_bg)), prefix.length(), result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Colors only the lead-in part, from 0 to its length, so the request wording after it keeps
     * the button's own text color.
     */
    private CharSequence buildVoiceCodeText() {
        String tips = getResources().getString(R.string.voice_code_tips_pre_txt);
        String sb = getResources().getString(R.string.voice_code_request_txt);
        int appTipsColor = getResources().getColor(R.color.app_tips);
        SpannableString result = new SpannableString(tips + sb);
        result.setSpan(new ForegroundColorSpan(appTipsColor), 0, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    private CharSequence buildVoiceTipsPrefix(String tips) {
        String prefix = getResources().getString(R.string.voice_code_prefix_tips_txt);
        return prefix;
    }

    /**
     * Both resend buttons go through the image check first. ImageVerifyCodeDialog is given the
     * number and sendType for the request.
     */
    private void sendVerifyCode() {
        showImageVerifyDialog();
    }

    /**
     * Path for flows 3, 5 and 6: it only checks the code with the server and, on success, stores
     * the returned token and opens password setup. No validateInputs call happens here; the button
     * is enabled only after the code field reports completion.
     */
    private void checkVerifyCode() {
        String verifyCodeTxt = verifyCode.getText().toString();
        // Each request gets a new loading dialog before showProgress runs.
        loadingDialog = new LoadingDialog2(activityContext);
        showProgress();
        // The request runs on the IO scheduler and results arrive on the main thread, where
        // onVerifyCodeSuccess touches views and preferences. Errors go to ErrorAction, whose
        // onError override hides the loading dialog.
        Disposable dis = RestClient.getInstance().getLoginService().verifyCode(loginMobile, verifyCodeTxt).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::onVerifyCodeSuccess, new ErrorAction(activityContext) {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
            }
        });
        // Added to the shared disposables container along with the activity's other subscriptions.
        disposables.add(dis);
    }

    /**
     * Without an intent all three fields stay null. wechatLoginForm is also null after start,
     * because startWithWechat puts it only when it is non-null.
     */
    private void readVerifyCodeExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            loginMobile = intent.getStringExtra("LOGIN_MOBILE");
            tips = intent.getStringExtra("TIPS");
            wechatLoginForm = intent.getParcelableExtra("LOGIN_WECHAT_DATA");

        }
    }

    /**
     * Plain mobile entry: it delegates with a null form.
     */
    public static void start(Context context, String mobile, String tips, int fromType) {
        startWithWechat(context, mobile, null, tips, fromType);
    }

    /**
     * FROM_TYPE carries the flow kind. In this class, fromType 3, 5 and 6 pick the check-only path
     * and the next-step label.
     */
    public static void startWithWechat(Context context, String mobile,
                                       LoginService.WechatLoginForm wechatLoginForm, String tips, int fromType) {
        Intent intent = new Intent(context, EntryInputVerifyCodeActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        intent.putExtra("TIPS", tips);
        if (wechatLoginForm != null) {
            intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
        }
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Sets the header, title, labels and agreement checkbox by fromType. It then starts the
     * countdown with type 0, so the SMS button shows the seconds and both resend buttons are
     * locked.
     */
    private void initVerifyCodeViews() {
        headerLayout.setLeftClickListener(this::onBackClick);
        headerLayout.showLeftButton();
        codeTitleView.setText(R.string.enter_verify_code);

        //刚进来先开启语音
        voiceCodeBtn.setEnabled(true);
        voiceCodeBtn.setText(buildVoiceCodeText());
        // Flows 3 and 5 hide the agreement. Other flows show the text from buildAgreementText, and
        // LinkMovementMethod lets link spans in it respond to taps.
        if (fromType == 3 || fromType == 5) {
            agreementTv.setVisibility(View.GONE);
        } else {
            agreementTv.setVisibility(View.VISIBLE);
            agreementTv.setText(buildAgreementText());
            agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // These flows only check the code in onLoginClick, so the button reads as a next step
        // instead of login.
        if (fromType == 3 || fromType == 5 || fromType == 6) {
            loginBtn.setText(R.string.next_step);
        } else {
            loginBtn.setText(R.string.login);
        }
        // Color 0 is transparent, so tapping a link flashes no background.
        agreementTv.setHighlightColor(0);
        // Disabled until the code field reports a complete code.
        setNextButtonEnabled(loginBtn, false);
        startCountDown(0, tips);
    }

    /**
     * Stores the number only when one was passed, then the token from the response, and opens
     * password setup with the same fromType.
     */
    private void onVerifyCodeSuccess(LoginService.VerifyCodeResponse verifyCodeSubmitResponse) throws Exception {
        hideLoading();
        if (loginMobile != null) {
            AppPreferences.newInstance(this).setUserMobile(loginMobile);
        }
        UserSessionHelper.saveToken(this, verifyCodeSubmitResponse.token);
        EntrySetPwdActivity.launch(activityContext, loginMobile, fromType);
    }

    /**
     * With a WeChat form present, leaving needs confirmation through the exit dialog; otherwise
     * the screen just closes.
     */
    private void onBackClick(View view) {
        if (wechatLoginForm != null) {
            showExitWechatDialog();
        } else {
            finish();
        }
    }

    /**
     * A null bindWechat lets the login finish. Otherwise it holds the WeChat account the number is
     * already bound to, which the conflict dialog displays.
     */
    private void onLoginResponse(AuthorizeResponse authorizeResponse) throws Exception {
        hideLoading();
        if (authorizeResponse.bindWechat == null) {
            //状态正常
            handleAuthorizeResult(authorizeResponse, loginMobile, wechatLoginForm);
        } else {
            // 手机号已绑定了其他微信账号
            // 给出提示
            showBindWechatDialog(authorizeResponse);
        }
    }

    /**
     * The bind response body is ignored, and the original login response is completed as if there
     * had been no conflict.
     */
    private void onBindWechatSuccess(AuthorizeResponse authorizeResponse, ResponseBody body) throws Exception {
        handleAuthorizeResult(authorizeResponse, loginMobile, wechatLoginForm);
    }

    /**
     * Position 0 rebinds the account to the current WeChat unionid, then finishes the login.
     * Position 1 logs in with no change. Any other position only dismisses the sheet.
     */
    private void onBindChoiceSelected(CustomSheetDialog dialog, AuthorizeResponse authorizeResponse, AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            // 解绑旧的微信号再绑定新的微信号
            RestClient.getInstance().getLoginService().bindWechat(wechatLoginForm.unionid, authorizeResponse.detail.userId).compose(RxUtils.io_main()).subscribe(s -> {
                onBindWechatSuccess(authorizeResponse, s);
            }, new ErrorAction(activityContext, false));
        } else if (position == 1) {
            //不做任何变动直接登陆
            handleAuthorizeResult(authorizeResponse, loginMobile, wechatLoginForm);
        }
    }

    /**
     * Closes this screen when a UserSetPwdFromProfileEvent is delivered.
     */
    @Subscribe
    public void onSetPwdEvent(UserSetPwdFromProfileEvent event) {
        finish();
    }

    /**
     * Validates the code field first, then logs in with the number, the code and, for WeChat
     * entry, the unionid. The reply goes to onLoginResponse.
     */
    private void loginByMobile() {
        if (!validateInputs(validFields)) {
            return;
        }
        String verifyCodeTxt = verifyCode.getText().toString();
        loadingDialog = new LoadingDialog2(activityContext);
        showProgress();
        Disposable dis = RestClient.getInstance().getLoginService().loginByMobile(loginMobile, verifyCodeTxt, wechatLoginForm == null ? null : wechatLoginForm.unionid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(this::onLoginResponse, new ErrorAction(activityContext) {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
            }
        });
        disposables.add(dis);
    }

    /**
     * Cancel dismisses the dialog; confirm finishes the activity.
     */
    private void showExitWechatDialog() {
        NormalDialog exitDialog = DialogUtils.getTwoBtnsDialog(activityContext, getResources().getString(R.string.sure_exit_bind_we_chat), getResources().getString(R.string.cancel), getResources().getString(R.string.common_sure));
        exitDialog.setOnBtnClickL(exitDialog::dismiss, this::finish);
    }

    /**
     * The title names the number and the bound account. Item order must match the positions
     * handled in onBindChoiceSelected: 0 rebinds, 1 logs in directly.
     */
    @SuppressLint("CheckResult")
    private void showBindWechatDialog(final AuthorizeResponse authorizeResponse) {
        // 手机号已绑定了其他微信账号
        // 给出提示
        String[] oper2Items = {activityContext.getString(R.string.bind_to_new_wechat, wechatLoginForm.nickname), activityContext.getString(R.string.direct_login)};
        CustomSheetDialog dialog = new CustomSheetDialog(activityContext, oper2Items, null);
        dialog.title(activityContext.getString(R.string.has_bind_another_wechat, loginMobile, authorizeResponse.bindWechat));
        dialog.titleTextSize_SP(13.0F);
        dialog.hideCancel(false);
        dialog.itemTextColor(activityContext.getResources().getColor(R.color.app_reply_username_color));

        dialog.show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            onBindChoiceSelected(dialog,authorizeResponse,parent,view,position,id);
        });
    }

    /**
     * Built with the current sendType. onStart and onComplete show and hide the loading indicator,
     * and onVerified restarts the countdown with the type and tips the dialog reports.
     */
    private void showImageVerifyDialog() {
        ImageVerifyCodeDialog imageVerifyCodeDialog = new ImageVerifyCodeDialog(this, loginMobile, sendType);
        // Outside taps cannot dismiss the check.
        imageVerifyCodeDialog.setCanceledOnTouchOutside(false);
        imageVerifyCodeDialog.setVerifyListener(new ImageVerifyCodeDialog.VerifyCodeListener() {
            @Override
            public void onVerified(int type, String tips) {
                startCountDown(type, tips);
            }

            @Override
            public void onComplete() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showProgress();
            }
        });
        imageVerifyCodeDialog.show();
    }

    /**
     * Moves focus to the code field, locks both resend buttons and runs a 60-second timer (600 *
     * 100 ms = 60000 ms, one tick per 1000 ms). Type 0 makes the SMS button count down; any other
     * type uses the voice button.
     */
    private void startCountDown(int type, String tips) {
        verifyCode.requestFocus();
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(600 * 100, 1000);
        }
        countDownTimer.verifyCodeTimer = type == 0;
        countDownTimer.enabledFlag = false;
        countDownTimer.start();
        voiceCodeBtn.setEnabled(false);
        verifyCodeBtn.setEnabled(false);

        // Empty tips leave the tips line as it was. Type 1 toasts and shows the voice prefix
        // string; other types toast the given tips and show the prefix plus the number.
        if (!TextUtils.isEmpty(tips)) {
            tipsTxt.setVisibility(View.VISIBLE);
            if (type == 1) {
                CharSequence tmpTips = buildVoiceTipsPrefix(tips);
                ToastUtils.showToast(this, 0, tmpTips.toString());
                tipsTxt.setText(tmpTips);
            } else {
                ToastUtils.showToast(this, 0, tips);
                tipsTxt.setText(buildTipsText(loginMobile));
            }
        }
    }

    /**
     * Turns the action button on and closes the keyboard when the code field reports completion.
     * Any edit that leaves fewer than six characters turns the button off again.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        verifyCode.setOnVerificationCodeChangedListener(new VerifyCodeChangeListener() {
            @Override
            public void onCodeComplete(final CharSequence cs) {
                setNextButtonEnabled(loginBtn, true);
                SoftInputUtils.closeKeybord(EntryInputVerifyCodeActivity.this);
            }

            @Override
            public void onTextChanged(final CharSequence cs, int start, int lengthBefore, int lengthAfter) {
                if (cs.length() < 6) {
                    setNextButtonEnabled(loginBtn, false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_enter_verify_code_activity;
    }

    /**
     * sendType must be set before sendVerifyCode, because the dialog is built with it.
     */
    @OnClick(R.id.verify_code_btn)
    public void clickVerifyCoceBtn(View view) {
        sendType = 0;
        sendVerifyCode();
    }

    @OnClick(R.id.voice_code_btn)
    public void clickVoiceCoceBtn(View view) {
        sendType = 1;
        sendVerifyCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read first, because initVerifyCodeViews starts the countdown with tips and
        // loginMobile.
        readVerifyCodeExtras();
        initVerifyCodeViews();
        initValidFields();
        // Asks the window to show the keyboard when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise update this
        // activity's views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The back key follows the same rule as the header's back button. Returning true consumes the
     * key, so the default close does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            if (wechatLoginForm != null) {
                showExitWechatDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops unless checkPrivacyApproved accepts the checkbox state. Flows 3, 5 and 6 only check
     * the code; all other flows log in.
     */
    @OnClick(R.id.login_btn)
    public void onLoginClick(View view) {
        if (!checkPrivacyApproved(agreementTv.isChecked())) {
            return;
        }
        hideSoftKeyboard();
        if (fromType == 3 || fromType == 6) {
            checkVerifyCode();
        } else if (fromType == 5) {
            checkVerifyCode();
        } else {
            loginByMobile();
        }
    }

    /**
     * Drives the resend buttons. onTick writes the remaining whole seconds on the button chosen by
     * verifyCodeTimer, and onFinish restores both labels and colors and enables both buttons.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        /**
         * True when the last send was by SMS, so ticks update the SMS button; false sends them to
         * the voice button.
         */
        public boolean verifyCodeTimer;

        public boolean enabledFlag;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            voiceCodeBtn.setText(buildVoiceCodeText());
            verifyCodeBtn.setText("重新获取");
            // The selector restores state-based colors that onTick replaced with a fixed tips
            // color.
            ColorStateList colorStateList=getResources().getColorStateList(R.color.verify_code_txt_selector);
            voiceCodeBtn.setTextColor(colorStateList);
            verifyCodeBtn.setTextColor(colorStateList);
            verifyCodeBtn.setEnabled(true);
            voiceCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyCodeTimer) {
                verifyCodeBtn.setTextColor(getResources().getColor(R.color.app_tips));
                // Integer division drops the fraction, so for example 45300 ms shows as 45.
                verifyCodeBtn.setText((millisUntilFinished / 1000) + "秒");
            } else {
                voiceCodeBtn.setTextColor(getResources().getColor(R.color.app_tips));
                voiceCodeBtn.setText(getResources().getString(R.string.voice_code_remaining_tmp, (millisUntilFinished / 1000)));
            }
        }
    }
}
