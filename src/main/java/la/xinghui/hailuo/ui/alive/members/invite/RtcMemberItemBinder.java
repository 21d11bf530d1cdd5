/*
 * Binds one member row in a picker of people to invite onto a real-time line. The row shows the
 * avatar, the nickname with the term highlighted when one is set, an online badge and a status
 * icon. Click handling is chosen on every bind from the shared RtcLineData. Choosing a member sets
 * its connectStatus to 1 and passes it to OnMemberChosenListener. That happens at once while the
 * line has room, or only after a transient invite message succeeds once it is full.
 */
package la.xinghui.hailuo.ui.alive.members.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.highlight.HighlightHelper;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.alive.members.ChooseRtcMemberDialog;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.DrawableUtils;

public class RtcMemberItemBinder extends BaseItemHolder<RTCMemberView> {

  /**
   * Read on every bind and click: isOpen, isFull, lineId and the connect-status lookup all come
   * from here, and it is used without a null check.
   */
  private RtcLineData lineData;
  private MessageAgent messageAgent;
  private ChooseRtcMemberDialog.OnMemberChosenListener listener;

  public RtcMemberItemBinder(Context context, RtcLineData lineData, MessageAgent messageAgent,
      ChooseRtcMemberDialog.OnMemberChosenListener listener) {
    super(context, R.layout.choose_rtc_lecture_members_item);
    this.lineData = lineData;
    this.listener = listener;
    this.messageAgent = messageAgent;
  }


  @Override
  protected void onBindViewHolder(BaseHolder baseHolder, @NonNull RTCMemberView rtcMemberView) {
    SimpleDraweeView avatarImg = (SimpleDraweeView) baseHolder.retrieveView(R.id.rtc_lecture_user_avatar);
    TextView nameTv = (TextView) baseHolder.retrieveView(R.id.rtc_lecture_members_name);
    RoundTextView onlineTv = (RoundTextView) baseHolder.retrieveView(R.id.rtc_online_tv);
    TextView statusTv = (TextView) baseHolder.retrieveView(R.id.rtc_choose_status_tv);
    avatarImg.setImageURI(rtcMemberView.avatar);
    if (TextUtils.isEmpty(rtcMemberView.term)) { // 没设置任期的显示普通用户名
      nameTv.setText(rtcMemberView.nickname);
    } else {
      String nickName = rtcMemberView.nickname;
      SpannableString spanString = new SpannableString(nickName);
      HighlightHelper.highlight(context, spanString, rtcMemberView.term);
      nameTv.setText(spanString);
    }
    // A closed line, or a row for the current user, falls to the else branch, which shows the
    // disturb icon and toasts that one cannot choose oneself.
    if (lineData.isOpen && !HailuoUtils.isCurrentUser(context, rtcMemberView.userId)) {
      int connectStatus = lineData.findConnectStatus(rtcMemberView);
      // Statuses 1, 2 and 3 all count as already invited, so clicks only toast; any other value
      // shows the arrow icon and makes the row invite on click.
      if (connectStatus == 1 || connectStatus == 3 || connectStatus == 2) {
        // Clearing the drawables matters because a recycled row may still carry the arrow or
        // disturb icon from an earlier bind.
        statusTv.setCompoundDrawables(null, null, null, null);
        statusTv.setText("已邀请");
        baseHolder.itemView.setOnClickListener(this::onInvitedClicked);
      } else {
        DrawableUtils.setTextDrawable(context, statusTv, R.drawable.icon_go_to_y2);
        statusTv.setText("");
        // Each bind replaces the itemView listener, and this lambda captures this bind's
        // rtcMemberView, so a recycled row invites the member it now shows.
        baseHolder.itemView.setOnClickListener(v -> this.onItemClicked(rtcMemberView, v));
      }
    } else {
      DrawableUtils.setTextDrawable(context, statusTv, R.drawable.ic_rtc_disturb);
      statusTv.setText("");
      baseHolder.itemView.setOnClickListener(this::onSelfClicked);
    }
    if (rtcMemberView.isOnline) {
      onlineTv.setText("在线");
      onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
    } else {
      onlineTv.setText("离线");
      onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y5));
    }
  }

  @SuppressLint("CheckResult")
  private void sendInvite(RTCMemberView rtcMemberView){
    // While the line has room, the member is chosen locally with no message sent; connectStatus 1
    // is what later binds treat as invited.
    if (!lineData.isFull){
      if (listener != null) {
        rtcMemberView.connectStatus = 1;
        listener.onMemberChosen(rtcMemberView);
      }
      return;
    }
    // A full line instead sends an INVITE_RTC_LINE transient message for lineId carrying the
    // member's id, avatar and name. The member is marked and reported only in onSuccess, and a
    // failure just toasts.
    TUser tUser = new TUser();
    tUser.userId = rtcMemberView.userId;
    tUser.avatar = rtcMemberView.avatar;
    tUser.name = rtcMemberView.nickname;
    AVIMRtcInstantMessage instantMessage = AVIMRtcInstantMessage.createRtcInstantMessage(lineData.lineId, AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(),true, tUser);
    // With no messageAgent, a full-line invite sends nothing and shows no feedback.
    if (messageAgent!= null) {
      messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {
        @Override
        public void onError(AVIMTypedMessage message, Exception e) {
          ToastUtils.showToast(context, "发送连麦请求失败");
        }

        @Override
        public void onSuccess(AVIMTypedMessage message) {
          if (listener != null) {
            rtcMemberView.connectStatus = 1;
            listener.onMemberChosen(rtcMemberView);
          }
        }
      });
    }
  }

  private void onItemClicked(RTCMemberView rtcMemberView, View view) {
    sendInvite(rtcMemberView);
  }

  private void onInvitedClicked(View view) {
    ToastUtils.showToast(context,"已邀请");
  }

  private void onSelfClicked(View view) {
    ToastUtils.showToast(context,"不能选择自己");
  }

}
