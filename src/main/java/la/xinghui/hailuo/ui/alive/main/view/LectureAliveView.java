/*
 * Full view contract for the lecture live page. It extends the shared host contract with lecture
 * detail, PPT stamps, live status, likes, speaker and call-panel updates. It adds Agora video,
 * audio and connection callbacks keyed by integer Agora ids. indexOfUser and getUserIndex carry
 * the same documented contract, so an implementation must give the same index, or -1, from both.
 * It holds no logic; each method's behaviour is set by the implementing page.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;

import android.content.Context;

import java.util.List;

import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.live.presenter.AgoraPushPresenter;

public interface LectureAliveView extends AliveMainView {
    void setAudioEnabled(boolean audioEnabled);

    void showDetail(GetDetailResponse information);

    void showLecture(RTCLectureView lecture);

    void clearLecture();

    /**
     * Takes a single stamp from a control message; showPptStamps takes a stored list.
     */
    void showPptStamp(AVIMControlMessage.PptStamp pptStamp);

    void showPptStamps(List<RTCPPTStampView> pptStamps);

    void showLiveStatus(LiveStatus liveStatus);

    void hideControls();

    void updateDetail(GetDetailResponse response);

    void updateDetailTitle(GetDetailResponse response);

    void showDetailInfo(GetDetailResponse response);

    void setOnlineCount(int onlineCount);

    void setSpeakerEnabled(boolean speakerEnabled);

    void resetUi();

    void showRecentPending(RTCRecentPendingView pendingView);

    void updateLecture(RTCLectureView lecture, boolean needToast);

    /**
     * Adds likeCount likes sent by others to the like count.
     */
    void addLikes(int likeCount);

    void onRtcMessage(AVIMRtcInstantMessage msg);

    void updateLectureStatus(RTCLectureView lecture, LiveStatus status);

    void onRetryExhausted();

    void showDetailTitle(GetDetailResponse response);

    /**
     * Overloads showLoading(String, boolean) from the parent contract with the parameters reversed
     * and a boolean named loading rather than cancelable, so argument order decides which one
     * runs.
     */
    void showLoading(boolean loading, String msg);

    void showConnectRejected(String userId, String rejectReason);

    void setProgress(int length);

    void showSpeaker(TUser creator);

    void showHeader(GetDetailResponse response);

    void dismissCallInDialog();

    /**
     * Position of the user in the call panel, -1 if absent.
     */
    int indexOfUser(String userId);

    void showFooter(GetDetailResponse response);

    void resetRtc(boolean destroyStreamer);

    void setWebPptMode(boolean started);

    void showRtcDetail(RtcDetailData detail);

    void showStats(GetDetailResponse detail);

    void stopLive();

    void setPlaybackResumed(boolean resumed);

    void setSpeaking(boolean speaking);

    void hideLoadingState();

    void addUserView(RTCSimplyUserView userView);

    void showToast(String s);

    List<RTCUserView> getUserViews();

    String getLectureId();

    /**
     * Called once the lecture detail has loaded and the views are bound to it.
     */
    void onDetailLoaded();

    /**
     * Leaves the RTC room (the host's call ends with the live).
     */
    void exitRtcRoom();

    /**
     * The user became speaker and may use the mic and camera.
     */
    void startSpeaking(boolean isUpdatePdf);

    AgoraPushPresenter getPushPresenter();

    /**
     * Declared alongside getContext from the parent contract, so implementers provide both.
     */
    Context getViewContext();

    void setPageState(GetDetailResponse response);

    void onCoursewareClick();

    /**
     * Second showDetailInfo: this one takes a lecture and status, the other a whole detail
     * response.
     */
    void showDetailInfo(RTCLectureView lecture, LiveStatus status);

    void onPreview();

    /**
     * Position of the user in the call panel, -1 if absent.
     */
    int getUserIndex(String userId);

    void setRtcLocked(boolean locked);

    String getCurrentPptId();

    void setupLocalPreview(boolean value);

    /**
     * These Agora callbacks identify a remote user by integer Agora id, not by the string user id
     * used by removeUser and the call panel.
     */
    void setupRemoteVideo(int agoraId);

    void onAudioMuted(int agoraId, boolean muted);

    void onVolumeIndication(int agoraId, int volume);

    void onConnectionStateChanged(int state, int reason);

    void onNewQuestion();

    void switchCamera();

    void resetLecture();

    void removeUser(String userId);
}
