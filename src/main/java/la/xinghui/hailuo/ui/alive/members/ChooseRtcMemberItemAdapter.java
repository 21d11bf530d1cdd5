/*
 * Renders each row of a member chooser for a live line and turns a tap on a row into a choice
 * reported to an OnMemberChosenListener. convert uses the RtcLineData given at construction to put
 * each row in one of three states: already invited, choosable, or not choosable. Only a choosable
 * row leads to inviteMember. When the line is not full, the choice is reported at once. Otherwise
 * an invite message is sent over the line's chat conversation, and the choice is reported only
 * after the send succeeds.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.AccountUtils;
import la.xinghui.hailuo.util.DrawableUtils;

public class ChooseRtcMemberItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {

    /**
     * May be null; both reporting paths check it first, so with no listener a tap reports nothing,
     * though a full line still sends the invite.
     */
    private ChooseRtcMemberDialog.OnMemberChosenListener listener;
    /**
     * The constructor stores this reference, and isOpen, isFull, lineId and lineName are read on
     * every bind or tap, so the latest values are always used.
     */
    private RtcLineData lineData;

    protected ChooseRtcMemberItemAdapter(Context context, RtcLineData lineData, ChooseRtcMemberDialog.OnMemberChosenListener listener) {
        super(context, null, R.layout.choose_rtc_lecture_members_item);
        this.lineData = lineData;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, RTCMemberView item, int position) {
        SimpleDraweeView avatarIv = helper.getView(R.id.rtc_lecture_user_avatar);
        TextView nameTv = helper.getView(R.id.rtc_lecture_members_name);
        RoundTextView onlineTv = helper.getView(R.id.rtc_online_tv);
        TextView statusTv = helper.getView(R.id.rtc_choose_status_tv);
        avatarIv.setImageURI(item.avatar);
        nameTv.setText(item.nickname);
        // A row can be chosen only when the line is open and the row is not the signed-in user.
        // Otherwise the disturb icon is shown, and a tap only shows the "cannot choose yourself"
        // toast, whichever condition failed.
        if (lineData.isOpen && !AccountUtils.isCurrentUser(context, item.userId)) {
            int status = lineData.findConnectStatus(item);
            // Status values 1, 2 and 3 all count as invited: a tap only shows the "invited" toast.
            // Any other value gives the arrow icon and a tap that calls inviteMember.
            if (status == 1 || status == 3 || status == 2) {
                // The icon is cleared here because a recycled row may still carry the arrow icon
                // from an earlier bind.
                statusTv.setCompoundDrawables(null, null, null, null);
                statusTv.setText("已邀请");
                helper.itemView.setOnClickListener(v -> onInvitedClick(v));
            } else {
                DrawableUtils.setCompoundDrawable(context, statusTv, R.drawable.icon_go_to_y2);
                // The label is cleared because a recycled row may still read "invited" from an
                // earlier bind.
                statusTv.setText("");
                helper.itemView.setOnClickListener(v -> onMemberClick(item, position, v));
            }
        } else {
            DrawableUtils.setCompoundDrawable(context, statusTv, R.drawable.ic_rtc_disturb);
            statusTv.setText("");
            helper.itemView.setOnClickListener(v -> onSelfClick(v));
        }
        // Both branches set the text and the colour, so a recycled row never keeps the previous
        // member's online badge.
        if (item.isOnline) {
            onlineTv.setText("在线");
            onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
        } else {
            onlineTv.setText("离线");
            onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y5));
        }
    }

    private void onInvitedClick(View view) {
        ToastUtils.showToast(context, "已邀请");
    }

    private void onMemberClick(RTCMemberView member, int position, View view) {
        inviteMember(member, position);
    }

    private void onSelfClick(View view) {
        ToastUtils.showToast(context, "不能选择自己");
    }

    @SuppressLint("CheckResult")
    private void inviteMember(RTCMemberView member, int position) {
        // When the line is not full, no message is sent. The member gets connectStatus 1, one of
        // the values convert treats as invited, and is reported directly.
        if (!lineData.isFull) {
            if (listener != null) {
                member.connectStatus = 1;
                listener.onMemberChosen(member);
            }
            return;
        }
        // When the line is full, a TUser is built from the member and wrapped in an
        // INVITE_RTC_LINE message for lineId.
        TUser tUser = new TUser();
        tUser.userId = member.userId;
        tUser.avatar = member.avatar;
        tUser.name = member.nickname;
        AVIMRtcInstantMessage rtcInstantMessage = AVIMRtcInstantMessage.createRtcInstantMessage(lineData.lineId, AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(), true, tUser);
        final AVIMConversation conversation = ChatManager.getInstance().getConversation(lineData.lineName);
        // If no conversation is found under lineName, nothing is sent, no toast appears and the
        // member is not reported.
        if (conversation != null) {
            // Success goes to onInviteSuccess with the member captured here. Failure goes to
            // onInviteError, which leaves the member's status untouched.
            LeanchatUtils.sendMessage(conversation, rtcInstantMessage, true).compose(RxUtils.io_main()).subscribe(message -> onInviteSuccess(member, message), this::onInviteError);
        }
    }

    /**
     * Applies the same status change and report as the not-full path, skipped when the listener is
     * null.
     */
    private void onInviteSuccess(RTCMemberView member, AVIMTypedMessage message) throws Exception {
        if (listener != null) {
            member.connectStatus = 1;
            listener.onMemberChosen(member);
        }
    }

    private void onInviteError(Throwable throwable) throws Exception {
        ToastUtils.showToast(context, "发送连麦请求失败");
    }
}
