/*
 * Mobile-number step of the entry flows, where fromType sets the title, whether the number is
 * prefilled or locked, and whether the next button starts enabled. A text watcher then enables the
 * button only for a number that Validator.isMobile accepts. The next button opens an image
 * verification dialog, whose code starts EntryInputVerifyCodeActivity together with the number,
 * the WeChat form and fromType. The two launchers set FROM_TYPE plus either the WeChat form or a
 * mobile, and readIntentExtras reads the matching extra back.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.entity.event.UserSetPwdFromProfileEvent;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;
import la.xinghui.hailuo.ui.view.dialog.ImageVerifyCodeDialog;

import org.greenrobot.eventbus.Subscribe;

public class EntryFillMobileActivity extends EntryBaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.mobile_title_view)
    TextView mobileTitleView;
    @BindView(R.id.mobile_desc_view)
    TextView mobileDescView;
    @BindView(R.id.login_mobile)
    PhoneEditText loginMobile;
    @BindView(R.id.next_btn)
    RoundTextView nextBtn;

    /**
     * Set only when fromType is 4. For other types it stays null and is passed on as null.
     */
    private LoginService.WechatLoginForm wechatLoginForm;
    /**
     * Read for fromType 3, 5 and 6, and null otherwise.
     */
    private String mobile;

    /**
     * Pair with fromType 4, the only type for which readIntentExtras reads LOGIN_WECHAT_DATA.
     */
    public static void startWithWechat(Context context, LoginService.WechatLoginForm wechatLoginForm, int fromType) {
        Intent intent = new Intent(context, EntryFillMobileActivity.class);
        intent.putExtra("LOGIN_WECHAT_DATA", wechatLoginForm);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Pair with fromType 3, 5 or 6; for any other type the mobile extra is not read.
     */
    public static void startWithMobile(Context context, String mobile, int fromType) {
        Intent intent = new Intent(context, EntryFillMobileActivity.class);
        intent.putExtra("LOGIN_MOBILE", mobile);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fill_mobile_activity;
    }

    /**
     * Runs from onCreate after super.onCreate, so readIntentExtras has already filled fromType,
     * mobile and wechatLoginForm.
     */
    private void setupViews() {
        headerLayout.showLeftBackButton();
        headerLayout.applyEntryStyle();
        if(fromType==4)
        {
            mobileTitleView.setText("绑定手机号");
            setNextButtonEnabled(nextBtn, false);
        }else if(fromType==3)
        {
            // setText runs before the watcher is attached, so this branch sets the initial button
            // state itself. Example: fromType 3 with an invalid stored number keeps it in the
            // field, focuses the field and disables the button. An empty number leaves the field
            // blank.
            if(!TextUtils.isEmpty(mobile))
            {
                loginMobile.setText(mobile);
                if(Validator.isMobile(loginMobile.getTextString()))
                {
                    setNextButtonEnabled(nextBtn, true);
                }else
                {
                    loginMobile.requestFocus();
                    setNextButtonEnabled(nextBtn, false);
                }
            }else
            {
                setNextButtonEnabled(nextBtn, false);
            }
            mobileTitleView.setText("忘记密码");
        }else if(fromType==5)
        {
            // Types 5 and 6 show the passed number greyed out and not editable, and enable the
            // button at once without validating it. The two types differ only in title.
            loginMobile.setText(mobile);
            loginMobile.setTextColor(getResources().getColor(R.color.Y2));
            mobileTitleView.setText("验证手机号");
            loginMobile.setEnabled(false);
            setNextButtonEnabled(nextBtn, true);
        }else if(fromType==6)
        {
            loginMobile.setText(mobile);
            loginMobile.setTextColor(getResources().getColor(R.color.Y2));
            loginMobile.setEnabled(false);
            setNextButtonEnabled(nextBtn, true);
            mobileTitleView.setText("忘记密码");
        }else
        {
            // Any other fromType, including 0 when no extra was passed, starts with the button
            // off.
            setNextButtonEnabled(nextBtn, false);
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
                // Re-checks the whole field text on each change. A valid number also hides the
                // keyboard.
                if (Validator.isMobile(loginMobile.getTextString())) {
                    SoftInputUtils.hideSoftInput(activityContext, loginMobile);
                    setNextButtonEnabled(nextBtn, true);
                } else {
                    setNextButtonEnabled(nextBtn, false);
                }
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        // The base method runs first because the branches below depend on the fromType it sets.
        super.readIntentExtras();
        if (fromType == 4) {
            wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
        }else if(fromType==5){
            mobile = getIntent().getStringExtra("LOGIN_MOBILE");
        } else if(fromType==3){
            mobile = getIntent().getStringExtra("LOGIN_MOBILE");
        }else if(fromType==6){
            mobile = getIntent().getStringExtra("LOGIN_MOBILE");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Closes this screen on UserSetPwdFromProfileEvent, as EntryChangePwdActivity does, so both
     * close on the same event.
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

    @OnClick({R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                showImageVerifyDialog();
                break;
        }
    }

    private void showImageVerifyDialog() {
        // Passes the current field text and type 0 to the dialog, and touching outside does not
        // dismiss it.
        ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(this, loginMobile.getTextString(), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setVerifyListener(new ImageVerifyCodeDialog.VerifyCodeListener() {
            @Override
            public void onVerified(int type, String code) {
                // Reads the field again at verification time and forwards fromType, so the next
                // screen can branch the same way.
                EntryInputVerifyCodeActivity.startWithWechat(activityContext, loginMobile.getTextString(), wechatLoginForm, code,fromType);
            }

            @Override
            public void onStart() {
                // onStart and onComplete bracket the dialog's work with this activity's progress
                // indicator.
                showProgress();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
        dialog.show();
    }
}
