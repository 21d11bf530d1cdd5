/*
 * Mobile login screen with a header bar, a phone field and three routes: an SMS-code route behind
 * an image captcha, a password route, and WeChat login. A saved mobile pre-fills the field and
 * enables next, and a text watcher then keeps next enabled only while the text passes
 * Validator.isMobile. For WeChat, UMShareAPI.getPlatformInfo fetches the profile, the listener
 * shows progress when authorization starts, and the profile is mapped into a WechatLoginForm and
 * posted to LoginService.loginByWechat. Success goes to handleAuthorizeResult, a server error with
 * code 100004 continues on the fill-mobile screen, and cancel, error and success each hide the
 * progress dialog.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.yj.gs.R;

import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

public class EntryLoginByMobileActivity extends EntryBaseActivity {
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.login_mobile)
  PhoneEditText loginMobile;
  @BindView(R.id.next_btn)
  RoundTextView nextBtn;

  @Override
  protected int getLayoutId() {
    return R.layout.login_by_mobile_activity;
  }

  private void initView() {
    // Sets up the header bar's style and actions before the phone field is handled.
    headerLayout.initStyle();
    headerLayout.initActions();
    String phone = AppPreferences.newInstance(this).getUserMobile();
    // With no stored number neither branch runs, so next keeps its layout state until the
    // watcher's first call.
    if (!TextUtils.isEmpty(phone)) {
      loginMobile.setText(phone);
      setNextButtonEnabled(nextBtn, true);
    }

    loginMobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit; one digit removed from a valid number disables next again.
        setNextButtonEnabled(nextBtn, Validator.isMobile(loginMobile.getTextString()));
      }
    });
  }

  private void showImageVerifyDialog() {
    // The captcha dialog receives the number as it is at click time and blocks outside-touch
    // dismissal below.
    ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, loginMobile.getTextString(), 0);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setVerifyListener(new ImageVerifyCodeDialog.VerifyCodeListener() {
      @Override
      public void onVerified(int from, String imageCode) {
        // Only a passed captcha leads to the code-entry screen, carrying the number and the
        // captcha text.
        EntryInputVerifyCodeActivity.start(activityContext, loginMobile.getTextString(), imageCode, 1);
      }

      @Override
      public void onStart() {
        showProgress();
      }

      @Override
      public void onComplete() {
        hideLoading();
      }
    });
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to Umeng too, so it can finish the platform authorization and call the
    // listener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  private void authorizeWechat(SHARE_MEDIA platform) {
    UMAuthListener umAuthListener = new UMAuthListener() {
      @Override
      public void onStart(SHARE_MEDIA platform) {
        // Progress starts here rather than in loginByWechat, and stays up through the network
        // login that follows onComplete.
        showProgressDialogDefault();
      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        String openid = data.get("openid");
        String unionid = data.get("unionid");
        String name = data.get("name");
        String gender = data.get("gender");
        String iconurl = data.get("iconurl");

        LoginService.WechatLoginForm form = new LoginService.WechatLoginForm();
        form.unionid = unionid;
        form.openid = openid;
        form.city = data.get("city");
        form.country = data.get("country");
        form.province = data.get("province");
        // Uses profile_image_url only when iconurl is null or empty.
        if (TextUtils.isEmpty(iconurl)) {
          form.headimgurl = data.get("profile_image_url");
        } else {
          form.headimgurl = iconurl;
        }
        form.nickname = name;
        // Male maps to 1, female to 2; any other gender value, null included, leaves sex unset.
        if (getResources().getString(R.string.umeng_socialize_male).equals(gender)) {
          form.sex = 1;
        } else if (getResources().getString(R.string.umeng_socialize_female).equals(gender)) {
          form.sex = 2;
        }
        form.appId = "YOUR_WECHAT_APP_ID";
        loginByWechat(form);
      }

      @Override
      public void onCancel(SHARE_MEDIA platform, int action) {
        hideLoading();
      }

      @Override
      public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Hides progress on every error first; only a not-installed error then shows a toast,
        // chosen by whether the platform is WEIXIN or WEIXIN_CIRCLE.
        hideLoading();
        if (t != null && UmengErrorCode.NotInstall.getMessage().equals(t.getMessage())) {
          if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtils.showToast(activityContext, "还没有安装微信");
          } else {
            ToastUtils.showToast(activityContext, "还没有安装该应用");
          }
        }
      }
    };
    UMShareAPI.get(this).getPlatformInfo(this, platform, umAuthListener);
  }

  private void onLoginSuccess(LoginService.WechatLoginForm form, AuthorizeResponse response) throws Exception {
    hideLoading();
    handleAuthorizeResult(response, null, form);
  }

  private void loginByWechat(LoginService.WechatLoginForm form) {
    // The request runs through RxUtils.io_main and the subscription goes to addDisposable;
    // progress is already showing from the listener's onStart.
    addDisposable(RestClient.getInstance().getLoginService().loginByWechat(form)
        .compose(RxUtils.io_main())
        .subscribe(response -> {
          onLoginSuccess(form, response);
        }, new ErrorAction(activityContext, false) {
          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
            hideLoading();
          }

          @Override
          public void failure(ErrorResponse error) {
            // Continue on the fill-mobile screen
            if (error.code == 100004) {
              EntryFillMobileActivity.startWithWechat(activityContext, form, 4);
            }
          }
        }));
  }


  /**
   * One handler for three buttons, dispatched on view id and attached by the binding class through
   * debouncing listeners.
   */
  @OnClick({R.id.next_btn, R.id.login_by_wechat, R.id.pwd_login_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.next_btn:
        showImageVerifyDialog();
        break;
      case R.id.pwd_login_btn:
        // The watcher does not gate this button, so unvalidated field text can be passed on.
        EntryLoginByPwdActivity.startWithMobile(activityContext, loginMobile.getTextString());
        break;
      case R.id.login_by_wechat:
        authorizeWechat(SHARE_MEDIA.WEIXIN);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();

  }

}
