/*
 * Shows an incoming live co-host request as a full-height bottom dialog in one of two states,
 * chosen once when the view is built. The first is an open request with reject and accept buttons.
 * The second appears when the pending request's remaining time has run out: a failure notice with
 * its creation time and an acknowledge button. Reject and accept taps go to callbacks the host
 * supplies, and the back button only dismisses. Because the acknowledge listener is bound while
 * the view is built, it must be set before the dialog creates its view.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;

public class RtcCallInDialog extends BottomBaseDialog<RtcCallInDialog> {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private View agreeView;
    private View rejectView;
    private TextView inviteTextView;
    private ImageView backButton;
    private TextView timeView;
    private TextView tipsView;
    private ConstraintLayout buttonsLayout;
    private RoundTextView knowButton;

    /**
     * Both callbacks are read when the tap happens, so setCallbacks may be called before or after
     * showing. A null callback makes the tap do nothing, and neither button dismisses the dialog
     * itself.
     */
    private OnBtnClickL rejectCallback;
    private OnBtnClickL agreeCallback;
    /**
     * Unlike the two callbacks, this listener is handed to the button once in initViews, so
     * calling setKnowClickListener after the view exists does not change the button.
     */
    private View.OnClickListener knowClickListener;

    private TUser caller;
    /**
     * When non-null, it supplies the initiator's avatar and nickname, the creation time, and the
     * remain value that picks between the failure and request states.
     */
    private RTCRecentPendingView pendingView;

    public RtcCallInDialog(Context context, RTCRecentPendingView pendingView) {
        super(context);
        this.pendingView = pendingView;
    }

    private void onBackClicked(View view) {
        dismiss();
    }

    private void onRejectClicked(View view) {
        if (rejectCallback != null) {
            rejectCallback.onBtnClick();
        }
    }

    private void onAgreeClicked(View view) {
        if (agreeCallback != null) {
            agreeCallback.onBtnClick();
        }
    }

    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.call_int_user_avatar);
        nameView = (TextView) rootView.findViewById(R.id.call_int_user_tv);
        rejectView = rootView.findViewById(R.id.ll_reject_rtc);
        agreeView = rootView.findViewById(R.id.ll_agree_rtc);
        inviteTextView = (TextView) rootView.findViewById(R.id.nav_rtc_invite_tv);
        backButton = (ImageView) rootView.findViewById(R.id.nav_back_btn);
        tipsView = (TextView) rootView.findViewById(R.id.call_in_tips);
        timeView = (TextView) rootView.findViewById(R.id.call_in_time_tv);
        buttonsLayout = (ConstraintLayout) rootView.findViewById(R.id.rtc_cl_line_btns);
        knowButton = (RoundTextView) rootView.findViewById(R.id.rtc_line_know_btn);

        backButton.setOnClickListener(view -> onBackClicked(view));

        // An expired request shows the failure state instead of the accept/reject buttons
        if (pendingView != null && pendingView.remain <= 0) {
            inviteTextView.setText("连麦失败");
            buttonsLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            knowButton.setVisibility(View.VISIBLE);
            avatarView.setImageURI(pendingView.initiator.avatar);
            // The failure string resource is formatted with the initiator's nickname.
            tipsView.setText(mContext.getResources().getString(R.string.rtc_line_failed_txt, pendingView.initiator.nickname));
            nameView.setText(pendingView.initiator.nickname);
            timeView.setText(pendingView.created);
            knowButton.setOnClickListener(knowClickListener);
        } else {
            // Reached when there is no pending record or its remain is positive. For example,
            // remain 30 shows the buttons, while remain 0 or -5 takes the failure branch above.
            inviteTextView.setText("连麦申请");
            buttonsLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            knowButton.setVisibility(View.GONE);
            tipsView.setText("请选择是否接通连麦？");
            // With no pending record the avatar and name come from caller. If that is null too,
            // the views keep whatever the layout shows.
            if (pendingView == null) {
                if (caller != null) {
                    avatarView.setImageURI(caller.avatar);
                    nameView.setText(caller.name);
                }
            } else {
                avatarView.setImageURI(pendingView.initiator.avatar);
                nameView.setText(pendingView.initiator.nickname);
            }
            // Reject and accept listeners are attached only in this branch, so in the failure
            // state the hidden buttons have no handlers.
            rejectView.setOnClickListener(view -> onRejectClicked(view));
            agreeView.setOnClickListener(view -> onAgreeClicked(view));
        }
    }

    public void setCallbacks(OnBtnClickL rejectCallback, OnBtnClickL agreeCallback) {
        this.rejectCallback = rejectCallback;
        this.agreeCallback = agreeCallback;
    }

    public void setKnowClickListener(View.OnClickListener knowClickListener) {
        this.knowClickListener = knowClickListener;
    }

    @Override
    public View onCreateView() {
        // Scales the dialog to the full screen height, and the MATCH_PARENT params below make the
        // inflated root fill it.
        heightScale(1f);
        View rootView = View.inflate(mContext, R.layout.rtc_call_in_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        // Must run after inflation, and it reads pendingView and knowClickListener at this moment.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
