/*
 * Stand-in for com.qiniu.droid.rtc.QNRTCEngine (Qiniu RTC SDK, not served by a registry): a plain
 * room engine with no microphone, camera or network. It reports to its listener, on the main
 * thread: the room connecting and connected on joinRoom, its own audio track published on
 * publish/publishAudio, and the room idle on leaveRoom. It draws nothing. Engines of the same
 * process that join with the same room token are in one room (the token names the room here): each
 * hears the others join (with their user data), publish their tracks, and leave (leaveRoom or
 * destroy), as remote users.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QNRTCEngine {
    private static final Pattern USER_ID = Pattern.compile("\"userId\"\\s*:\\s*\"([^\"]*)\"");
    /** The engines in each room, by room token, in join order. */
    private static final Map<String, List<QNRTCEngine>> ROOMS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private String userId = "";
    private boolean autoSubscribe = true;
    private boolean speakerphoneOn = true;
    private QNTrackInfo localAudioTrack;
    private String room;
    private String userData = "";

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
        this.userData = userData == null ? "" : userData;
        leave();
        changeState(QNRoomState.CONNECTING);
        changeState(QNRoomState.CONNECTED);
        room = roomToken;
        List<QNRTCEngine> others = others();
        synchronized (ROOMS) {
            List<QNRTCEngine> engines = ROOMS.get(room);
            if (engines == null) {
                engines = new ArrayList<>();
                ROOMS.put(room, engines);
            }
            engines.add(this);
        }
        for (QNRTCEngine other : others) {
            final List<QNTrackInfo> tracks = other.publishedTracks();
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onRemoteUserJoined(other.userId, other.userData);
                    if (!tracks.isEmpty()) {
                        listener.onRemotePublished(other.userId, tracks);
                    }
                }
            });
            other.tell(l -> l.onRemoteUserJoined(userId, this.userData));
        }
    }

    public void leaveRoom() {
        leave();
        localAudioTrack = null;
        changeState(QNRoomState.IDLE);
    }

    /** Takes this engine out of its room; the others hear its tracks go and the user leave. */
    private void leave() {
        if (room == null) {
            return;
        }
        final List<QNTrackInfo> tracks = publishedTracks();
        for (QNRTCEngine other : others()) {
            other.tell(l -> {
                if (!tracks.isEmpty()) {
                    l.onRemoteUnpublished(userId, tracks);
                }
                l.onRemoteUserLeft(userId);
            });
        }
        synchronized (ROOMS) {
            ROOMS.get(room).remove(this);
        }
        room = null;
    }

    private List<QNRTCEngine> others() {
        synchronized (ROOMS) {
            List<QNRTCEngine> engines = ROOMS.get(room);
            List<QNRTCEngine> others = engines == null ? new ArrayList<>() : new ArrayList<>(engines);
            others.remove(this);
            return others;
        }
    }

    private List<QNTrackInfo> publishedTracks() {
        return localAudioTrack == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(localAudioTrack));
    }

    private interface Event {
        void to(QNRTCEngineEventListener listener);
    }

    /** Reports an event to this engine's listener on the main thread. */
    private void tell(Event event) {
        mainHandler.post(() -> {
            if (listener != null) {
                event.to(listener);
            }
        });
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
        final List<QNTrackInfo> tracks = publishedTracks();
        tell(l -> l.onLocalPublished(tracks));
        for (QNRTCEngine other : others()) {
            other.tell(l -> l.onRemotePublished(userId, tracks));
        }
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
        leave();
        listener = null;
        localAudioTrack = null;
        roomState = QNRoomState.IDLE;
    }
}
