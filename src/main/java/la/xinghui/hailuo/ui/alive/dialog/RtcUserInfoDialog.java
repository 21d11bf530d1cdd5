/*
 * Offers a confirmation popup for one live participant: invite them to a co-host connection, or
 * hang up the connection they already have. The choice depends on whether their userId appears in
 * the list of connected users. setUiBeforShow fills the avatar and name and picks the action
 * before each showing. The confirm button reports that action and the userId to the listener
 * without dismissing, while cancel only dismisses.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

public class RtcUserInfoDialog extends BottomTopBaseDialog<RtcUserInfoDialog> {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private RoundTextView cancelView;
    private RoundTextView sureView;

    private RTCSimplyUserView user;
    /**
     * A null list is treated as having no connected users.
     */
    private List<RTCUserView> users;


    private OnActionListener listener;
    private int actionType;

    public interface OnActionListener {
        void onAction(int type, String userId);
    }

    public RtcUserInfoDialog(Context context, RTCSimplyUserView user, List<RTCUserView> users) {
        super(context);
        this.user = user;
        this.users = users;
    }


    /**
     * Scans the list with equals on userId, so user and its userId must be non-null. A null or
     * empty list, or no match, returns false, which leads to the invite action.
     */
    private boolean containsUser() {
        if (users == null) {
            return false;
        }
        for (RTCUserView view : users) {
            if (user.userId.equals(view.userId)) {
                return true;
            }
        }
        return false;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Sends whichever actionType setUiBeforShow last chose. The dialog stays open, so the listener
     * must dismiss it if needed.
     */
    private void onSureClicked(View view) {
        if (listener != null) {
            listener.onAction(actionType, user.userId);
        }
    }

    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.rud_user_avatar);
        nameView = (TextView) rootView.findViewById(R.id.rud_user_name_view);
        cancelView = (RoundTextView) rootView.findViewById(R.id.cancel_txt);
        sureView = (RoundTextView) rootView.findViewById(R.id.sure_txt);

        cancelView.setOnClickListener(view -> onCancelClicked(view));
        sureView.setOnClickListener(view -> onSureClicked(view));
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Makes the dialog 85% of the screen width.
        widthScale(0.85f);
        View rootView = View.inflate(mContext, R.layout.rtc_user_info_dialog, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        avatarView.setImageURI(user.avatar);
        nameView.setText(user.nickname);

        // 2: hang up an ongoing connection, 1: invite to connect
        if (containsUser()) {
            sureView.setText("挂断连麦");
            actionType = 2;
        } else {
            actionType = 1;
            sureView.setText("申请连麦");
        }
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }
}
