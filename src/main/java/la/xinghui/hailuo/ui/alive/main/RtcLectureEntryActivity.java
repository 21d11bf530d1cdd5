/*
 * Runs a live lecture room that can carry an RTC voice or video call. The lecture id, the style
 * and the newCreated flag come from the deep link that openAliveRoom builds, or from an intent
 * extra. RtcLecturePresenter loads the lecture detail and then calls the view methods here
 * (showHeader, showFooter, showDetail, showStats, setPageState and the others) to lay out the PPT,
 * speaker and bottom-bar views for the current lecture state. Joining the call always goes through
 * setCallerView. It asks for permissions, fetches a room token, builds the shared
 * AgoraPushPresenter held in streamer if there is none, and joins the channel. Engine callbacks
 * come back to onJoinedChannel, setRemoteAudioState, onStreamStopped and the volume and connection
 * handlers. resetRtc is the common teardown, and leaving the room runs through confirmExit, then
 * releaseRtcSession, then exitLecture.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.view.oper_menu.ChatPopMenuManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.LoadingDialog;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.alive.DemoPptEvent;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.event.alive.RtcPlaybackSetEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.response.alive.GetUserInfoResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCRoomView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.media.AudioPlayService;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.RtcLiveDamonService;
import la.xinghui.hailuo.ui.alive.chat.RtcLectureChatFragment;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.alive.dialog.AudienceViewMoreDialog;
import la.xinghui.hailuo.ui.alive.dialog.CountDownTimerDialog;
import la.xinghui.hailuo.ui.alive.dialog.HostViewMoreDialog;
import la.xinghui.hailuo.ui.alive.dialog.LectureStartLiveDialog;
import la.xinghui.hailuo.ui.alive.info.RtcLectureInfoActivity;
import la.xinghui.hailuo.ui.alive.main.lecture.CallInPresenter;
import la.xinghui.hailuo.ui.alive.main.lecture.RtcLecturePresenter;
import la.xinghui.hailuo.ui.alive.main.view.LectureAliveView;
import la.xinghui.hailuo.ui.alive.main.view.RtcLineView;
import la.xinghui.hailuo.ui.alive.members.ChooseRtcMemberDialog;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.alive.setting.RtcPlaybackRectrictionSetActivity;
import la.xinghui.hailuo.ui.alive.video.PlayBackVideoController;
import la.xinghui.hailuo.ui.alive.video.PlaybackProgressListener;
import la.xinghui.hailuo.ui.alive.view.RtcConnectPanelView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureBottomBarView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureHeaderView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureMiddleView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcSmallPanelView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoStatsListener;
import la.xinghui.hailuo.ui.live.callback.LiveViewCallback;
import la.xinghui.hailuo.ui.live.presenter.AgoraPushPresenter;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;
import la.xinghui.hailuo.ui.lecture.live_room.view.SuperLikeHelper;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.PlayerConfig;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the view for both presenters, the chat connection listener and the streamer's
 * callback target (setCallerView passes this to streamer.setCallback). showRtcDetail registers it
 * with ChatManager and onDestroy unregisters it.
 */
public class RtcLectureEntryActivity extends BaseActivity
    implements LectureAliveView, RtcLineView, ChatManager.ConnectionListener, LiveViewCallback,
    RtcRoomBtnsView.BtnsActionListener {
  /**
   * Created first in initData and read almost everywhere. It holds the loaded detailResponse, the
   * agoraId and the conversationId, plus the mode checks (isTeacher, isCallInProgress,
   * isRtcUserInSession, isAudienceMode).
   */
  RtcLecturePresenter presenter;
  /**
   * Receives RTC invites through onRtcMessage. onResume, onStop and onDestroy pass the activity's
   * lifecycle on to it (onShow, onHide, onDestroy).
   */
  private CallInPresenter messageHandler;
  @BindView(R.id.lecture_ppt_view) RtcLecturePptsView lecturePptView;
  @BindView(R.id.re_big_video_contrainer) ViewGroup bigVideoContrainer;
  @BindView(R.id.playback_video_view) IjkVideoView playbackVideoView;
  @BindView(R.id.rtc_lecture_header_view) RtcLectureHeaderView lectureHeaderView;
  @BindView(R.id.re_speaker_info) RtcLectureMiddleView lectureMiddleView;
  @BindView(R.id.re_room_btns_view) RtcRoomBtnsView rtcRoomBtnsView;
  @BindView(R.id.chat_contrainer) FrameLayout chatContrainer;
  @BindView(R.id.small_rtc_panel) RtcSmallPanelView smallRtcPanel;
  @BindView(R.id.rm_exceed_tips_view) View rtcMembersExceedTipsTv;
  /**
   * Taken from the "lectureId" query parameter, or from the "LECTURE_ID" intent extra when that is
   * absent. It is also the chat conversation id returned by getConversationId and the channel name
   * passed to joinChannel.
   */
  String lectureId;
  /**
   * Parsed from the "newCreated" query parameter and passed only to presenter.loadLectureDetail.
   * It stays false when the parameter is missing.
   */
  private boolean newCreated;
  /**
   * Built by setupPlaybackVideo and reused after that. While it is null no playback video exists,
   * and onAppBackground and setPlaybackResumed then skip their playback handling.
   */
  private PlayBackVideoController playbackController;
  private ALectureApiModel apiModel;
  @BindView(R.id.rtc_panel_view) RtcConnectPanelView rtcPanelView;
  @BindView(R.id.rtc_lecture_bottom_bar_view) RtcLectureBottomBarView rtcBottomBarView;
  @BindView(R.id.self_super_like_layout) SuperLikeLayout selfSuperLikeLayout;
  @BindView(R.id.other_super_like_layout) SuperLikeLayout otherSuperLikeLayout;
  /**
   * Null until either the host preview is granted (requestHostPreview) or a room token arrives in
   * setCallerView. Only resetRtc(true) sets it back to null, which is why most callbacks check it
   * before use.
   */
  AgoraPushPresenter streamer;

  @BindView(R.id.rtc_connect_status_tv) TextView rtcConnectStatusTv;

  private YJMessageAgent messageAgent;
  /**
   * Created on the first setStatusMessage(true, ...). resetRtc dismisses it and clears it, so the
   * next status message builds a new dialog.
   */
  private LoadingDialog statusDialog;
  /**
   * Assigned only in onRetryExhausted. The retry dialogs built for connection loss and failed
   * starts are passed as parameters to showRetryDialog and never stored here.
   */
  private TipsDialog tipsDialog;
  /**
   * Overwritten from the "style" query parameter. Only RTC_VIDEO (3) turns on line mode (see
   * isRtcLineActive); every other value, including this default, is treated as non-line mode.
   */
  private int style = EnterRoomResponse.RTC_AUDIO;

  /**
   * Page name and event name are reported to BaseActivity. The event name is the lecture id, so it
   * is null until initData has read it.
   */
  @Override protected String getPageName() {
    return "page-lecture";
  }

  @Override protected String getEventName() {
    return lectureId;
  }

  /**
   * Backgrounding keeps a call alive by starting the daemon service whenever a streamer exists. It
   * saves the playback position only when a video is playing and the controller is set to keep
   * playing. onResume stops the daemon and resumes the lean status check that is paused here.
   */
  @Override protected void onAppBackground() {
    // 如果在连麦模式
    if (streamer != null) {
      RtcLiveDamonService.startDaemon(activityContext, lectureId);
    }

    if (playbackController != null && playbackVideoView.isPlaying() && playbackController.keepPlaying) {
      presenter.savePlaybackState();
    }

    MsgBackupManager.temporaryStopLeanstatus(getCurrentUserId());
  }

  /**
   * Left empty; the foreground work runs in onResume instead.
   */
  @Override protected void onAppForeground() {
  }

  /**
   * Header pause button: the presenter asks for confirmation, and only once it completes are the
   * live badge and timer reset.
   */
  private void onPauseLiveClick(View view) {
    presenter.confirmPauseLecture(() -> {
      resetLiveViews();
    });
  }

  private void onLectureInfoClick(View view) {
    RtcLectureInfoActivity.start(activityContext, lectureId, isCallInProgress());
  }

  /**
   * A tap on the first child of the video container swaps the PPT and the video. The same helper
   * call backs most of the swap handlers below.
   */
  private void onChildViewClick(View view) {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  /**
   * Runs after presenter.startLectureAndPush succeeds in onStreamStopped(true). It starts the
   * elapsed timer, reports the Ongoing status and turns on the live badge.
   */
  private void onLiveStarted() {
    lectureMiddleView.startTimer();
    presenter.updateLectureStatus("Ongoing", LiveStatus.Ongoing);
    lectureHeaderView.setLive(true);
  }

  /**
   * Runs when the end-lecture request completes. Only video line mode then opens the playback
   * restriction settings for this lecture.
   */
  private void onLiveEnded() {
    lectureHeaderView.setLive(false);
    lectureMiddleView.stopTimer();
    if (isRtcLineActive()) {
      RtcPlaybackRectrictionSetActivity.start(activityContext, lectureId);
    }
  }

  private void resetLiveViews() {
    lectureHeaderView.setLive(false);
    lectureMiddleView.stopTimer();
  }

  /**
   * The presenter's listener is wrapped in a method reference, so the small panel calls the
   * listener's onClick with the tapped view.
   */
  @Override
  public void setCallInClickListener(View.OnClickListener listener) {
    smallRtcPanel.setOnClickListener(listener::onClick);
  }

  @Override
  public void setRtcShowing(boolean value) {
    if (value) {
      smallRtcPanel.setVisibility(View.VISIBLE);
    } else {
      smallRtcPanel.setVisibility(View.GONE);
    }
  }

  @Override
  public void setStatusMessage(boolean show, String msg) {
    // The dialog is created once, with the first message. If it already exists but is hidden, it
    // is shown again and its text is updated to the new message.
    if (show) {
      if (statusDialog == null) {
        statusDialog = new LoadingDialog(activityContext, msg);
        statusDialog.setCanceledOnTouchOutside(true);
        statusDialog.setCancelable(true);
      }
      if (statusDialog.isShowing()) {
        statusDialog.updateMsg(msg);
      } else {
        statusDialog.show();
        statusDialog.updateMsg(msg);
      }
    } else {
      if (statusDialog != null && statusDialog.isShowing()) {
        statusDialog.dismiss();
      }
    }
  }

  /**
   * Exit path for a user inside an RTC session. A host who is live must first pause the lecture on
   * the server, and only a successful response releases the call and finishes. A failed request
   * just hides the loading, so the user stays in the room. Any other user releases and exits at
   * once. superDismiss closes the confirmation dialog before any of this starts.
   */
  private void pauseLiveAndExit(NormalDialog dialog) {
    dialog.superDismiss();
    if (isCallInProgress() && presenter.isOnLiving()) {
      showLoading("正在暂停直播", false);
      // The 2000L argument is passed through to pauseLecture unchanged, and the disposable is
      // handed to addDisposable so the request is tied to the activity.
      getApiModel().pauseLecture(lectureId, null, 2000L, new RequestInf<ResponseBody>() {
        @Override
        public void loadSuccess(ResponseBody result) {
          // The host check is repeated because the response arrives later; the badge and timer are
          // only reset for a host.
          if (isCallInProgress()) {
            lectureHeaderView.setLive(false);
            lectureMiddleView.stopTimer();
          }
          releaseRtcSession();
          exitLecture();
          hideLoading();
        }

        @Override
        public void addDispose(Disposable disposable) {
          addDisposable(disposable);
        }

        @Override
        public void loadFailed(Throwable e) {
          hideLoading();
        }
      });
    } else {
      releaseRtcSession();
      exitLecture();
    }
  }

  /**
   * A playing replay is stopped through AudioPlayService before the call is released and the
   * activity finishes.
   */
  private void stopPlaybackAndExit(NormalDialog dialog) {
    dialog.superDismiss();
    AudioPlayService.sendStop(activityContext);
    releaseRtcSession();
    exitLecture();
  }

  private void onPendingStatusClick(View view) {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  private void onSpeakerSlotClick(View view) {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  private void onExceedTipsClick(View view) {
    SysUtils.sendUrlIntent(activityContext, AppConstants.WebUrls.advantageUrl);
  }

  private void onShareLectureClick(View view) {
    ShareLectureActivity.start(activityContext, lectureId);
  }

  private void onPlaybackCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer) {
    presenter.unbindPlaybackService();
  }

  /**
   * Confirming a retry dialog rejoins the call with autoPublish true. For a host that sets
   * streamer.resumeOnJoin, so publishing resumes after the join.
   */
  private void onTipsConfirm(TipsDialog tipsDialog) {
    tipsDialog.dismiss();
    setCallerView(null, true);
  }

  /**
   * Uses the field, which is set whenever onRetryExhausted wires this handler.
   */
  private void dismissTipsDialog() {
    tipsDialog.dismiss();
  }

  /**
   * The second button of the push-failed dialog also rejoins the call, in the same way as
   * onTipsConfirm.
   */
  private void onTipsCancel() {
    tipsDialog.dismiss();
    setCallerView(null, true);
  }

  /**
   * Handles the action label chosen in the user action sheet. callerView is the panel user that
   * was tapped, and targetView is the user the sheet passes back. The two speaker actions call
   * presenter.setSpeaker with the current pdf id and the current PPT id, so the slide position
   * carries over to the new speaker.
   */
  private void onRtcUserAction(RTCUserView callerView, RTCUserView targetView, String action) {
    switch (action) {
      case "设置为主讲人":
        presenter.setSpeaker(targetView.userId, presenter.getPdfId(), lecturePptView.getCurPptId());
        break;
      case "取消主讲人":
        // Hands the speaker role back to the lecturer, keeping the current pdf and PPT.
        presenter.setSpeaker(presenter.getLecturerId(), presenter.getPdfId(), lecturePptView.getCurPptId());
        break;
      // Both labels send the same RTC instant message carrying the label. Only the cancel label
      // uses the send result: success removes the caller from the panel, failure shows a toast.
      // For the hang-up label the callback does nothing here.
      case "取消连麦":
      case "挂断":
        RtcUiHelper.sendRtcInstantMessage(activityContext, lectureId, getMessageAgent(), targetView, action, new SendCallback() {
          @Override
          public void done(AVException e) {
            if (action.equals("取消连麦")) {
              if (e == null) {
                rtcPanelView.removeUser(callerView.userId);
              } else {
                ToastUtils.showToast(activityContext, "取消连麦失败~");
              }

            }
          }
        });
        break;
      // The panel switches the caller to the connecting state only after the reconnect message has
      // been sent without an error.
      case "重新连麦":
        RtcUiHelper.sendRtcInstantMessage(activityContext, lectureId, getMessageAgent(), targetView, action, new SendCallback() {
          @Override
          public void done(AVException e) {
            if (e == null) {
              rtcPanelView.startConnecting(callerView);
            }
          }
        });
        break;
      // Removal is local only: no message is sent, and the user simply leaves the panel list.
      case "移除":
        rtcPanelView.removeUser(callerView.userId);
        break;
    }
  }

  /**
   * Passing true to resetRtc releases the streamer and sets it to null, and it stops the
   * host preview. Any later join has to build a new streamer.
   */
  private void releaseRtcSession() {
    resetRtc(true);
  }

  /**
   * Order matters here. The offline room-state message goes out first, while the chat session is
   * still alive. Then the call-in dialog is closed and the PPT view is released and its audio
   * resumed. finish comes last.
   */
  private void exitLecture() {
    presenter.sendUserOnlineState(AVIMRoomStateMessage.ConnectType.USER_OFF_LINE);
    dismissCallInDialog();
    lecturePptView.release(this);
    lecturePptView.resumeAudio(this);
    finish();
  }

  /**
   * The Back key and the header back button both end up here. Inside an RTC session the user
   * confirms first, and the text differs for a host who is live. With a replay playing in
   * AudioPlayService the user also confirms, and the replay is stopped. In every other case the
   * activity releases and exits with no prompt.
   */
  private void confirmExit() {
    if (presenter.isRtcUserInSession()) {
      String msg = "正在连麦房间中，确认要退出吗";
      if (isCallInProgress() && presenter.isOnLiving()) {
        msg = "正在直播中，确认要退出吗";
      }
      NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, msg,
          getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
      dialog.setOnBtnClickL(dialog::dismiss, () -> {
        pauseLiveAndExit(dialog);
      });
    } else if (AudioPlayService.getInstance() != null && AudioPlayService.getInstance().isPlaying()) {
      NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "正在播放回放，确认要退出吗",
          getString(R.string.cancel_txt), getString(R.string.common_sure_exit));
      dialog.setOnBtnClickL(dialog::dismiss, () -> {
        stopPlaybackAndExit(dialog);
      });
    } else {
      releaseRtcSession();
      exitLecture();
    }
  }

  /**
   * && binds tighter than ||. A stamp is sent either by a teacher who is not the call-in host
   * while in audience mode, or by the call-in host while live. Any other page change sends
   * nothing.
   */
  private void sendPptStamp(String pptId) {
    if (isTeacher() && !isCallInProgress() && presenter.isAudienceMode()
        || isCallInProgress() && presenter.isOnLiving()) {
      presenter.sendPptStamp(pptId);
    }
  }

  /**
   * Returns null until the transaction in showRtcDetail has run, or when the container holds
   * another fragment type. Callers must check for that.
   */
  private RtcLectureChatFragment getChatFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_contrainer);
    if (fragment instanceof RtcLectureChatFragment) {
      return (RtcLectureChatFragment) fragment;
    }
    return null;
  }

  /**
   * Each call installs a new listener object, replacing the one before. onEntryClick and
   * setCallerView call it before opening the panel, so the listener is always in place by the time
   * the panel shows.
   */
  private void showRtcPanel() {
    rtcPanelView.setOnRtcPanelListener(new RtcConnectPanelView.RtcPanelListener() {
      @Override
      public void onHandsFreeChanged(boolean value) {
        if (streamer != null) {
          streamer.setSpeakerphone(value);
        }
      }

      @Override
      public void onInviteClick() {
        RtcLineData item = new RtcLineData();
        item.isOpen = true;
        item.lineId = lectureId;
        item.lineName = getCurrentUserId();
        item.users = rtcPanelView.getRtcUsers();
        item.isFull = presenter.isRtcUserInSession();
        ChooseRtcMemberDialog dialog = new ChooseRtcMemberDialog(activityContext, item, getMessageAgent());
        dialog.setListener(callerView -> {
          dialog.dismiss();
          if (!presenter.isRtcUserInSession()) {
            setCallerView(callerView, false);
          } else {
            rtcPanelView.onUserUpdated(callerView);
          }
        });
        dialog.show();
      }

      @Override
      public void onMuteChanged(boolean value) {
        if (streamer != null) {
          streamer.muteLocalAudio(value);
          rtcPanelView.onVolumeChanged(presenter.agoraId, 0);
          lectureMiddleView.setProgress(rtcPanelView.isCurrentAgoraId(presenter.agoraId), 0);
        }
      }

      @Override
      public void onHangdownClick() {
        if (isCallInProgress()) {
          NormalDialog dialog = RtcUiHelper.showMuteAllDialog(activityContext);
          dialog.setOnBtnClickL(dialog::dismiss, () -> {
            onDisconnectConfirmed(dialog);
          });
        } else {
          presenter.requestSpeakerPermission(false);
        }
      }

      // After hanging everyone up, a host who is not live and still in a session keeps the
      // streamer (resetRtc(false)), so resetRtc can restart the host preview. The PPT and video
      // layout is restored in video line mode, and the panel returns to its host form.
      private void onDisconnectConfirmed(NormalDialog dialog) {
        dialog.superDismiss();
        rtcPanelView.hangupAll(lectureId, getCurrentUserId());
        if (!presenter.isOnLiving() && presenter.isRtcUserInSession()) {
          resetRtc(false);
          if (isRtcLineActive()) {
            RtcUiHelper.restoreSwappedLayout(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
          }
          rtcPanelView.showAsHost();
        }
      }

      @Override
      public void onUserClick(RTCUserView user) {
        getApiModel().getUserInfo(user.agoraId, lectureId, new LoadingRequestCallback<GetUserInfoResponse>() {
          @Override
          public void loadSuccess(GetUserInfoResponse result) {
            super.loadSuccess(result);
            user.isSpeaker = result.detail.isSpeaker;
            user.role = result.detail.role;
            showUserOperations(user);
          }
        });
      }

      @Override
      public void onConnectFailed(RTCUserView user) {
        RtcUiHelper.sendRtcInstantMessage(activityContext, lectureId, getMessageAgent(), user, "取消连麦", new SendCallback() {
          @Override
          public void done(AVException e) {

          }
        });
      }

      @Override
      public void onPanelVisibilityChanged(boolean value) {
        if (value) {
          if (isCallInProgress()) {
            rtcBottomBarView.updateUsers(rtcPanelView.getRtcUsers(), rtcPanelView.isMuted());
          } else {
            smallRtcPanel.showUsers(rtcPanelView.getRtcUsers(), rtcPanelView.isMuted());
            smallRtcPanel.setVisibility(View.VISIBLE);
            smallRtcPanel.setOnClickListener(view -> onPanelToggleClick(view));
          }
        } else {
          if (!isCallInProgress()) {
            smallRtcPanel.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  private void onPanelToggleClick(View view) {
    rtcPanelView.togglePanel();
  }

  /**
   * The controller is reused across calls, but its background-play flag is read again from the
   * per-user preference each time. The poster goes into the controller's poster view, the player
   * gets the default config, and the stats and progress listeners are bound to this video. prepare
   * on the controller must come before start.
   */
  private void setupPlaybackVideo(VideoView videoView) {
    if (playbackController == null) {
      playbackController = new PlayBackVideoController(activityContext);
    }
    boolean isAllowPlayInBackground = AppPreferences.forCurrentUser(activityContext).getBoolean("ALLOW_VIDEO_PLAY_BG");
    playbackController.setAllowPlayInBackground(isAllowPlayInBackground);
    playbackController.setOnShareListener(view -> onShareLectureClick(view));
    playbackController.setOnCompletionListener(player -> onPlaybackCompletion(player));
    FrescoLoader
        .with(this)
        .actualScaleType(ImageView.ScaleType.FIT_CENTER)
        .load(videoView.cover.url)
        .placeholder(R.color.black).into(playbackController.getPosterView());
    playbackController.setTitle(videoView.title);
    PlayerConfig.PlayerConfigBuilder configBuilder = new PlayerConfig.PlayerConfigBuilder();
    configBuilder.useDefaults();
    playbackVideoView.setPlayerConfig(configBuilder.build());
    playbackVideoView.setVideoController(playbackController);
    playbackVideoView.setVideoListener(new VideoStatsListener(activityContext, playbackVideoView, videoView));
    playbackVideoView.setVideoProgressListener(new PlaybackProgressListener(videoView));
    playbackVideoView.setUrl(videoView.getPlayUrl());
    playbackController.prepare();
    playbackVideoView.start();
  }

  @SuppressLint("DefaultLocale")
  public static void openAliveRoom(Context context, String lectureId, int type, boolean newCreated) {
    String url = String.format("bookr://club.bookr/aliveRoom?lectureId=%s&style=%d&newCreated=%b", lectureId, type, newCreated);
    SysUtils.sendUrlIntent(context, url);
  }

  /**
   * ButterKnife must bind before initData, because initViews reads the bound views. The EventBus
   * registration made here is matched by the unregister in onDestroy.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rtc_lecture_entry);
    ButterKnife.bind(this);
    StatusBarUtils.setColor(this, getResources().getColor(R.color.rtc_lecture_bg_color));
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    EventBus.getDefault().register(this);
    initData();
  }

  /**
   * The presenters are created before the parameters are read, since initViews and the view
   * callbacks rely on them.
   */
  private void initData() {
    presenter = new RtcLecturePresenter(this);
    messageHandler = new CallInPresenter(this);
    initLoadingAndRetry(this);
    lectureId = queryParams.get("lectureId");
    String style = queryParams.get("style");
    String fresh = queryParams.get("newCreated");
    // A style that is not a decimal integer makes parseInt throw. A missing style keeps the audio
    // default.
    if (style != null) {
      this.style = Integer.parseInt(style);
    }
    // parseBoolean gives true only for "true", ignoring case; any other text gives false.
    if (fresh != null) {
      this.newCreated = Boolean.parseBoolean(fresh);
    }
    // If neither the query nor the intent supplies an id, the views are never set up and no detail
    // is loaded.
    if (lectureId == null) {
      lectureId = getIntent().getStringExtra("LECTURE_ID");
    } if (lectureId != null) {
      initViews();
    }
  }

  /**
   * The PPT view gets the middle view's video view and the big container, so RtcUiHelper can swap
   * content between them. Loading the detail starts the presenter callbacks that fill the page.
   * onRetry runs this again.
   */
  private void initViews() {
    lecturePptView.userVideoView = lectureMiddleView.userVideoView;
    lecturePptView.videoContainer = bigVideoContrainer;
    lecturePptView.setStyle(style);
    rtcRoomBtnsView.setOnBtnsActionListener(this);
    lectureMiddleView.setVideoMode(isRtcLineActive());
    presenter.loadLectureDetail(newCreated);
  }

  /**
   * The style is passed so the action sheet can differ between audio and video line mode. The
   * callback keeps this user as callerView.
   */
  private void showUserOperations(RTCUserView user) {
    RtcUiHelper.showUserActionSheet(activityContext, style, user, presenter.isOnLiving(),
        (targetView, action) -> onRtcUserAction(user, targetView, action));
  }

  /**
   * True only when a streamer exists and reports the presenter's agoraId as joined.
   */
  private boolean isInChannel() {
    AgoraPushPresenter pushPresenter = streamer;
    return pushPresenter != null && pushPresenter.hasUser(presenter.agoraId);
  }

  // 主讲人在连麦直播模式下申请权限并开启本地预览
  private void requestHostPreview() {
    if (!presenter.isLectureEnded() && isTeacher() && isRtcLineActive()) {
      // Request code 101 separates this camera and microphone request from the join request below,
      // which uses 102.
      PermissionHelper.requestPermissions(this, 101,
          new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
          new PermissionHelper.PermissionCallback() {
            // A tap on the preview surface swaps the PPT and the video, in the same way as the
            // other preview handlers.
            private void onPreviewClick(View view) {
              RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
              PermissionHelper.showSettingDialog(activityContext);
            }

            @Override
            public void onPermissionGranted() {
              // The streamer config comes from presenter.detailResponse.room, so the lecture detail
              // must already be loaded. An existing streamer is reused as is, with its earlier
              // config.
              if (streamer == null) {
                streamer = new AgoraPushPresenter(activityContext, true);
                streamer.streamConfig = presenter.detailResponse.room.streamConfigView;
                streamer.beautyOptions = presenter.detailResponse.room.toBeautyOptions();
              }
              lectureMiddleView.userVideoView.setContainerVisible(true);
              streamer.startLocalPreview(RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView),
                  view -> onPreviewClick(view));
            }
          });
    }
  }

  /**
   * Retrying from the loading error state runs initViews again, which reloads the lecture detail.
   */
  @Override
  protected void onRetry() {
    initViews();
  }

  @Override
  public ALectureApiModel getApiModel() {
    if (apiModel == null) {
      apiModel = new ALectureApiModel(activityContext);
    }
    return apiModel;
  }

  /**
   * Stays null while the conversation id is unknown, and is created on a later call. isSendToYj is
   * copied from the detail's backup flag only at creation. After that only UseBackupMsgEvent
   * changes it.
   */
  @Override
  public YJMessageAgent getMessageAgent() {
    if (messageAgent == null) {
      if (getCurrentUserId() != null) {
        messageAgent = new YJMessageAgent(ChatManager.getInstance().getConversation(getCurrentUserId()));
        if (presenter.detailResponse != null) {
          messageAgent.isSendToYj = presenter.detailResponse.backup;
        }
      }
    }
    return messageAgent;
  }

  @Override
  public AgoraPushPresenter getPushPresenter() {
    return streamer;
  }

  @Override
  public boolean isTeacher() {
    return presenter.isTeacher();
  }

  @Override
  public boolean isCallInProgress() {
    return presenter.isCallInProgress();
  }

  /**
   * The value is the presenter's conversationId. onEvent compares incoming messages against it,
   * and the message backup manager is keyed by it.
   */
  @Override
  public String getCurrentUserId() {
    return presenter.conversationId;
  }

  @Override
  public Context getViewContext() {
    return activityContext;
  }

  /**
   * Re-invites a user by sending the reconnect message. The user's connectStatus becomes 1 on
   * success and 2 on failure, and the panel is refreshed in both cases.
   */
  @Override
  public void bindUserView(RTCUserView user) {
    RtcUiHelper.sendRtcInstantMessage(activityContext, lectureId, getMessageAgent(), user, "重新连麦", new SendCallback() {
      @Override
      public void done(AVException e) {
        if (e == null) {
          user.connectStatus = 1;
        } else {
          ToastUtils.showToast(activityContext, "连麦失败~");
          user.connectStatus = 2;
        }
        rtcPanelView.onUserUpdated(user);
      }
    });
  }

  /**
   * Turns a simple user into a full panel entry with role 2 and connectStatus 1, then opens the
   * panel if it is hidden.
   */
  @Override
  public void addUserView(RTCSimplyUserView user) {
    RTCUserView data = new RTCUserView();
    data.role = 2;
    data.userId = user.userId;
    data.agoraId = user.agoraId;
    data.nickname = user.nickname;
    data.avatar = user.avatar;
    data.connectStatus = 1;
    rtcPanelView.onUserUpdated(data);
    if (rtcPanelView.getVisibility() == View.GONE) {
      rtcPanelView.togglePanel();
    }
  }

  @Override
  public void hideControls() {
    // Only closes the panel while a session exists and the panel is showing.
    if (presenter.isRtcUserInSession() && rtcPanelView.getVisibility() == View.VISIBLE) {
      rtcPanelView.closePanel();
    }
  }

  @Override
  public void showStats(GetDetailResponse response) {
    // Puts PPT and video back in their normal places in line mode before the stopped-state views
    // are filled in.
    if (isRtcLineActive()) {
      RtcUiHelper.restoreSwappedLayout(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
    }
    if (isCallInProgress()) {
      rtcRoomBtnsView.startFloatPptAnimation();
    }
    lectureMiddleView.setStatus(2);
    lectureMiddleView.setRtcInfoDesc(response.detail.start);
    // Reads as (teacher and in session) or call-in host. These users see the bound PPT with the
    // last stamp when PPTs exist, and the poster otherwise.
    if (isTeacher() && presenter.isRtcUserInSession() || isCallInProgress()) {
      lecturePptView.setLectureDescVisible(false);
      if (response.detail.hasPpts()) {
        lecturePptView.setFullIconVisible(true);
        lecturePptView.bindLecture(response.user, response.detail);
        lecturePptView.showStamp(response.detail.getLastPptStampView(), false);
      } else {
        lecturePptView.setFullIconVisible(false);
        showPoster(response.detail);
      }
    } else {
      if (presenter.isRtcUserInSession()) {
        if (!presenter.isRtcUserInSession()) {
          setAudioEnabled(false);
        }
      } else {
        setAudioEnabled(true);
      }
      lecturePptView.setFullIconVisible(true);
      lecturePptView.setLectureDescVisible(false);
      if (response.detail.hasPpts()) {
        lecturePptView.bindLecture(response.user, response.detail);
      } else {
        showPoster(response.detail);
      }
    }
    // These run on every path, so the stopped state always ends with the indicator shown and the
    // bottom bar shown.
    lecturePptView.showIndicator();
    lecturePptView.setBottomBarHidden(false);
    lecturePptView.onLectureStopped();
  }

  /**
   * State before the lecture starts: audio is off, the poster is shown and a countdown runs to
   * startTs. The bottom bar is hidden on every branch. A teacher in line mode also loses the
   * full-screen icon and the indicators.
   */
  @Override
  public void showDetailTitle(GetDetailResponse response) {
    lectureMiddleView.setStatus(1);
    lectureMiddleView.setRtcInfoDesc(response.detail.start);
    rtcRoomBtnsView.hideFloatPpt();
    setAudioEnabled(false);
    showPoster(response.detail);
    lecturePptView.showLiveCountdown(response.detail.startTs);
    if (isRtcLineActive()) {
      lecturePptView.hideIndicators();
      if (isTeacher()) {
        lecturePptView.setBottomBarHidden(true);
        lecturePptView.setFullIconVisible(false);
      } else {
        lecturePptView.setBottomBarHidden(true);
      }
    } else {
      lecturePptView.setBottomBarHidden(true);
    }
  }

  @Override
  public String getConversationId() {
    return lectureId;
  }

  /**
   * Only releases the PPT view; the call and the page views are left as they are.
   */
  @Override
  public void stopLive() {
    lecturePptView.release(this);
  }

  /**
   * False pauses the playback and records in keepPlaybackFlag whether it was running. True
   * resumes it only when that flag is set, and then clears the flag. A controller set to keep
   * playing is never paused here.
   */
  @Override
  public void setPlaybackResumed(boolean resumed) {
    if (resumed) {
      if (presenter.keepPlaybackFlag) {
        // 恢复之前暂停的回放
        if (playbackController != null) {
          playbackVideoView.resume();
          presenter.keepPlaybackFlag = false;
        }
      }
    } else {
      if (playbackController != null && !playbackController.keepPlaying) {
        presenter.keepPlaybackFlag = playbackVideoView.isPlaying();
        playbackVideoView.pause();
      }
    }
  }

  @Override
  public void setSpeaking(boolean speaking) {
    // The PPT state is reset only when speaking stops in audience mode.
    if (!speaking && presenter.isAudienceMode()) {
      lecturePptView.resetPptState();
    }
    // The speaker flag on the PPT view and the switch-camera button both follow speaking, and then
    // the presenter refreshes the lecture state.
    lecturePptView.speaker = speaking;
    rtcRoomBtnsView.hideSwitchCameraIfNeeded(speaking);
    presenter.refreshLectureState();
  }

  @Override
  public void setAudioEnabled(boolean enabled) {
    lecturePptView.setAudioMode(this, enabled);
  }

  @Override
  public void showPendingView(RTCRecentPendingView pendingView) {
    smallRtcPanel.showPending(pendingView);
  }

  @Override
  public void showRecentPending(RTCRecentPendingView pendingView) {
    smallRtcPanel.showPending(pendingView);
  }

  @Override
  public void showLecture(RTCLectureView lecture) {
    lecturePptView.setLecture(lecture);
  }

  /**
   * The room name is always updated, and the start time only when enableDesc is set. A tap on the
   * first video in the container swaps it with the PPT, but only outside playback mode and only
   * when the container already holds a child view.
   */
  @Override
  public void updateLecture(RTCLectureView lecture, boolean enableDesc) {
    lectureMiddleView.setRoomName(lecture.name);
    if (enableDesc) {
      lectureMiddleView.setRtcInfoDesc(lecture.start);
    }

    lectureMiddleView.setOnClickListener(view -> onLectureInfoClick(view));
    ViewGroup videoContrainer = lectureMiddleView.userVideoView.videoContainer;
    if (videoContrainer.getChildCount() > 0) {
      if (!lecturePptView.playbackMode) {
        videoContrainer.getChildAt(0).setOnClickListener(view -> onChildViewClick(view));
      }
    }
  }

  @Override
  public void setWebPptMode(boolean started) {
    lecturePptView.setWebPptMode(started);
  }

  /**
   * Detail before the start: status 0, audio off, poster and countdown, and the bottom bar hidden
   * for every role. Only a teacher gets the lecture bound to the PPT view, and in line mode also
   * loses the full-screen icon.
   */
  @Override
  public void updateDetail(GetDetailResponse detail) {
    if (isTeacher()) {
      lecturePptView.setLecture(detail.detail);
      if (isRtcLineActive()) {
        lecturePptView.setFullIconVisible(false);
        lecturePptView.setBottomBarHidden(true);
      } else {
        lecturePptView.setBottomBarHidden(true);
      }
    } else {
      lecturePptView.setBottomBarHidden(true);
    }
    rtcRoomBtnsView.hideFloatPpt();
    setAudioEnabled(false);
    showPoster(detail.detail);
    lecturePptView.showLiveCountdown(detail.detail.startTs);
    lectureMiddleView.setStatus(0);
    lectureMiddleView.setRtcInfoDesc(detail.detail.start);
  }

  /**
   * With PPTs, the PPT view is bound and jumps to the last stamp, with indicators shown. Without
   * them it falls back to the poster and hides the full-screen icon.
   */
  @Override
  public void updateDetailTitle(GetDetailResponse detail) {
    if (detail.detail.hasPpts()) {
      lecturePptView.setFullIconVisible(true);
      lecturePptView.bindLecture(detail.user, detail.detail);
      lecturePptView.showStamp(detail.detail.getLastPptStampView(), false);
      lecturePptView.showIndicators();
    } else {
      lecturePptView.setFullIconVisible(false);
      showPoster(detail.detail);
    }
  }

  /**
   * A null speaker is ignored. Inside a session the panel learns the speaker id even when there is
   * no avatar. An avatar then shows at once in session outside line mode, or after a 3000 ms delay
   * in audience mode.
   */
  @Override
  public void showSpeaker(TUser speaker) {
    if (speaker == null) {
      return;
    }
    if (presenter.isRtcUserInSession()) {
      rtcPanelView.onSpeakerChanged(speaker.userId);
    }
    if (speaker.avatar == null) {
      return;
    }
    if (presenter.isRtcUserInSession()) {
      if (!isRtcLineActive()) {
        lectureMiddleView.setAvatar(speaker.avatar);
      }
    } else if (presenter.isAudienceMode()) {
      lectureMiddleView.loadAvatarDelayed(speaker.avatar, 3000L);
    }
  }


  /**
   * Only the host tracks the count, writing it into detailResponse.room.total. With a limit of
   * 100, a count of 100 or more shows the exceed tip, which links to the advantage page. The tip
   * is not hidden here when the count falls again.
   */
  @Override
  public void setOnlineCount(int count) {
    if (isCallInProgress()) {
      GetDetailResponse response = presenter.detailResponse;
      if (response != null) {
        response.room.total = count;
        int limit = response.room.limit;
        // 房间人数达到上限时显示提示
        if (count >= limit) {
          rtcMembersExceedTipsTv.setVisibility(View.VISIBLE);
          rtcMembersExceedTipsTv.setOnClickListener(view -> onExceedTipsClick(view));
        }
      }
    }
  }

  /**
   * For an audience member with the panel closed, likes from others float up from a fixed spot.
   * The x position is the bottom bar's width minus 83 dp. The y position is the bar's screen top
   * minus the like layout's screen top, so a bar at 1800 px and a layout at 200 px give y = 1600.
   * The bar's counter is updated in every case.
   */
  @Override
  public void addLikes(int likeCount) {
    if (!isCallInProgress() && rtcPanelView.getVisibility() != View.VISIBLE) {
      int[] xy = new int[2];
      int[] parent = new int[2];
      rtcBottomBarView.getLocationOnScreen(xy);
      otherSuperLikeLayout.getLocationOnScreen(parent);
      int x = rtcBottomBarView.getWidth() - PixelUtils.dp2px(83.0F);
      int y = xy[1] - parent[1];
      otherSuperLikeLayout.setLikeOrigin(x, y);
    }
    rtcBottomBarView.addLikes(likeCount);
  }

  /**
   * Room state with a status description: status 3 and the poster, with the bottom bar hidden for
   * every role. Audio is switched off for everyone except the call-in host. A teacher in line mode
   * also has the indicators and the full-screen icon hidden.
   */
  @Override
  public void setPageState(GetDetailResponse response) {
    lectureMiddleView.setStatus(3);
    lectureMiddleView.setRtcInfoDesc(response.detail.start);
    if (isCallInProgress()) {
      rtcRoomBtnsView.startFloatPptAnimation();
    }
    if (isRtcLineActive()) {
      RtcUiHelper.restoreSwappedLayout(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
    }
    showPoster(response.detail);
    if (!isCallInProgress() && !isTeacher()) {
      lecturePptView.setBottomBarHidden(true);
      setAudioEnabled(false);
    } else {
      if (!isCallInProgress()) {
        setAudioEnabled(false);
      }
      if (isRtcLineActive() && isTeacher()) {
        lecturePptView.hideIndicators();
        lecturePptView.setFullIconVisible(false);
        lecturePptView.setBottomBarHidden(true);
      } else {
        lecturePptView.setBottomBarHidden(true);
      }
    }
    lecturePptView.showLiveStatusText(response.room.statusDesc);
  }

  /**
   * Wires the header buttons, the PPT actions and the bottom bar. Starting a live lecture takes
   * three steps: a dialog to pick the pdf and material, then a countdown dialog, then applyPpt.
   */
  @Override
  public void resetUi() {
    lectureHeaderView.setOnBackListener(view -> onBackClick(view));
    lectureHeaderView.setOnShareListener(view -> onHeaderShareClick(view));
    lectureHeaderView.setOnPauseLiveListener(view -> onPauseLiveClick(view));
    lectureHeaderView.setOnEndLiveListener(view -> onEndLiveClick(view));
    lecturePptView.setPptOperListener(new RtcLecturePptsView.PptOperListener() {
      @Override
      public void onStart() {
        CoursewareManagementActivity.start(activityContext, lectureId, false);
      }

      @Override
      public void onPreview() {
        RtcLectureEntryActivity.this.onPreview();
      }

      @Override
      public void onStop() {
        presenter.endLecture(() -> {
          openPlaybackSettings();
        });
      }

      @Override
      public void onStartLive(boolean paused) {
        LectureStartLiveDialog dialog = new LectureStartLiveDialog(activityContext,
            lectureId, paused, (pdfId, materialId) -> {
          startCountDownThen(pdfId, materialId);
        });
        dialog.show();
      }

      @Override
      public void onPptChanged(String pptId) {
        sendPptStamp(pptId);
      }

      @Override
      public void onMessageSent(String message) {
        presenter.givePauseReason(message);
      }

      private void applyPpt(String pdfId, String materialId) {
        // The two callback values (the chosen pdf and material) are kept for the start request.
        presenter.pendingPdfId = pdfId;
        presenter.pendingMaterialId = materialId;
        // Inside a session the stream is published straight away, and onStreamStopped then reports
        // the outcome. Without a session the user joins first, with autoPublish true, so a host
        // publishes once the join completes.
        if (presenter.isRtcUserInSession()) {
          if (streamer != null) {
            showLoading(true, "正在开启直播");
            streamer.publishStream();
          }
        } else {
          setCallerView(null, true);
        }
      }

      private void startCountDownThen(String pdfId, String materialId) {
        CountDownTimerDialog dialog = new CountDownTimerDialog(activityContext, () -> {
          applyPpt(pdfId, materialId);
        });
        dialog.show();
      }

      // Ending the lecture clears the live badge. Playback restrictions are offered only in video
      // line mode.
      private void openPlaybackSettings() {
        lectureHeaderView.setLive(false);
        if (isRtcLineActive()) {
          RtcPlaybackRectrictionSetActivity.start(activityContext, lectureId);
        }
      }
    });

    rtcBottomBarView.setOnBottomBarActionListener(new RtcLectureBottomBarView.OnBottomBarActionListener() {
      @Override
      public void onEntryClick(View view) {
        // The panel listener is installed before the toggle, so its visibility callback is in
        // place when the panel opens.
        showRtcPanel();
        rtcPanelView.togglePanel();
      }

      @Override
      public void onPauseClick(View view) {
        presenter.openQuestions();
      }

      @Override
      public void onMoreClick(View view) {
        if (isCallInProgress()) {
          new HostViewMoreDialog(activityContext, lectureId, false, presenter.isLectureEnded()).show();
        } else {
          new AudienceViewMoreDialog(activityContext, lectureId).show();
        }
      }

      @Override
      public void onChatClick(View view) {
        if (presenter.isLectureEnded()) {
          ToastUtils.showToast(activityContext, "直播已结束，不能发言");
          return;
        }
        if (rtcPanelView.getVisibility() == View.VISIBLE) {
          rtcPanelView.setVisibility(View.GONE);
        }
        RtcLectureChatFragment chatFragment = getChatFragment();
        if (chatFragment != null) {
          chatFragment.showInputDialog();
        }
      }

      @Override
      public void onMessageSend(AVIMTypedMessage message, boolean resend) {
        // The resend flag is not passed on; every message is sent with true.
        getMessageAgent().sendMessage(message, true);
      }
    });
  }

  private void onHeaderShareClick(View view) {
    ShareLectureActivity.start(activityContext, lectureId);
  }

  private void onBackClick(View view) {
    confirmExit();
  }

  @Override
  public void onRtcMessage(AVIMRtcInstantMessage message) {
    // The presenter marks the message as read before the call-in presenter handles the invite.
    presenter.markRtcMessageRead();
    messageHandler.onRtcInvite(message);
  }

  @Override
  public void onCoursewareClick() {
    CoursewareManagementActivity.start(activityContext, lectureId, false);
  }

  @Override
  public void showDetailInfo(RTCLectureView lecture, LiveStatus status) {
    rtcBottomBarView.updateLiveStatus(status, isCallInProgress());
  }

  @Override
  public void onPreview() {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  @Override
  public void showLoading(boolean show, String msg) {
    // A show request maps to the base showLoading with its second argument true; hiding maps to
    // hideLoading.
    if (show) {
      showLoading(msg, true);
    } else {
      hideLoading();
    }
  }

  @Override
  public void showConnectRejected(String userId, String rejectReason) {
    rtcPanelView.onConnectRejected(userId, rejectReason);
  }

  @Override
  public void dismissCallInDialog() {
    messageHandler.dismissCallInDialog();
  }

  @Override
  public int getUserIndex(String userId) {
    return rtcPanelView.indexOfUser(userId);
  }

  @Override
  public void setRtcLocked(boolean locked) {
    rtcPanelView.setOperable(!locked);
  }

  @Override
  public String getCurrentPptId() {
    if (lecturePptView == null) {
      return null;
    }
    return lecturePptView.getCurPptId();
  }

  /**
   * Expects streamer to be non-null. The preview goes into whichever container currently holds the
   * video, so it follows a swapped layout.
   */
  @Override
  public void setupLocalPreview(boolean value) {
    lectureMiddleView.userVideoView.setContainerVisible(true);
    streamer.setupLocalPreview(value, RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView),
        view -> onPendingStatusClick(view));
  }

  @Override
  public void setupRemoteVideo(int agoraId) {
    lectureMiddleView.userVideoView.setContainerVisible(true);
    ViewGroup group = RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView);
    streamer.setupRemoteVideo(group, agoraId, view -> onSpeakerSlotClick(view));
  }

  /**
   * Both muting and unmuting reset the user's meter to 0. The middle view mirrors the meter only
   * while the panel is hidden.
   */
  @Override
  public void onAudioMuted(int agoraId, boolean muted) {
    rtcPanelView.onVolumeChanged(agoraId, 0);
    if (rtcPanelView.getVisibility() == View.GONE) {
      lectureMiddleView.setProgress(rtcPanelView.isCurrentAgoraId(agoraId), 0);
    }
  }

  @Override
  public void onVolumeIndication(int agoraId, int volume) {
    rtcPanelView.onVolumeChanged(agoraId, volume);
    if (rtcPanelView.getVisibility() == View.GONE) {
      lectureMiddleView.setProgress(rtcPanelView.isCurrentAgoraId(agoraId), volume);
    }
  }

  /**
   * Only state 5 with a reason above 1 is handled; every other combination is ignored. The call is
   * torn down but the streamer object is kept. The live views are cleared, and a retry dialog
   * offers to rejoin through onTipsConfirm.
   */
  @Override
  public void onConnectionStateChanged(int state, int reason) {
    if (state == 5 && reason > 1) {
      resetRtc(false);
      lectureMiddleView.stopTimer();
      lectureHeaderView.setLive(false);
      presenter.setPendingTip(null);
      showRetryDialog(RtcUiHelper.createTipsDialog(activityContext, "网络连接失败，直播已暂停", "重新连接"));
    }
  }

  @Override
  public void onNewQuestion() {
    if (isCallInProgress()) {
      rtcBottomBarView.addQuestion();
    }
  }

  @Override
  public void switchCamera() {
    AgoraPushPresenter pushPresenter = streamer;
    if (pushPresenter != null) {
      pushPresenter.switchCamera();
    }
  }

  public void onInputConfirmed(View view, String text) {
    presenter.givePauseReason(text);
  }

  /**
   * Central join path. If the user is already in the channel, a non-host just opens the panel.
   * Otherwise the panel is prepared and a non-teacher's audio PPT is stopped. The camera
   * permission is added only for a teacher or the call-in host in video line mode; everyone else
   * asks for the microphone alone.
   */
  @Override
  public void setCallerView(RTCUserView user, boolean autoPublish) {
    if (streamer != null && streamer.hasUser(presenter.agoraId)) {
      if (!isCallInProgress() && rtcPanelView.getVisibility() != View.VISIBLE) {
        rtcPanelView.togglePanel();
      }
    } else {
      if (!isCallInProgress()) {
        showRtcPanel();
        rtcPanelView.showPanel();
      }
      if (!isTeacher()) {
        lecturePptView.stopAudioPpt(this);
      }
      String[] perm;
      if (isTeacher() || isCallInProgress()) {
        if (isRtcLineActive()) {
          perm = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        } else {
          perm = new String[] {Manifest.permission.RECORD_AUDIO};
        }
      } else {
        perm = new String[] {Manifest.permission.RECORD_AUDIO};
      }
      PermissionHelper.requestPermissions(this, 102, perm, new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
          showLoading(true, "加入连麦中...");
          // The token request runs only after the permissions are granted; a denial shows the
          // settings dialog instead.
          getApiModel().getRoomToken(lectureId, new RequestInf<GetRoomTokenResponse>() {
            @Override
            public void loadSuccess(GetRoomTokenResponse result) {
              // An existing streamer is reused, with its earlier config; a new one takes its
              // stream and beauty settings from the loaded detail.
              if (streamer == null) {
                streamer = new AgoraPushPresenter(activityContext, isRtcLineActive());
                streamer.streamConfig = presenter.detailResponse.room.streamConfigView;
                streamer.beautyOptions = presenter.detailResponse.room.toBeautyOptions();
              }
              streamer.setCallback(RtcLectureEntryActivity.this);
              streamer.pushUrl = result.pushUrl;
              streamer.liveEnabled = isCallInProgress();
              // Only the call-in host is live-enabled, and only a live host with autoPublish
              // resumes publishing on join. For example, a host rejoining from a retry dialog gets
              // true, and an audience member always gets false.
              streamer.resumeOnJoin = streamer.liveEnabled && autoPublish;
              streamer.localUserView = user;
              streamer.joinChannel(result.token, lectureId, presenter.agoraId);
            }

            @Override
            public void addDispose(Disposable disposable) {
              addDisposable(disposable);
            }

            // A failed token request leaves any streamer alone. The host's panel bottom is hidden
            // and the bar goes back to host mode, then the loading is hidden.
            @Override
            public void loadFailed(Throwable e) {
              if (isCallInProgress()) {
                rtcPanelView.setBottomVisible(false);
                rtcBottomBarView.setHostMode(true);
              }
              showLoading(false, null);
            }
          });
        }

        @Override
        public void onPermissionDenied(String[] permissions) {
          PermissionHelper.showSettingDialog(activityContext);
        }
      });
    }
  }

  /**
   * Marks the push state as 1 and opens the panel for a non-host. The user's own info is then
   * fetched: a speaker who is not the host starts the local preview, and the entry is shown in the
   * panel with connectStatus 3.
   */
  @Override
  public void onJoinedChannel(int agoraId) {
    if (streamer != null) {
      streamer.pushState = 1;
      if (!isTeacher()) {
        lecturePptView.stopAudioPpt(this);
      }
      if (!isCallInProgress()) {
        if (rtcPanelView.getVisibility() != View.VISIBLE) {
          rtcPanelView.togglePanel();
        }
      }

      getApiModel().getUserInfo(agoraId, lectureId, new LoadingRequestCallback<GetUserInfoResponse>(false) {
        private void onSpeakerLayoutClick(View view) {
          RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
        }

        @Override
        public void loadSuccess(GetUserInfoResponse result) {
          if (result.detail.isSpeaker && !result.detail.isHost()) {
            lectureMiddleView.userVideoView.setContainerVisible(true);
            streamer.setupLocalPreview(true, RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView),
                view -> onSpeakerLayoutClick(view));
          }
          result.detail.connectStatus = 3;
          rtcPanelView.onUserUpdated(result.detail);
        }
      });
    }
  }

  @Override
  public void onRetryExhausted() {
    if (statusDialog != null && statusDialog.isShowing()) {
      statusDialog.dismiss();
    }
    // resetRtc dismisses a showing tipsDialog and nulls it. The check below then creates
    // a fresh one, so buttons from an older dialog are never reused.
    resetRtc(false);
    lectureMiddleView.stopTimer();
    lectureHeaderView.setLive(false);
    presenter.setPendingTip(null);
    // This dialog's first button only dismisses it; the second rejoins the call through
    // onTipsCancel.
    if (tipsDialog == null) {
      tipsDialog = RtcUiHelper.showPushFailedDialog(activityContext);
      tipsDialog.setOnBtnClickL(() -> {
        dismissTipsDialog();
      }, () -> {
        onTipsCancel();
      });
    }
    if (!tipsDialog.isShowing()) {
      tipsDialog.show();
    }
  }

  @Override
  public List<RTCUserView> getUserViews() {
    return rtcPanelView.getRtcUsers();
  }

  /**
   * Called when a remote user connects or leaves; their info is looked up by agoraId first. On
   * connect the user shows with status 3. In line mode a speaker's video is rendered, and the host
   * first sets the streamer's local uid to that speaker. On leave the user is removed, a departed
   * speaker hands the role back to the lecturer on the host side, and line mode clears the remote
   * video. Both user lists are then refreshed.
   */
  @Override
  public void setRemoteAudioState(int agoraId, boolean connected) {
    getApiModel().getUserInfo(agoraId, lectureId, new LoadingRequestCallback<GetUserInfoResponse>(false) {
      private void onRemoteVideoClick(View view) {
        RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
      }

      @Override
      public void loadSuccess(GetUserInfoResponse result) {
        if (connected) {
          result.detail.connectStatus = 3;
          rtcPanelView.onUserUpdated(result.detail);
          if (isRtcLineActive() && result.detail.isSpeaker && streamer != null) {
            if (isCallInProgress()) {
              streamer.setLocalUid(result.detail.agoraId);
            }
            lectureMiddleView.userVideoView.setContainerVisible(true);
            ViewGroup group = RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView);
            streamer.setupRemoteVideo(group, agoraId, view -> onRemoteVideoClick(view));
          }
        } else {
          rtcPanelView.removeUser(result.detail.userId);
          if (isCallInProgress() && result.detail.isSpeaker) {
            presenter.setSpeaker(presenter.getLecturerId(), presenter.getPdfId(), lecturePptView.getCurPptId());
          }
          if (isRtcLineActive() && result.detail.isSpeaker && streamer != null) {
            lectureMiddleView.userVideoView.setContainerVisible(false);
            streamer.clearRemoteVideo(
                RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView));
          }
        }
        if (streamer != null && smallRtcPanel.getVisibility() == View.VISIBLE) {
          smallRtcPanel.showUsers(rtcPanelView.getRtcUsers(), rtcPanelView.isMuted());
        }
        if (isCallInProgress()) {
          rtcBottomBarView.updateUsers(rtcPanelView.getRtcUsers(), rtcPanelView.isMuted());
        }
      }
    });
  }

  /**
   * Left empty; remote video is set up and cleared in setRemoteAudioState.
   */
  @Override
  public void setRemoteVideoState(int uid, boolean joinOrOffline) {

  }

  /**
   * Success starts the lecture on the server and the push, then onLiveStarted runs. Failure tears
   * the call down without destroying the streamer and offers a retry dialog that rejoins.
   */
  @Override
  public void onStreamStopped(boolean success) {
    if (success) {
      presenter.startLectureAndPush(() -> onLiveStarted());
    } else {
      resetRtc(false);
      lectureMiddleView.stopTimer();
      lectureHeaderView.setLive(false);
      presenter.setPendingTip(null);
      showRetryDialog(RtcUiHelper.createTipsDialog(activityContext, "直播开启失败", "重新开启"));
    }
  }

  /**
   * The dialog stays a local object. The tipsDialog field is not assigned, so resetRtc and
   * onRetryExhausted do not see it.
   */
  private void showRetryDialog(TipsDialog tipsDialog) {
    tipsDialog.setOnBtnClickL(tipsDialog::dismiss, () -> {
      onTipsConfirm(tipsDialog);
    });
    tipsDialog.show();
  }

  /**
   * Ended-lecture view. A valid video replaces the PPT view with the playback player. Otherwise a
   * playable audio replay shows the PPTs or the poster, with status 5 and the playback time.
   * Without one, the page shows one of two messages depending on canPlayback.
   */
  @Override
  public void showDetail(GetDetailResponse detail) {
    if (isRtcLineActive()) {
      RtcUiHelper.restoreSwappedLayout(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
    }
    rtcRoomBtnsView.hideFloatPpt();
    rtcRoomBtnsView.setRoomNum("");
    lecturePptView.setFullIconVisible(true);
    lecturePptView.setLecture(detail.detail);
    lecturePptView.setStatusVisible(false);
    showDetailInfo(detail.detail, detail.room.status);
    lectureMiddleView.setStatus(4);
    lectureMiddleView.setRtcInfoDesc("");
    if (detail.detail.hasValidVideo()) {
      playbackVideoView.setVisibility(View.VISIBLE);
      lecturePptView.setVisibility(View.GONE);
      setupPlaybackVideo(detail.detail.video);
    } else {
      playbackVideoView.setVisibility(View.GONE);
      lecturePptView.setVisibility(View.VISIBLE);
      String msg;
      if (detail.detail.showPlayAudio()) {
        msg = "";
        lecturePptView.showLectureDesc(msg, false);
        lectureMiddleView.setStatus(5);
        lectureMiddleView.setRtcInfoDesc(detail.detail.getPlaybackTimeStr());
        if (detail.detail.hasPpts()) {
          lecturePptView.bindLecture(detail.user, detail.detail);
        }
        showPoster(detail.detail);

        lecturePptView.setBottomBarHidden(false);
        lecturePptView.showAudioView(this, detail.detail.audio);
      } else {
        if (detail.detail.canPlayback) {
          msg = "回放生成中...";
        } else {
          msg = "本课堂未提供回放";
        }
        setAudioEnabled(false);
        lecturePptView.showLectureDesc(msg, false);
        showPoster(detail.detail);
        lecturePptView.setBottomBarHidden(true);
      }
      // For the call-in host in line mode the status stays hidden until playback is set. Everyone
      // else gets the clickable status.
      if (isCallInProgress()) {
        if (isRtcLineActive() && !detail.detail.isPlaybackSet) {
          lecturePptView.setStatusVisible(false);
        } else {
          lecturePptView.setStatusClickListener();
        }
      } else {
        lecturePptView.setStatusClickListener();
      }
    }
    RTCSimplyUserView creator = detail.room.creator;
    if (creator != null) {
      lectureMiddleView.setAvatar(creator.avatar);
    }
  }

  private void showPoster(RTCLectureView lecture) {
    lecturePptView.showDefaultPpt(lecture.poster);
  }

  /**
   * The avatar follows the speaker while the lecture is ongoing and falls back to the creator. In
   * any other state the creator's avatar is used, and with no creator it is left as it is.
   */
  @Override
  public void showFooter(GetDetailResponse detail) {
    String roomNum = detail.detail.code;
    rtcRoomBtnsView.setRoomNum(roomNum);
    lectureHeaderView.setLogo(detail.room.logo);
    lectureHeaderView.setRoomViewCount(detail.detail.viewCount);
    lectureHeaderView.setRecentUsers(detail.recentMembers);
    lectureHeaderView.scheduleSelfJoin();
    lecturePptView.bindLectureDetail(detail);
    lectureMiddleView.setVideoRatio(detail.videoRatio());
    if (detail.detail.isLectureOngoing()) {
      RTCRoomView room = detail.room;
      RTCSimplyUserView activeUser = room.speaker;
      if (activeUser != null) {
        lectureMiddleView.setAvatar(activeUser.avatar);
      } else {
        RTCSimplyUserView creator = room.creator;
        if (creator != null) {
          lectureMiddleView.setAvatar(creator.avatar);
        }
      }
    } else {
      RTCSimplyUserView creator = detail.room.creator;
      if (creator != null) {
        lectureMiddleView.setAvatar(creator.avatar);
      }
    }
  }

  @Override
  public void showHeader(GetDetailResponse detail) {
    otherSuperLikeLayout.setProvider(SuperLikeHelper.createProvider(activityContext));
    selfSuperLikeLayout.setProvider(SuperLikeHelper.createProvider(activityContext));
    // The host preview is requested here, after the detail has loaded, because the permission
    // callback reads presenter.detailResponse.room.
    if (isTeacher()) {
      requestHostPreview();
    }
    rtcPanelView.setup(lectureId, isCallInProgress(), getMessageAgent());
    rtcPanelView.agoraId = presenter.agoraId;
    rtcBottomBarView.setHostMode(isCallInProgress());
    rtcBottomBarView.setLiveEnded(detail.detail.isLectureEnd());
    rtcBottomBarView.bindLikeButton(selfSuperLikeLayout, getApiModel(), lectureId, getCurrentUserId());
    rtcBottomBarView.setLikeCount(detail.detail.likeCount);
    if (isCallInProgress()) {
      rtcPanelView.showAsHost();
      rtcBottomBarView.setQuestionCount(detail.detail.questionCount);
    } else {
      rtcPanelView.agoraId = presenter.agoraId;
    }
  }

  @Override
  public void showRtcDetail(RtcDetailData rtcDetailData) {
    // Builds the message agent now that the conversation is known, and registers the connection
    // listener. The chat fragment is replaced by a new instance on every call. commit is
    // asynchronous, so getChatFragment can return null just after this.
    messageAgent = getMessageAgent();
    ChatManager.getInstance().registerConnectionListener(this);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.replace(R.id.chat_contrainer, RtcLectureChatFragment.newInstance(rtcDetailData));
    fragmentTransaction.commit();
  }

  /**
   * Shared teardown, called with destroyStreamer false to keep the engine object or true to drop
   * it. Both dialogs are dismissed and cleared, the panels and meters are reset, and the host's
   * bar returns to host mode unless the lecture has ended.
   */
  @Override
  public void resetRtc(boolean destroyStreamer) {
    if (statusDialog != null && statusDialog.isShowing()) {
      statusDialog.superDismiss();
      statusDialog = null;
    }
    if (tipsDialog != null && tipsDialog.isShowing()) {
      tipsDialog.superDismiss();
      tipsDialog = null;
    }
    if (streamer != null) {
      // For a teacher in line mode, resetRtc(false) during an open lecture restarts the preview
      // and keeps the streamer. resetRtc(true), or any call after the end, stops the preview.
      if (isTeacher() && isRtcLineActive()) {
        if (!destroyStreamer && !presenter.isLectureEnded()) {
          streamer.restartPreview();
        } else {
          streamer.stopPreview();
        }
      }
      // Non-teachers, and everyone once the lecture has ended, get the layout restored and the
      // remote video cleared. The video container is hidden except in audience mode.
      if (!isTeacher() || presenter.isLectureEnded()) {
        RtcUiHelper.restoreSwappedLayout(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
        streamer.clearRemoteVideo(RtcUiHelper.getActiveContainer(lecturePptView, lectureMiddleView.userVideoView));
        if (!presenter.isAudienceMode()) {
          lectureMiddleView.userVideoView.setContainerVisible(false);
        }
      }
      streamer.release(destroyStreamer);
      if (destroyStreamer) {
        streamer = null;
      }
    }
    rtcPanelView.reset();
    if (isCallInProgress() && !presenter.isLectureEnded()) {
      rtcBottomBarView.setHostMode(true);
    }
    rtcConnectStatusTv.setVisibility(View.GONE);
    rtcPanelView.setStatusVisible(false, false);
    if (rtcPanelView.getVisibility() != View.GONE) {
      rtcPanelView.hidePanel();
    }
    if (smallRtcPanel.getVisibility() != View.GONE) {
      smallRtcPanel.setVisibility(View.GONE);
    }
    lectureMiddleView.resetProgress();
  }

  /**
   * Reads streamer.joinUid, so it expects a streamer to exist. It reacts to agoraId 0 or the
   * joined uid, and only while in the channel: connected shows the status and fades in the text,
   * disconnected hides them.
   */
  @Override
  public void setNetworkQualityState(int agoraId, boolean connected) {
    if (agoraId == 0 || agoraId == streamer.joinUid) {
      if (isInChannel()) {
        if (connected) {
          rtcPanelView.setStatusVisible(true, true);
          if (rtcConnectStatusTv.getVisibility() != View.VISIBLE) {
            AnimUtils.showViewWithAlpahAnim(rtcConnectStatusTv);
          }
        } else {
          rtcPanelView.setStatusVisible(false, true);
          if (rtcConnectStatusTv.getVisibility() == View.VISIBLE) {
            AnimUtils.hideViewWithAlpahAnim(rtcConnectStatusTv);
          }
        }
      }
    }
  }

  /**
   * Only turns off local video; clearLecture calls it only when a streamer exists.
   */
  @Override
  public void resetLecture() {
    streamer.enableLocalVideo(false);
  }

  @Override
  public boolean isRtcLineActive() {
    return style == EnterRoomResponse.RTC_VIDEO;
  }

  @Override
  public void removeUser(String userId) {
    rtcPanelView.removeUser(userId);
  }

  @Override
  public void showLiveStatus(LiveStatus liveStatus) {
    lecturePptView.liveStatus = liveStatus;
  }

  /**
   * Only online state messages add a user to the header; other state types are ignored here.
   */
  private void onRoomStateMessage(AVIMRoomStateMessage message) {
    if (message.getType() == AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value()) {
      RTCSimplyUserView user = new RTCSimplyUserView(message);
      lectureHeaderView.addUser(user);
    }
  }

  @Override
  public void onRtmpStatus(String url, int state, int err) {
  }

  /**
   * Inside a session a non-teacher always applies stamps, and a teacher only while the web PPT is
   * playing. In audience mode stamps are applied with true as the second argument.
   */
  @Override
  public void showPptStamp(AVIMControlMessage.PptStamp ppt) {
    if (presenter.isRtcUserInSession()) {
      if (!isTeacher() || lecturePptView.isWebPptPlaying()) {
        lecturePptView.addPptStamp(ppt, false);
      }
    } else if (presenter.isAudienceMode()) {

      lecturePptView.addPptStamp(ppt, true);
    }
  }

  /**
   * The stamp list replaces the PPT view's stamps, and the view then jumps to the current stamp.
   */
  @Override
  public void showPptStamps(List<RTCPPTStampView> pptStamps) {
    lecturePptView.setPptStamps(pptStamps);
    lecturePptView.seekToCurrentStamp(false);
  }

  private void onEndLiveClick(View view) {
    presenter.endLecture(() -> {
      onLiveEnded();
    });
  }

  /**
   * Only reconnection is passed to the presenter; a disconnect is ignored here.
   */
  @Override
  public void onConnectionChanged(boolean connected) {
    if (connected) {
      presenter.onNetworkRecovered();
    }
  }

  /**
   * Stops the backup message service and the call-in presenter, both audio PPT players, the replay
   * player and its service, chat and the streamer. The EventBus and chat listeners are
   * unregistered at the end, and so is the background daemon.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    MsgBackupManager.destroyBackupMsgService(getCurrentUserId());
    if (messageHandler != null) {
      messageHandler.onDestroy();
    }
    lecturePptView.stopAudioPpt(this);
    lecturePptView.stopAudioListPpt(this);
    playbackVideoView.release();
    presenter.unbindPlaybackService();
    presenter.releaseChat();
    if (streamer != null) {
      streamer.release(true);
    }
    if (MessageAudioControl.getInstance() != null) {
      MessageAudioControl.getInstance().release();
    }
    EventBus.getDefault().unregister(this);
    ChatManager.getInstance().unRegisterConnectionListener(this);
    RtcLiveDamonService.stopDaemon(activityContext);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back in fullscreen playback falls through to the default back handling. Otherwise it goes
    // through the exit confirmation. Both cases consume the key.
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
      if (playbackVideoView != null && playbackVideoView.isFullScreen()) {
        super.onBackPressed();
      } else {
        confirmExit();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Coming back reconnects the chat client, stops the daemon that onAppBackground may have
    // started and resumes the lean status check.
    HailuoUtils.connectChatClient();
    if (presenter != null) {
      presenter.onResume();
    }
    if (messageHandler != null) {
      messageHandler.onShow();
    }

    RtcLiveDamonService.stopDaemon(activityContext);
    MsgBackupManager.resumeCheckLeanstatus(getCurrentUserId());
  }


  @Override
  public void onStart() {
    super.onStart();
    // 保持屏幕常亮
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onStop() {
    super.onStop();
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (presenter != null) {
      presenter.onStopLecture();
    }
    if (messageHandler != null) {
      messageHandler.onHide();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ImTypeMessageEvent messageEvent) {
    // While the backup receiver is active, only long-polling events get through. The event is then
    // dropped unless it belongs to this page's conversation id.
    if (MsgBackupManager.isInBackupMsg(getCurrentUserId()) && !messageEvent.longPollingMsg) { //在后台转yj的消息接收中，丢弃检查消息
      return;
    }
    if (messageEvent == null || !presenter.conversationId.equals(messageEvent.conversation.getConversationId())) {
      return;
    }

    // Lecture, RTC and control messages go to the presenter, and room-state messages to the
    // header. Any other type below 100 only lights the new-message tip while the panel is open.
    AVIMTypedMessage message = messageEvent.message;
    if (message instanceof AVIMLectureInstantMessage) {
      presenter.handleLectureMessage((AVIMLectureInstantMessage) message);
    } else if (message instanceof AVIMRtcInstantMessage) {
      presenter.handleRtcMessage((AVIMRtcInstantMessage) message);
    } else if (message instanceof AVIMRoomStateMessage) {
      onRoomStateMessage((AVIMRoomStateMessage) message);
    } else if (message instanceof AVIMControlMessage) {
      presenter.handleControlMessage((AVIMControlMessage) message);
    } else {
      if (message.getMessageType() < 100) {
        if (rtcPanelView.getVisibility() == View.VISIBLE) {
          rtcPanelView.setNewMsgTipsVisible(true);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChangePptPosFromFullPage(ChangePptPosFromFullPageEvent event) {
    if (lectureId.equals(event.lectureId)) {
      // A position of -1 from the full-page viewer leaves the PPT where it is.
      if (event.curPos != -1) {
        lecturePptView.setPptPosition(event.curPos);
      }
    }
  }

  @SuppressLint("CheckResult")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UseBackupMsgEvent event) {
    // The agent switches to sending through the backup path only when the loaded detail had backup
    // off, the event is for this conversation and an agent already exists.
    if (presenter.detailResponse != null && !presenter.detailResponse.backup && getCurrentUserId().equals(event.convId)) {
      if (messageAgent != null) {
        messageAgent.isSendToYj = true;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RtcLectureSettingUpdatedEvent event) {
    if (lectureId.equals(event.settingsView.lectureId)) {
      presenter.onLectureSettingUpdated(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DemoPptEvent event) {
    // The teacher applies the new material. Anyone else only sees a toast confirming that the
    // speaker's PPT was switched.
    if (lectureId.equals(event.lectureId)) {
      if (isTeacher()) {
        presenter.onPptUpdated(event.materialView);
      } else {
        ToastUtils.showToast(activityContext, "已为主讲人成功切换ppt");
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RtcPlaybackSetEvent event) {
    if (event.lectureId.equals(lectureId)) {
      presenter.onPlaybackSettingUpdated(event.playbackView);
    }
  }

  @Override
  public String getLectureId() {
    return lectureId;
  }

  @Override
  public void onDetailLoaded() {
    if (loadingManager != null) {
      loadingManager.showContent();
    }
  }

  @Override
  public void exitRtcRoom() {
    // Leaves the call and drops the streamer, but the activity stays open.
    releaseRtcSession();
  }

  /**
   * The new speaker joins the channel and publishes. A host also picks up the current PPT state.
   */
  @Override
  public void startSpeaking(boolean isUpdatePdf) {
    setCallerView(null, true);
    if (isUpdatePdf) {
      presenter.refreshLectureState();
    }
  }

  /**
   * The methods from here on forward to the methods above.
   */
  @Override
  public AgoraPushPresenter getStreamer() {
    return getPushPresenter();
  }

  @Override
  public Context getContext() {
    return getViewContext();
  }

  @Override
  public void updateLectureStatus(RTCLectureView lecture, LiveStatus status) {
    showDetailInfo(lecture, status);
  }

  @Override
  public void clearLecture() {
    if (streamer != null) {
      resetLecture();
    }
  }

  @Override
  public void setSpeakerEnabled(boolean speakerEnabled) {
    if (streamer != null) {
      streamer.setSpeakerphone(speakerEnabled);
    }
  }

  @Override
  public void showDetailInfo(GetDetailResponse response) {
    setPageState(response);
  }

  @Override
  public int indexOfUser(String userId) {
    return getUserIndex(userId);
  }

  @Override
  public void hideLoadingState() {
    hideLoading();
  }

  @Override
  public void showToast(String s) {
    ToastUtils.showToast(activityContext, s);
  }

  @Override
  public String getRoomName() {
    // Returns the current PPT id, or null when the PPT view is not bound.
    return getCurrentPptId();
  }

  @Override
  public void onConnectionChanged2(int state, int reason) {
    onConnectionStateChanged(state, reason);
  }

  /**
   * The panel's hands-free button follows the audio route: off while a headset is plugged in.
   */
  @Override
  public void setAudioRouteState(boolean isHeadphone) {
    rtcPanelView.setHandsFree(!isHeadphone);
  }

  @Override
  public void setMicState(int agoraId, boolean isOn) {
    // Only a mic turned off is handled, by resetting the meter; a mic turned on waits for the next
    // volume callback.
    if (!isOn) {
      onAudioMuted(agoraId, true);
    }
  }

  @Override
  public void onSpeakingVolume(int agoraId, int volume) {
    onVolumeIndication(agoraId, volume);
  }

  @Override
  public void onFloatPptClick() {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  @Override
  public void onReturnPptClicked() {
    RtcUiHelper.swapPptAndVideo(lecturePptView, lectureMiddleView.userVideoView, rtcRoomBtnsView);
  }

  @Override
  public void onSwitchCameraClicked() {
    switchCamera();
  }

  /**
   * A long-pressed chat message gets the chat's copy menu at the message, with its text.
   */
  public void sendLectureTitle(View anchorView, String messageId) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.chat_contrainer);
    if (!(fragment instanceof RtcLectureChatFragment) || ((RtcLectureChatFragment) fragment).msgAdapter == null) {
      return;
    }
    LiveRoomMsgItemAdapter adapter = ((RtcLectureChatFragment) fragment).msgAdapter;
    // The adapter is scanned in order for a text message with this id, and the first match opens
    // the menu. With no match nothing is shown.
    for (int i = 0; i < adapter.getItemCount(); i++) {
      AVIMTypedMessage message = adapter.getItem(i).message;
      if (message instanceof AVIMTextMessage && messageId.equals(message.getMessageId())) {
        new ChatPopMenuManager.Builder(anchorView).setCopyContent(((AVIMTextMessage) message).getText()).build();
        return;
      }
    }
  }
}
