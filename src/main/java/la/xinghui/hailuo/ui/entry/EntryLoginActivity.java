/*
 * Entry login screen that offers three routes from one phone field: an SMS-code route behind an
 * image captcha, a password route, and WeChat login. The field is pre-filled from the saved
 * mobile, and a text watcher keeps the next button enabled only while the text passes
 * Validator.isMobile. WeChat login runs in two stages: UMShareAPI.getPlatformInfo fetches the
 * profile, which is mapped into a WechatLoginForm and posted to LoginService.loginByWechat on an
 * Rx chain. Success goes to the base class's handleAuthorizeResult, and a server error with code
 * 100004 moves on to the fill-mobile screen with the same form.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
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
import la.xinghui.hailuo.ui.view.PhoneEditText;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

public class EntryLoginActivity extends EntryBaseActivity {

  @BindView(R.id.login_mobile)
  PhoneEditText loginMobile;
  @BindView(R.id.next_btn)
  RoundTextView nextBtn;

  /**
   * Launches this screen with no extras; the phone field is filled from preferences instead.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, EntryLoginActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.login_entry_activity;
  }

  private void initView() {
    // A stored number enables the button straight away without running Validator.isMobile on it;
    // an empty or missing one disables it until the watcher sees valid input.
    String phone = AppPreferences.newInstance(this).getUserMobile();
    if (!TextUtils.isEmpty(phone)) {
      loginMobile.setText(phone);
      setNextButtonEnabled(nextBtn, true);
    } else {
      setNextButtonEnabled(nextBtn, false);
    }

    // Re-validates after every edit, so deleting one digit of a valid number disables the button
    // again.
    loginMobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        setNextButtonEnabled(nextBtn, Validator.isMobile(loginMobile.getTextString()));
      }
    });
  }

  private void showImageVerifyDialog() {
    // The dialog gets the number as it stands when next is clicked; the listener's onStart and
    // onComplete bracket the dialog's own work with the progress indicator.
    ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, loginMobile.getTextString(), 0);
    // Touches outside the dialog do not dismiss it.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setVerifyListener(new ImageVerifyCodeDialog.VerifyCodeListener() {
      @Override
      public void onVerified(int from, String imageCode) {
        // Only after the captcha passes do the number and the captcha text move on to the
        // code-entry screen.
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
    // Hands every result to Umeng as well, so it can finish a pending platform authorization and
    // call the UMAuthListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Fetches the user's platform profile, maps it into a WechatLoginForm and logs in with it. The
   * listener's onStart does nothing here, so loginByWechat shows the progress dialog.
   */
  private void authorizeWechat(SHARE_MEDIA platform) {
    UMAuthListener umAuthListener = new UMAuthListener() {
      @Override
      public void onStart(SHARE_MEDIA platform) {

      }

      @Override
      public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Keys absent from the profile map come back as null and are copied into the form as null.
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
        // Prefers iconurl and falls back to profile_image_url when iconurl is null or empty.
        if (TextUtils.isEmpty(iconurl)) {
          form.headimgurl = data.get("profile_image_url");
        } else {
          form.headimgurl = iconurl;
        }
        form.nickname = name;
        // Gender is compared with the localized Umeng strings: male gives 1, female gives 2, and
        // any other value, null included, leaves sex unset.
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
        // Only a not-installed error shows a toast, with one message for WEIXIN or WEIXIN_CIRCLE
        // and another for other platforms; every other error shows nothing.
        if (t != null && UmengErrorCode.NotInstall.getMessage().equals(t.getMessage())) {
          if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            ToastUtils.showToast(activityContext, "还没有安装微信");
          } else {
            ToastUtils.showToast(activityContext, "还没有安装该应用");
          }
        }
      }
    };
    // Asynchronous; the listener above receives the outcome later on the activity.
    UMShareAPI.get(this).getPlatformInfo(this, platform, umAuthListener);
  }

  /**
   * Hides the progress dialog before handleAuthorizeResult takes over with the server response and
   * the form.
   */
  private void onLoginSuccess(LoginService.WechatLoginForm form, AuthorizeResponse response) throws Exception {
    hideLoading();
    handleAuthorizeResult(response, null, form);
  }

  private void loginByWechat(LoginService.WechatLoginForm form) {
    showProgressDialogDefault();
    // RxUtils.io_main runs the request off the main thread and delivers on it; addDisposable hands
    // the subscription to the base class.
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
   * One handler serves three buttons and dispatches on view id; the binding class attaches it
   * through debouncing listeners.
   */
  @OnClick({R.id.next_btn, R.id.login_by_wechat, R.id.pwd_login_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.next_btn:
        showImageVerifyDialog();
        break;
      case R.id.pwd_login_btn:
        // The password route is not gated by the watcher, so it passes the field text even when
        // that text fails validation.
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
