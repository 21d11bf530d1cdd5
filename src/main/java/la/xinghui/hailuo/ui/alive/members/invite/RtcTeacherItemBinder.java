/*
 * Binds a row holding a horizontal strip of teachers who can be invited onto a real-time line,
 * each cell drawn by the inner TeacherMemberAdapter. onCreateViewHolder sets up the strip once per
 * holder: its layout manager, and spacing sized so that four avatars span the screen.
 * onBindViewHolder then gives the strip a fresh adapter. The adapter applies the same click rules
 * as member rows from the shared RtcLineData. Choosing a teacher sets connectStatus to 1 and calls
 * OnMemberChosenListener, at once while the line has room, or after an invite is sent through the
 * conversation named by lineName.
 */
package la.xinghui.hailuo.ui.alive.members.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.alive.members.ChooseRtcMemberDialog;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.DrawableUtils;

public class RtcTeacherItemBinder extends BaseItemHolder<GetMemberResponse.RtcTeachersView> {

  private RtcLineData lineData;
  private ChooseRtcMemberDialog.OnMemberChosenListener listener;

  public RtcTeacherItemBinder(Context context, RtcLineData lineData, ChooseRtcMemberDialog.OnMemberChosenListener listener) {
    super(context, R.layout.quick_invite_teacher_cell);
    this.lineData = lineData;
    this.listener = listener;
  }

  @Override
  protected void onBindViewHolder(BaseHolder baseHolder, @NonNull GetMemberResponse.RtcTeachersView rtcTeachersView) {
    RecyclerView recv = (RecyclerView) baseHolder.retrieveView(R.id.qit_rv);
    // A new adapter per bind makes a recycled row show this bind's teacher list; lineData and
    // listener are passed through unchanged.
    TeacherMemberAdapter adapter = new TeacherMemberAdapter(context, lineData, rtcTeachersView.teachers,listener);
    recv.setAdapter(adapter);
  }


  @NonNull
  @Override
  protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup viewGroup) {
    BaseHolder baseHolder = super.onCreateViewHolder(inflater, viewGroup);
    RecyclerView rv = (RecyclerView) baseHolder.retrieveView(R.id.qit_rv);
    // Turned off so the inner strip takes no part in the outer list's nested scrolling.
    rv.setNestedScrollingEnabled(false);
    rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    int itemWidth = computeItemWidth();
    // Added here rather than on bind because each addItemDecoration call stacks another
    // decoration; doing it once per holder keeps the spacing from growing.
    rv.addItemDecoration(
        new VerticalDividerItemDecoration.Builder(context).colorResId(R.color.transparent)
            .sizeProvider((index, parent) -> {
              // The gap after the last cell is 15dp, matching the 15dp header gap before the
              // first; every other gap is itemWidth. The adapter is checked for null because it is
              // only attached later, in onBindViewHolder.
              if (rv.getAdapter() != null && rv.getAdapter().getItemCount() - 1 == index) {
                return PixelUtils.dp2px(15.0F);
              }
              return itemWidth;
            })
            .sizeHeaderDivider(PixelUtils.dp2px(15.0F))
            .build());
    return baseHolder;
  }

  /**
   * Gap width that lets four 54dp avatars plus two 15dp edge margins fill the screen: (screen −
   * 2·margin − 4·avatar) / 3. For example, on a 1080px screen where 15dp is 45px and 54dp is
   * 162px: (1080 − 90 − 648) / 3 = 114px. A fifth teacher or more is reached by scrolling.
   */
  private int computeItemWidth() {
    int screenWidth = ScreenUtils.getScreenWidth(context);
    float dividerDp = 15.0F;
    float avatarWidth = 54.0F;
    int count = 4;
    return Math.round(
        (float) (screenWidth - PixelUtils.dp2px(dividerDp) * 2 - PixelUtils.dp2px(avatarWidth) * count)
            / (count - 1));
  }

  private class TeacherMemberAdapter extends
      BaseRecvQuickAdapter<RTCMemberView> {

    private RtcLineData lineData;
    private ChooseRtcMemberDialog.OnMemberChosenListener listener;

    public TeacherMemberAdapter(Context context,
        RtcLineData lineData,
        List<RTCMemberView> data,
        ChooseRtcMemberDialog.OnMemberChosenListener listener) {
      super(context, data, R.layout.quick_invite_teacher_item);
      this.lineData = lineData;
      this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, RTCMemberView item, int pos) {
      SimpleDraweeView avatarImg = helper.getView(R.id.rtc_lecture_user_avatar);
      TextView nameTv = helper.getView(R.id.rtc_lecture_members_name);
      RoundTextView onlineTv = helper.getView(R.id.rtc_online_tv);
      TextView statusTv = helper.getView(R.id.rtc_choose_status_tv);
      avatarImg.setImageURI(item.avatar);
      nameTv.setText(item.nickname);
      // Same rules as member rows: a closed line or the current user gets the self-choice toast,
      // statuses 1–3 show invited, and any other status invites on click.
      if (lineData.isOpen && !HailuoUtils.isCurrentUser(context, item.userId)) {
        int connectStatus = lineData.findConnectStatus(item);
        if (connectStatus == 1 || connectStatus == 3 || connectStatus == 2) {
          // Cleared so a recycled cell drops the arrow or disturb icon left by an earlier bind.
          statusTv.setCompoundDrawables(null, null, null, null);
          statusTv.setText("已邀请");
          helper.itemView.setOnClickListener(this::onInvitedClicked);
        } else {
          DrawableUtils.setTextDrawable(context, statusTv, R.drawable.icon_go_to_y2);
          statusTv.setText("");
          helper.itemView.setOnClickListener(v -> this.onItemClicked(item, pos, v));
        }
      } else {
        DrawableUtils.setTextDrawable(context, statusTv, R.drawable.ic_rtc_disturb);
        statusTv.setText("");
        helper.itemView.setOnClickListener(this::onSelfClicked);
      }
      if (item.isOnline) {
        onlineTv.setText("在线");
        onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
      } else {
        onlineTv.setText("离线");
        onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y5));
      }
      // Both views end hidden in teacher cells, so only avatar and name are visible, while clicks
      // still follow the status rules set above.
      onlineTv.setVisibility(View.GONE);
      statusTv.setVisibility(View.GONE);
    }


    @SuppressLint("CheckResult")
    private void sendInvite(RTCMemberView rtcMemberView, int pos){
      // While the line has room, the teacher is chosen locally and no message is sent.
      if (!lineData.isFull){
        if (listener != null) {
          rtcMemberView.connectStatus = 1;
          listener.onMemberChosen(rtcMemberView);
        }
        return;
      }
      TUser tUser = new TUser();
      tUser.userId = rtcMemberView.userId;
      tUser.avatar = rtcMemberView.avatar;
      tUser.name = rtcMemberView.nickname;
      AVIMRtcInstantMessage instantMessage = AVIMRtcInstantMessage
          .createRtcInstantMessage(lineData.lineId,
              AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(),true, tUser);
      // When full, the invite goes through the conversation that ChatManager returns for lineName,
      // not a MessageAgent. If that lookup gives null, nothing is sent and no feedback is shown.
      // Otherwise success marks and reports the teacher, and an error toasts.
      AVIMConversation conversation = ChatManager.getInstance().getConversation(lineData.lineName);
      if (conversation!= null) {
        LeanchatUtils.sendMessage(conversation, instantMessage,true)
            .compose(RxUtils.io_main())
            .subscribe(message -> this.onSendSuccess(rtcMemberView, message), this::onSendError);
      }
    }

    private void onItemClicked(RTCMemberView rtcMemberView, int pos, View view) {
      sendInvite(rtcMemberView, pos);
    }

    private void onInvitedClicked(View view) {
      ToastUtils.showToast(context,"已邀请");
    }

    private void onSelfClicked(View view) {
      ToastUtils.showToast(context,"不能选择自己");
    }

    /**
     * Runs only from the send subscription; like the local path, it sets connectStatus 1 before
     * notifying the listener.
     */
    private void onSendSuccess(RTCMemberView rtcMemberView, AVIMTypedMessage message) throws Exception {
      if (listener != null) {
        rtcMemberView.connectStatus = 1;
        listener.onMemberChosen(rtcMemberView);
      }
    }
    private void onSendError(Throwable throwable) throws Exception {
      ToastUtils.showToast(context, "发送连麦请求失败");
    }
  }

}
