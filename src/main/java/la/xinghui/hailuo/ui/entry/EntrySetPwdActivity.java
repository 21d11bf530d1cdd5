package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码: opened after the mobile is verified (the token is already saved). fromType 5 and 6
 * come from the profile: the screen posts UserSetPwdFromProfileEvent and closes, which closes the
 * other screens of that flow too. Otherwise the signed-in user is read again and the entry flow
 * goes on through handleAuthorizeResult (main screen, or the register-continue screen).
 */
public class EntrySetPwdActivity extends EntryBaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.pwd_title_view)
    TextView pwdTitleView;
    @BindView(R.id.pwd_desc_view)
    TextView pwdDescView;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.new_pwd_eye_icon)
    ImageView newPwdEyeIcon;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;

    private String mobile;
    private LoginService.WechatLoginForm wechatLoginForm;

    public static void launch(Context context, String mobile, int fromType) {
        launchWithWechat(context, mobile, fromType, null);
    }

    public static void launchWithWechat(Context context, String mobile, int fromType, LoginService.WechatLoginForm wechatLoginForm) {
        Intent intent = new Intent(context, EntrySetPwdActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        intent.putExtra("FROM_TYPE", fromType);
        if (wechatLoginForm != null) {
            intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_set_pwd_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerLayout.showLeftBackButton();
        headerLayout.applyEntryStyle();
        pwdTitleView.setText("设置密码");
        newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setNextButtonEnabled(nextBtn, false);
        addDisposable(RxTextView.textChanges(newPwdEt)
                .map(text -> Validator.isPassword(text.toString()))
                .subscribe(enabled -> setNextButtonEnabled(nextBtn, enabled)));
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        mobile = getIntent().getStringExtra("LOGIN_MOBILE");
        wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
    }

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

    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        showProgressDialogDefault();
        addDisposable(RestClient.getInstance().getLoginService().setPwd(newPwdEt.getText().toString())
                .compose(RxUtils.io_main())
                .subscribe(this::onSetPwdSuccess, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable error) {
                        hideLoading();
                    }
                }));
    }

    private void onSetPwdSuccess(ResponseBody responseBody) {
        if (fromType == 5 || fromType == 6) {
            hideLoading();
            ToastUtils.showToast(activityContext, "设置密码成功");
            EventBus.getDefault().post(new UserSetPwdFromProfileEvent());
            finish();
            return;
        }
        addDisposable(RestClient.getInstance().getLoginService().getLoginUserSummary()
                .compose(RxUtils.io_main())
                .subscribe(this::onUserSummary, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable error) {
                        hideLoading();
                    }
                }));
    }

    private void onUserSummary(AuthorizeResponse response) {
        hideLoading();
        handleAuthorizeResult(response, mobile, wechatLoginForm);
        finish();
    }
}
