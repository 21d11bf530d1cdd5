/*
 * Receives UI updates from the push presenter, mostly from tasks posted to its handler. Each
 * method carries one engine-derived change, and uid names the affected channel user.
 */
package la.xinghui.hailuo.ui.live.callback;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

public interface LiveViewCallback {
    void onJoinedChannel(int uid);

    void onConnectionChanged2(int state, int reason);

    void setNetworkQualityState(int uid, boolean showErrorNet);

    void setRemoteVideoState(int uid, boolean joinOrOffline);

    void setRemoteAudioState(int uid, boolean joinOrOffline);

    void setAudioRouteState(boolean bIsHeadphone);

    void setStatusMessage(boolean show, String message);

    void showLoading(boolean show, String message);

    void setMicState(int uid, boolean isOn);

    void onSpeakingVolume(int uid, int volume);

    /**
     * autoStop is true after the first push success and false when failure retries run out during
     * the initial start.
     */
    void onStreamStopped(boolean autoStop);

    void onRtmpStatus(String url, int state, int err);

    void onRetryExhausted();

    void bindUserView(RTCUserView localUserView);
}
