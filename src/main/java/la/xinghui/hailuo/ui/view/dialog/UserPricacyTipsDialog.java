/*
 * First privacy prompt, showing the policy text with clickable links. Agree stores the choice,
 * starts UMeng, reports the grant, calls the agree callback and dismisses. Disagree closes this
 * dialog and opens UserPricacyConfirmDialog. On that confirm dialog, agree takes the same path as
 * agree here. Its disagree stores false, reports the refusal, calls the disagree callback and ends
 * the process. The choice is stored under "USER_PRIVACY_GUIDE" in AppPreferences.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.umeng.commonsdk.UMConfigure;
import com.yj.gs.R;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.BindingAdapters;

public class UserPricacyTipsDialog extends BaseDialog<UserPricacyTipsDialog> {

    private TextView contentTv;
    private RoundTextView disagreeBtn;
    private RoundTextView agreeBtn;

    private OnBtnClickL agreeCallback;
    private OnBtnClickL disagreeCallback;

    public UserPricacyTipsDialog(Context context, OnBtnClickL agreeListener, OnBtnClickL disagreeListener) {
        super(context);
        this.agreeCallback = agreeListener;
        this.disagreeCallback = disagreeListener;
    }

    /**
     * Agreeing on the confirm dialog runs the same steps as agreeing here, then closes the confirm
     * dialog.
     */
    private void onAgreeConfirmed(UserPricacyConfirmDialog dialog) {
        applyPrivacyChoice(true);
        dialog.dismiss();
    }

    /**
     * applyPrivacyChoice(false) ends in System.exit(0), so the dismiss call after it is never
     * reached.
     */
    private void onDisagreeConfirmed(UserPricacyConfirmDialog dialog) {
        applyPrivacyChoice(false);
        dialog.dismiss();
    }

    private void onDisagreeClick(View view) {
        // superDismiss closes this dialog before the confirm dialog appears. Its callbacks stay in
        // place for applyPrivacyChoice to use later.
        superDismiss();
        //show user privacy confirm dialog.
        UserPricacyConfirmDialog dialog = new UserPricacyConfirmDialog(mContext);
        dialog.setOnAgreeListener(() -> onAgreeConfirmed(dialog));
        dialog.setOnDisagreeListener(() -> onDisagreeConfirmed(dialog));
        dialog.show();
    }

    private void onAgreeClick(View view) {
        applyPrivacyChoice(true);
    }

    private void applyPrivacyChoice(boolean agreed) {
        // The choice is saved first, before either UMeng call runs.
        AppPreferences.newInstance(mContext).putBoolean("USER_PRIVACY_GUIDE", agreed);
        if (agreed) {
            // UMeng is initialised only on agreement, while the grant result is reported in both
            // cases.
            UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        UMConfigure.submitPolicyGrantResult(mContext, agreed);
        // The disagree callback runs before System.exit(0) stops the process, so the dismiss at
        // the end runs only on agreement.
        if (!agreed) {
            if (disagreeCallback != null) {
                disagreeCallback.onBtnClick();
            }
            System.exit(0);
        } else if (agreeCallback != null) {
            agreeCallback.onBtnClick();
        }
        dismiss();
    }

    private void initViews(View view) {
        contentTv = (TextView) view.findViewById(R.id.privacy_content_tv);
        disagreeBtn = (RoundTextView) view.findViewById(R.id.disagree_btn);
        agreeBtn = (RoundTextView) view.findViewById(R.id.agree_btn);
        // Must follow the contentTv lookup, because renderPrivacyText writes into that view.
        renderPrivacyText();
    }

    private void renderPrivacyText() {
        // The privacy string resource holds HTML, which bindLinkText puts into the text view with
        // its links.
        String htmlString = mContext.getResources().getString(R.string.user_privacy_html_text);
        BindingAdapters.bindLinkText(contentTv, htmlString);
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public View onCreateView() {
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.user_privacy_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        disagreeBtn.setOnClickListener(v -> onDisagreeClick(v));
        agreeBtn.setOnClickListener(v -> onAgreeClick(v));
    }
}
