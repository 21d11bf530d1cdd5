/*
 * Shared base for the entry screens. Its onCreate inflates the subclass layout, binds views with
 * ButterKnife, registers on EventBus and then reads the card-entry and from-type extras.
 * Subclasses then call its helpers, which build the linked agreement text, check the privacy
 * checkbox, colour the next button and validate inputs. After a successful authorization, it saves
 * the session and sends the user to the main screen or to the registration and password screens.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.ValidEditText;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.chat.LoginFinishEvent;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EntryBaseActivity extends BaseActivity {

    /**
     * Read from CARD_ENTRY_TYPE in readIntentExtras, and 0 when the extra is absent.
     */
    protected int cardEntryType;
    /**
     * Read from FROM_TYPE, and 0 when absent. handleAuthorizeResult branches on 2, and
     * EntryFillMobileActivity branches on 3 to 6.
     */
    protected int fromType;

    @LayoutRes
    protected abstract int getLayoutId();

    protected CharSequence buildAgreementText() {
        CharSequence agreementText = "同意" + "《Pagex服务协议》" + "和" + "《Pagex用户隐私协议》";
        // The offsets come from the character counts. The leading two characters put the first
        // title at 2, and its 11 characters end it at 13. One joining character follows, so the
        // second title starts at 14, and its 13 characters end it at 27, the full length.
        SpannableString spannableString = new SpannableString(agreementText);
        // spans cover the two bracketed agreement titles
        spannableString.setSpan(new MarkDownLinkHelper.InternalURLSpan(activityContext, "https://www.company.example/app/web/article/p?articleId=5e4b8f4547bfae40d3059290", getResources().getColor(R.color.agreement_hl_color)), 2, 13, 0);
        spannableString.setSpan(new MarkDownLinkHelper.InternalURLSpan(activityContext, "https://www.company.example/app/web/article/p?articleId=5e4b8c2047bfae40d3058fe9", getResources().getColor(R.color.agreement_hl_color)), 14, 27, 0);
        return spannableString;
    }

    /**
     * Returns isChecked unchanged. When it is false, it also shows a left-aligned one-button
     * dialog with the approval tip that closes on its button, so callers only need to stop on
     * false.
     */
    protected boolean checkPrivacyApproved(boolean isChecked) {
        if (!isChecked) {
            final NormalDialog normalDialog = DialogUtils.createOneBtnDialog(activityContext, getString(R.string.approve_privacy_tips), getString(R.string.common_sure));
            normalDialog.contentGravity(Gravity.START);
            normalDialog.setOnBtnClickL(normalDialog::dismiss);
            normalDialog.show();
            return false;
        }
        return true;
    }

    protected void initViews() {
        //子类实现
    }

    protected void initData() {
        //子类实现
    }

    /**
     * Runs last in onCreate, after initViews and initData, so those hooks still see both fields at
     * 0. Subclass setup done after super.onCreate sees the real values. A null intent leaves both
     * fields at 0.
     */
    protected void readIntentExtras() {
        if (getIntent() != null) {
            UserService.ProfileForm form = getIntent().getParcelableExtra("PROFILE_FORM");
            cardEntryType = getIntent().getIntExtra("CARD_ENTRY_TYPE", 0);
            fromType = getIntent().getIntExtra("FROM_TYPE", 0);

        }
    }

    /**
     * Opens MainActivity and returns when the action is not Profile and the user has a name or a
     * privacy nickname. Otherwise it continues registration: fromType 2, or an account that
     * already has a password, goes on with the WeChat data. An account without a password goes to
     * the set-password screen in mode 2.
     */
    protected void handleAuthorizeResult(AuthorizeResponse response, String mobile, LoginService.WechatLoginForm wechatLoginForm) {
        // An empty argument falls back to the response's mobile, and the mobile is stored only
        // when non-null. EntryChangePwdActivity later reads it back for its forgot-password link.
        if(TextUtils.isEmpty(mobile))
        {
            mobile = response.detail.mobile;
        }
        if (mobile != null) {
            AppPreferences.newInstance(this).setUserMobile(mobile);
        }
        // The token is saved before any branch, so it is stored even when the user is sent on to
        // finish registration.
        UserSessionHelper.saveToken(this, response.detail.token);
        if (response.action != AuthorizeResponse.Action.Profile) {
            if (!TextUtils.isEmpty(response.detail.name)) {
                // Chat is set up with the user id before the account is saved and the main screen
                // is opened. The nickname branch below repeats the same three steps in the same
                // order.
                ChatManager.getInstance().setupManagerWithUserId(response.detail.userId);
                UserSessionHelper.saveUserAccount(this, response.detail, false);
                MainActivity.start(this);
                return;
            } else {
                UserPrivacyView privacyView = response.detail.privacyView;
                if (privacyView != null && !TextUtils.isEmpty(privacyView.nickname)) {
                    ChatManager.getInstance().setupManagerWithUserId(response.detail.userId);
                    UserSessionHelper.saveUserAccount(this, response.detail, false);
                    MainActivity.start(this);
                    return;
                }
            }
        }
        // Example: fromType 2 with a Profile action goes to EntryRegisterContinueActivity even
        // when hasPassword is false.
        if(fromType == 2)
        {
            EntryRegisterContinueActivity.startWithWechatData(this, wechatLoginForm);
        }else
        {
            if (response.detail.hasPassword) {
                EntryRegisterContinueActivity.startWithWechatData(this, wechatLoginForm);
            } else {
                EntrySetPwdActivity.launchWithWechat(activityContext, mobile, 2,wechatLoginForm);
            }
        }
    }

    /**
     * Enabled shows the Y15 background, the pressed colour and white text. Disabled shows black2
     * with Y2 text and leaves the pressed colour as it was last set.
     */
    protected void setNextButtonEnabled(RoundTextView nextBtn, boolean enabled) {
        if (enabled) {
            nextBtn.setEnabled(true);
            nextBtn.setRv_backgroundColor(getResources().getColor(R.color.Y15));
            nextBtn.setRv_backgroundPressedColor(getResources().getColor(R.color.app_login_btn_pre));
            nextBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setRv_backgroundColor(getResources().getColor(R.color.black2));
            nextBtn.setTextColor(getResources().getColor(R.color.Y2));
        }
    }

    /**
     * Stops at the first invalid field in list order and returns false. An empty list returns
     * true.
     */
    protected boolean validateInputs(List<ValidEditText> editTextList) {
        for (ValidEditText editText : editTextList) {
            if (!editText.isValid()) {
                final NormalDialog normalDialog = DialogUtils.getOneBtnDialog(this, editText.getErrorTipMsg(), getString(R.string.know_txt));
                normalDialog.setOnBtnClickL(normalDialog::dismiss);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so BaseActivity already holds false while its own
        // onCreate runs.
        playServiceEnabled = false;
        super.onCreate(savedInstanceState);
        // The layout is set and views are bound before initViews, so the hooks and any subclass
        // code after super.onCreate can use the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. Subclass @Subscribe methods such as
        // onSetPwdEvent are picked up by this same registration.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so no event reaches the screen while its requests added
        // through addDisposable are being ended.
        disposeRequests();
    }

    /**
     * Any posted LoginFinishEvent finishes every entry screen still registered, not just the current one.
     */
    @Subscribe
    public void onEvent(LoginFinishEvent event) {
        LogUtils.d("LoginFinishEvent : try to finish " + this.getClass().getSimpleName());
        this.finish();
    }
}
