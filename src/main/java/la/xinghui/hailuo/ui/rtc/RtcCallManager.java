/*
 * Wraps a Qiniu RTC engine for an audio call room. init creates the engine and asks for microphone
 * permission; once permission is granted, it joins the room with the current user's profile JSON
 * as user data. From then on, engine callbacks drive the flow: reaching CONNECTED publishes local
 * audio, while publish, unpublish, join and leave events update a UserManager and go on to the
 * RtcEventListener. For the user whose id equals speakerId, remote publishes also pick and
 * announce a video track. Errors become toasts or two-button dialogs, some of which retry. init
 * must run first, with an Activity as context.
 */
package la.xinghui.hailuo.ui.rtc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.tencent.bugly.crashreport.CrashReport;
import com.yunji.permission.PermissionHelper;

import java.nio.ByteBuffer;
import java.util.List;

import la.xinghui.hailuo.ui.rtc.listener.RtcEventListener;
import la.xinghui.hailuo.ui.rtc.listener.TrackStatListener;
import la.xinghui.hailuo.ui.rtc.model.RtcUser;
import la.xinghui.hailuo.ui.rtc.model.UserManager;
import la.xinghui.hailuo.ui.view.dialog.CheckAlertDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.UserInfoRepository;

public class RtcCallManager implements QNRTCEngineEventListener {
  /**
   * Created in init and destroyed and set to null by release; setters that call it directly need
   * init to have run.
   */
  private QNRTCEngine rtcEngine;

  private Context context;
  /**
   * Created in init, so speaking updates posted to it run on the thread that called init, 100 ms
   * after each report.
   */
  private Handler handler;
  private RtcEventListener roomListener;
  /**
   * Id of the featured user; remote publish and unpublish also manage this user's video track.
   */
  private String speakerId;

  /**
   * Created in the permission-granted callback, right after joinRoom is called.
   */
  private UserManager userFactory;
  private String roomToken;
  /**
   * True after audio is published on CONNECTED, or on RECONNECTED; every error and release reset
   * it.
   */
  private boolean audioPublished = false;

  /**
   * While true, the own-track speaking report is always 0 and the engine's local audio is muted.
   */
  private boolean muted;

  /**
   * Builds the user data sent on join and used for the local entry: userId, a name that falls back
   * to a default label when empty, and avatar, all read from the local user store. An unknown user
   * yields an empty JSON object.
   */
  private String selfInfoJson() {
    AbstractRepository<UserInfo2, String> repository = new UserInfoRepository();
    String currentUserId = ChatManager.getInstance().getSelfId();
    UserInfo2 userInfo = repository.selectByPrimaryKey(currentUserId);
    if (userInfo != null) {
      String userName = userInfo.getName();
      if (TextUtils.isEmpty(userName))
        userName = "晨舟用户";
      JSONObject userJson = new JSONObject();
      userJson.put("userId", currentUserId);
      userJson.put("userName", userName);
      userJson.put("avatar", userInfo.getAvatar());
      return userJson.toJSONString();
    }else
      return new JSONObject().toJSONString();
  }

  public void setSpeakerphoneOn(boolean on){
    rtcEngine.setSpeakerphoneOn(on);
  }

  /**
   * Destroy failures are only logged, and audioPublished is reset even when no engine exists.
   */
  public void release(){
    try {
      if (rtcEngine != null) {
        rtcEngine.destroy();
        rtcEngine = null;
      }
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    audioPublished = false;
  }

  public boolean isAudioPublished() {
    return audioPublished;
  }

  public boolean isSpeaker(String userId) {
    // A null userId is false, and a null speakerId never matches any id.
    return userId != null && userId.equals(speakerId);
  }

  /**
   * 初始化通话
   */
  public void init(Context context, String roomToken) {
    this.context = context;
    this.roomToken = roomToken;
    this.handler = new Handler();
    // The engine gets the application context, and this object receives all room events.
    this.rtcEngine = QNRTCEngine.createEngine(context.getApplicationContext(), this);

    // The cast requires context to be an Activity; without permission a denial dialog shows and
    // the room is never joined.
    PermissionHelper.requestPermissions((Activity) context, 102, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionHelper.PermissionCallback() {
      @Override
      public void onPermissionGranted() {
        rtcEngine.joinRoom(roomToken, selfInfoJson());
        rtcEngine.setAutoSubscribe(true);
        userFactory = new UserManager();
      }

      @Override
      public void onPermissionDenied(String[] deniedPermissions) {
        PermissionHelper.showDeniedDialog(context);
      }
    });
  }

  private void rejoinRoom() {
    // Retries with the token saved in init; nothing happens after release.
    if (rtcEngine != null)
      rtcEngine.joinRoom(roomToken, selfInfoJson());
  }

  @Override
  public void onKickedOut(String userId) {
  }

  @Override
  public void onRemoteUserMuted(String id, List<QNTrackInfo> tracks) {

  }

  @Override
  public void onError(int error, String msg) {
    // Any error clears the flag before the code is mapped. For example, 10004 shows a dialog whose
    // confirm button calls rejoinRoom, and 10006 also tells the listener the room was left.
    audioPublished = false;
    switch (error) {
      case 10001:
      case 10002:
      case 20103:
        showErrorDialog("roomToken 错误，请重新加入房间");
        break;
      case 10011:
        ToastUtils.showToast(context, "房间人数已满");
        break;
      case 10006:
        ToastUtils.showToast(context, "您已被踢出房间");
        if (roomListener != null)
          roomListener.onRoomLeft();
        break;
      case 10004:
      case 20111:
        showRetryDialog("连接接错误，点击确认重新重新加入房间", () -> {
          rejoinRoom();
        });
        break;
      case 20500:
        showRetryDialog("发布失败，请重新加入房间发布", () -> {
          publishTracks();
        });
        ToastUtils.showToast(context, "房间人数已满");
        break;
      case 10022:
        ToastUtils.showToast(context, "您已在其它设备登录");
        break;
      default:
        showErrorDialog("错误码:" + error + " 原因:" + msg);
        break;
    }
  }

  @Override
  public void onRoomStateChanged(QNRoomState state) {
    // The listener hears every state first; CONNECTED then publishes audio, while RECONNECTED only
    // sets the flag and does not publish again.
    if (roomListener != null)
      roomListener.onRoomStateChanged(state);

    if (state == QNRoomState.CONNECTED) {
      startPublishAudio();
    }
    if (state == QNRoomState.RECONNECTED) {
      audioPublished = true;
    }
  }

  /**
   * Handles raw capture buffers for the local track: when muted it reports 0 at once; otherwise
   * the level from AudioLevelMeter is compared with 0.3, so 0.45 reports 1 and 0.2 reports 0,
   * delivered 100 ms later.
   */
  private void reportSpeaking(TrackStatListener l, QNTrackInfo trackInfo, ByteBuffer byteBuffer, int dataSize, long sampleRate) {
    if (l != null) {
      if (muted)
        l.onTrackUpdate(trackInfo.getUserId(), 0);
      else {
        double volume = AudioLevelMeter.readDecibels(byteBuffer, dataSize);
        int speaking = volume > 0.3 ? 1 : 0;
        handler.postDelayed(() -> {
          l.onTrackUpdate(trackInfo.getUserId(), speaking);
        }, 100);
      }
    }
  }

  /**
   * Uses the double passed by the engine's volume callback with the same 0.3 threshold and 100 ms
   * delay.
   */
  private void reportVolume(TrackStatListener l, QNTrackInfo trackInfo,  QNTrackInfo eventTrackInfo, double sampleRate) {
    if (l != null) {
      int speaking = sampleRate > 0.3 ? 1 : 0;
      handler.postDelayed(() -> {
        l.onTrackUpdate(trackInfo.getUserId(), speaking);
      }, 100);
    }
  }

  public void bindVolumeCallback(QNTrackInfo trackInfo, TrackStatListener l) {
    // Exceptions go to the crash reporter instead of propagating; once release has cleared the
    // engine, nothing is bound.
    try {
      if (rtcEngine != null) {
        // 自己的音轨直接读取采集数据，其他人的音轨使用音量回调
        if (HailuoUtils.isSelf(context, trackInfo.getUserId()))
          rtcEngine.setAudioSourceCallback((ByteBuffer byteBuffer, int dataSize, long sampleRate) -> {
            reportSpeaking(l, trackInfo, byteBuffer, dataSize, sampleRate);
          });
        else
          rtcEngine.setAudioVolumeCallback(trackInfo, (QNTrackInfo eventTrackInfo, double sampleRate) -> {
            reportVolume(l, trackInfo, eventTrackInfo, sampleRate);
          });
      }
    } catch (Exception e) {
      CrashReport.postCatchedException(e);
    }
  }

  public void setMuted(boolean muted) {
    // The flag is set before the engine call, so the next capture buffer already reports 0.
    this.muted = muted;
    rtcEngine.muteLocalAudio(muted);
  }

  @Override
  public void onAudioRouteChanged(QNAudioDevice device) {

  }

  private void publishTracks(){
    // Publishes only while CONNECTED or RECONNECTED; in any other state the retry does nothing.
    if (QNRoomState.CONNECTED.equals(rtcEngine.getRoomState()) || QNRoomState.RECONNECTED.equals(rtcEngine.getRoomState())) {
      rtcEngine.publish();
    }
  }

  private void startPublishAudio() {
    // The flag becomes true before publishAudio runs and stays true until an error or release
    // clears it.
    audioPublished = true;
    rtcEngine.publishAudio();
  }

  @Override
  public void onSubscribed(String id, List<QNTrackInfo> trackInfoList) {

  }

  @Override
  public void onLocalPublished(List<QNTrackInfo> trackInfoList) {
    // Registers the local user with its published tracks and profile JSON; a null result announces
    // nothing.
    RtcUser rtcUser = userFactory.addUser(HailuoUtils.getSelfUserId(), selfInfoJson(), trackInfoList);
    if (rtcUser != null && roomListener != null)
      roomListener.onUserJoined(rtcUser);
  }

  @Override
  public void onRemotePublished(String id, List<QNTrackInfo> trackInfoList) {
    // Updates the user's audio track and announces it; for the speaker, it also selects a video
    // track from the same list and reports it as subscribed when one is found.
    RtcUser rtcUser = userFactory.updateAudioTrack(id, trackInfoList);
    if (rtcUser != null) {
      if (roomListener != null)
        roomListener.onUserPublished(rtcUser);
      if (rtcUser.getUserId().equals(speakerId)) {
        rtcUser.selectVideoTrack(trackInfoList);
        if (rtcUser.getVideoTrack() != null && roomListener != null)
          roomListener.onTrackSubscribed(rtcEngine, rtcUser.getVideoTrack().getTrackInfo());
      }
    }
  }

  public void setRoomListener(RtcEventListener roomListener) {
    this.roomListener = roomListener;
  }

  @Override
  public void onRemoteUnpublished(String id, List<QNTrackInfo> trackInfos) {
    // Unpublishing is passed to the listener through onUserPublished, carrying the user whose
    // audio track was cleared.
    RtcUser rtcUser = userFactory.clearAudioTrack(id, trackInfos);
    if (rtcUser != null){
      if (roomListener != null)
        roomListener.onUserPublished(rtcUser);
      if (rtcUser.getUserId().equals(speakerId)) {
        // Removal is announced before clearVideoTrack, while the speaker's video track is still
        // reachable.
        if (rtcUser.getVideoTrack() != null && roomListener != null)
          roomListener.onTrackUnsubscribed(rtcEngine, rtcUser.getVideoTrack().getTrackInfo());
        rtcUser.clearVideoTrack();
      }
    }
  }

  @Override
  public void onRemoteUserJoined(String id, String userData) {
    // A newly joined user with no tracks yet is reported through onUserUnpublished.
    RtcUser rtcUser = userFactory.addUserWithoutTracks(id, userData);
    if (rtcUser != null && roomListener != null)
      roomListener.onUserUnpublished(rtcUser);
  }

  @Override
  public void onRemoteUserLeft(String id) {
    RtcUser rtcUser = userFactory.removeUser(id);
    if (rtcUser != null && roomListener != null)
      roomListener.onUserLeft(rtcUser);
  }

  @Override
  public void onMessageReceived(QNCustomMessage customMessage) {

  }

  @Override
  public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {

  }

  @Override
  public void onCreateMergeJobSuccess(String result) {

  }

  private void showErrorDialog(String messge) {
    showRetryDialog(messge, null);
  }

  /**
   * The first button only dismisses; the second dismisses and then runs callback when it is not
   * null.
   */
  private void showRetryDialog(String message, CheckAlertDialog.CheckAlertCallback callback) {
    NormalDialog confirmDialog = DialogUtils.getTwoBtnsDialog(context, "连接错误", message);
    confirmDialog.setOnBtnClickL(
        confirmDialog::dismiss,
        () -> {
          confirmDialog.dismiss();
          if (callback != null)
            callback.call();
        }
    );
  }

  public void setSpeakerId(String speakerId) {
    // Only publish and unpublish events that come after this call compare against the new id.
    this.speakerId = speakerId;
  }
}
