/*
 * Stand-in for com.qiniu.droid.rtc.QNRTCEngine (Qiniu RTC SDK, not served by a registry): a plain
 * room engine with no microphone, camera or network. It reports to its listener, on the main
 * thread, what a lone user sees: the room connecting and connected on joinRoom, its own audio
 * track published on publish/publishAudio, and the room idle on leaveRoom. It draws nothing.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QNRTCEngine {
    private static final Pattern USER_ID = Pattern.compile("\"userId\"\\s*:\\s*\"([^\"]*)\"");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private String userId = "";
    private boolean autoSubscribe = true;
    private boolean speakerphoneOn = true;
    private QNTrackInfo localAudioTrack;

    private QNRTCEngine(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    public static QNRTCEngine createEngine(Context context, QNRTCEngineEventListener listener) {
        return new QNRTCEngine(listener);
    }

    private void changeState(QNRoomState state) {
        mainHandler.post(() -> {
            roomState = state;
            if (listener != null) {
                listener.onRoomStateChanged(state);
            }
        });
    }

    /** Joins the room of roomToken; userData (JSON) names the user by its "userId". */
    public void joinRoom(String roomToken, String userData) {
        Matcher matcher = USER_ID.matcher(userData == null ? "" : userData);
        userId = matcher.find() ? matcher.group(1) : "";
        changeState(QNRoomState.CONNECTING);
        changeState(QNRoomState.CONNECTED);
    }

    public void leaveRoom() {
        localAudioTrack = null;
        changeState(QNRoomState.IDLE);
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    public void setAutoSubscribe(boolean autoSubscribe) {
        this.autoSubscribe = autoSubscribe;
    }

    /** Publishes the local tracks: here only the microphone's audio track. */
    public void publish() {
        publishAudio();
    }

    public void publishAudio() {
        if (localAudioTrack == null) {
            localAudioTrack = new QNTrackInfo(UUID.randomUUID().toString(), userId, "", false);
        }
        final List<QNTrackInfo> tracks = new ArrayList<>(Collections.singletonList(localAudioTrack));
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLocalPublished(tracks);
            }
        });
    }

    public void muteLocalAudio(boolean muted) {
        if (localAudioTrack != null) {
            localAudioTrack.setMuted(muted);
        }
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    public void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView surfaceView) {
    }

    public void setAudioSourceCallback(QNAudioSourceCallback callback) {
    }

    public void setAudioVolumeCallback(QNTrackInfo trackInfo, QNAudioVolumeCallback callback) {
    }

    /** Ends the session; the listener hears nothing more. */
    public void destroy() {
        listener = null;
        localAudioTrack = null;
        roomState = QNRoomState.IDLE;
    }
}
