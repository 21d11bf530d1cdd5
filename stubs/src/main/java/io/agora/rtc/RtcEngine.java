/*
 * Stand-in for io.agora.rtc.RtcEngine (Agora RTC SDK, not served by a registry): a plain engine
 * with no camera, microphone or network. It reports to its handlers, on the main thread, what a
 * lone user sees: joining (connecting, connected, joined), leaving (disconnected), role changes,
 * and a pushed stream going from connecting to running, and back to idle when removed. It draws
 * nothing.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Handlers get their callbacks on the main thread, in the order they were posted, whereas the SDK
 * delivers them on its own thread. Every capture, video, audio and log setter below has no effect
 * and returns 0.
 */
public class RtcEngine {
    // Connection states and reasons the engine reports.
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    // Push stream states.
    private static final int RTMP_STREAM_PUBLISH_STATE_IDLE = 0;
    private static final int RTMP_STREAM_PUBLISH_STATE_CONNECTING = 1;
    private static final int RTMP_STREAM_PUBLISH_STATE_RUNNING = 2;

    private static RtcEngine sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int localUid;
    private int clientRole = 2;

    private RtcEngine(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /** The engine of this process; a second create replaces it. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.handlers.clear();
            sInstance = null;
        }
    }

    /** A surface for a video; nothing is drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    private interface Event {
        void fire(IRtcEngineEventHandler handler);
    }

    private void report(Event event) {
        mainHandler.post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                event.fire(handler);
            }
        });
    }

    /** Joins channelName as optionalUid, or as a new uid when 0. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final String joined = channelName;
        channel = channelName;
        // When optionalUid is 0 the SDK assigns the uid; here a random one from 1 to
        // Integer.MAX_VALUE - 1 is drawn. The channel name is never checked, and 0 is always
        // returned.
        localUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final int uid = localUid;
        report(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING));
        report(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
        report(h -> h.onJoinChannelSuccess(joined, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            report(h -> h.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
        }
        return 0;
    }

    public int setClientRole(int role) {
        final int oldRole = clientRole;
        clientRole = role;
        if (channel != null && oldRole != role) {
            report(h -> h.onClientRoleChanged(oldRole, role));
        }
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        // The stream reaches running for any url and even outside a channel, whereas the SDK
        // expects a joined channel and can report a failure through this same callback.
        report(h -> h.onRtmpStreamingStateChanged(url, RTMP_STREAM_PUBLISH_STATE_CONNECTING, 0));
        report(h -> h.onRtmpStreamingStateChanged(url, RTMP_STREAM_PUBLISH_STATE_RUNNING, 0));
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        report(h -> h.onRtmpStreamingStateChanged(url, RTMP_STREAM_PUBLISH_STATE_IDLE, 0));
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }
}
