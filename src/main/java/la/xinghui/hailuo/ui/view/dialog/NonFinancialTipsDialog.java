/*
 * Tells a user classed as non-financial what they can do: reverify, or open a chat with the
 * secretary account. onCreateView sizes the dialog to 88% of the screen width, sets fade-in and
 * fade-out animations, and looks up the views. setUiBeforShow reads the current user and card
 * status, labels the reverify button from them and attaches every click handler. Every handler
 * dismisses the dialog first.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.Constants;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.util.HailuoUtils;

public class NonFinancialTipsDialog extends BaseDialog<NonFinancialTipsDialog> {

    private View closeView;
    private TextView reverifyBtn;
    private TextView contactSecretaryTv;

    public NonFinancialTipsDialog(Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The two statuses are the ones captured in setUiBeforShow and are not read again at click
     * time. Verified together with Uploaded means a review is already under way, so the click only
     * dismisses the dialog. Any other combination also opens CardGoToVerfiyDialog.
     */
    private void onReverifyClick(UserAccount.UserStatus status, UserAccount.CardStatus cardStatus, View view) {
        dismiss();
        if (status != UserAccount.UserStatus.Verified || cardStatus != UserAccount.CardStatus.Uploaded) {
            CardGoToVerfiyDialog dialog = new CardGoToVerfiyDialog(mContext, 3);
            dialog.show();
        }
    }

    private void onContactSecretaryClick(View view) {
        dismiss();
        Intent intent = new Intent(mContext, ChatRoomActivity.class);
        // The chat screen receives the literal member id "Secretary" under Constants.MEMBER_ID.
        intent.putExtra(Constants.MEMBER_ID, "Secretary");
        mContext.startActivity(intent);
    }

    private void initViews(View view) {
        closeView = view.findViewById(R.id.close_img_view);
        reverifyBtn = (TextView) view.findViewById(R.id.n_re_verfied_btn);
        contactSecretaryTv = (TextView) view.findViewById(R.id.n_contact_secretary_tv);
    }

    @Override
    public View onCreateView() {
        widthScale(0.88f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.non_financial_user_tips_dialog, null);
        initViews(inflate);
        // White background with 5dp rounded corners, built by CornerUtils.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        UserAccount.UserStatus userStatus = HailuoUtils.getUserStatus(mContext);
        UserAccount.CardStatus cardStatus = HailuoUtils.getCardStatus(mContext);
        // This test must match the one in onReverifyClick. With both conditions true the button
        // shows the "in reverifying" text, and otherwise it shows the update-info text.
        if (userStatus == UserAccount.UserStatus.Verified && cardStatus == UserAccount.CardStatus.Uploaded) {
            reverifyBtn.setText(R.string.in_reverifying);
        } else {
            reverifyBtn.setText(R.string.update_verified_info);
        }
        closeView.setOnClickListener(v -> onCloseClick(v));
        reverifyBtn.setOnClickListener(v -> onReverifyClick(userStatus, cardStatus, v));
        contactSecretaryTv.setOnClickListener(v -> onContactSecretaryClick(v));
    }
}
