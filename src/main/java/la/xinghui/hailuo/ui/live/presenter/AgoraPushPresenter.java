/*
 * Drives an Agora RtcEngine for a live room: it joins the channel, renders local and remote video
 * into caller-supplied containers and, when liveEnabled is set, pushes a transcoded RTMP stream to
 * pushUrl. In that stream the local user fills the frame and every other user gets a 10x10 tile.
 * Engine events arrive in the inner handler class, which updates the shared user map and uid
 * fields and re-posts its work through the WeakHandler, where push retries and LiveViewCallback
 * updates run. Expected order: construct (this creates the engine), set the public config fields,
 * joinChannel, publishStream or resumeOnJoin, then leave or release.
 */
package la.xinghui.hailuo.ui.live.presenter;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.tencent.bugly.crashreport.CrashReport;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.live.LiveTranscoding.TranscodingUser;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.StreamConfigView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.alive.model.RtcPushStreamException;
import la.xinghui.hailuo.ui.live.callback.LiveViewCallback;

public class AgoraPushPresenter {
    /**
     * Application context taken from the constructor's context, used for the engine, renderer
     * views and toasts.
     */
    private final Context appContext;
    /**
     * Chooses the mixed-stream size: a host's layout uses streamConfig's stream width and height,
     * while anyone else gets a 0x0 transcoding and a 10x10 local entry.
     */
    private final boolean isHost;
    /**
     * Engine callbacks re-post their work here, so push-state changes and LiveViewCallback calls
     * run on this handler in posting order. release also schedules the delayed engine destroy on
     * it.
     */
    public WeakHandler handler;
    /**
     * May be null. Most event paths check it before posting, and several posted helpers then call
     * it without checking again.
     */
    private LiveViewCallback callback;
    private RtcEngine engine;
    /**
     * Created in initEngine and passed to create. release detaches and nulls it, and joinChannel
     * builds and attaches a fresh one when it is null.
     */
    private IRtcEngineEventHandler engineHandler;
    /**
     * Built once by ensureTranscoding during a live joinChannel and null before that;
     * updateTranscoding only swaps its user list, so width, height and bitrate stay as first set.
     */
    private LiveTranscoding transcoding;
    /**
     * Also holds the local uid once onJoinChannelSuccess runs. It is written directly inside
     * engine callbacks but read by posted tasks and public methods, hence the concurrent map.
     */
    private final Map<Integer, UserInfo> remoteUsers = new ConcurrentHashMap<>();//所有在房间内的用户，当前为host和audience
    /**
     * Pending timer that calls restartPush when it completes; startCountdown replaces it, and RTMP
     * states 2 and 4 and release cancel it.
     */
    private Disposable countdownDisposable;//推流超时倒计时
    /**
     * Supplies capture and stream sizes and the bitrate. joinChannel and both preview setups
     * create a default one when it is null, and a host's updateTranscoding needs it non-null.
     */
    public StreamConfigView streamConfig;
    /**
     * 0 until the first RTMP event. It is set to 3 on RTMP state 2, to 5 on state 3, and to 4 on
     * state 4 or in restartPush; isPushing tests for 3.
     */
    public int pushState = 0;
    /**
     * Engine-assigned uid stored in onJoinChannelSuccess, or the value given to setLocalUid; the
     * transcoding layout puts this uid full frame.
     */
    public int localUid;
    /**
     * Uid requested in joinChannel. It stands in for uid 0 in volume reports and is re-applied as
     * localUid when local video state 2 arrives.
     */
    public int joinUid;
    public String pushUrl;
    /**
     * Set by a live joinChannel. It is cleared by the first RTMP success, by a state-5 connection
     * failure, or by release with destroy. While true, RTMP events take the initial-start branch
     * (loading indicator, onStreamStopped); otherwise they take the reconnection branch (status
     * message, toast, onRetryExhausted).
     */
    public boolean streaming = false;
    /**
     * Gates every push operation: without it publishStream, removePushStream and RTMP events do
     * nothing, and joins, user changes and release skip transcoding and stream removal.
     */
    public boolean liveEnabled;
    /**
     * Set only by the preview setups and cleared by setupRemoteVideo and by release with destroy;
     * switchCamera does nothing while it is false.
     */
    private boolean videoEnabled;
    /**
     * -1 until setupRemoteVideo records a uid; clearRemoteVideo unbinds the engine's remote canvas
     * only when it is set.
     */
    private int remoteUid = -1;
    /**
     * Overwritten from the current user's preferences by initEngine, which the constructor calls.
     * When true, joinChannel turns on SDK log files.
     */
    private boolean logEnabled = true;
    /**
     * Shared by both retry paths: an RTMP failure retries while it is below 3, and a countdown
     * expiry retries while it is at most 3. A success, an exhaustion and a resuming join reset it
     * to 0.
     */
    private int retryCount = 0;

    /**
     * Read in onJoinChannelSuccess and reset by release, so each join that should republish must
     * set it again.
     */
    public boolean resumeOnJoin;//标记加入频道后是否自动重新推流
    /**
     * Handed to bindUserView after a live join that is not resuming; release sets it back to null.
     */
    public RTCUserView localUserView;//本地视图
    /**
     * Applied by both preview setups when non-null, so a later change takes effect only on the
     * next preview setup.
     */
    public BeautyOptions beautyOptions;//美颜参数

    /**
     * Creates the engine at once via initEngine; if creation fails, engine stays null and every
     * engine-guarded method does nothing.
     */
    public AgoraPushPresenter(Context context,boolean isHost) {
        appContext = context.getApplicationContext();
        handler = new WeakHandler();
        this.isHost = isHost;
        initEngine();
    }

    /**
     * Copies the values in the map's iteration order, which for a ConcurrentHashMap is unspecified
     * rather than insertion order; removeUserAt indexes into such a snapshot.
     */
    public static ArrayList<UserInfo> toUserList(Map<Integer, UserInfo> map) {
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        Iterator<Entry<Integer, UserInfo>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<Integer, UserInfo> entry = iter.next();
            userInfos.add(entry.getValue());
        }
        return userInfos;
    }

    /**
     * Rebuilds the transcoding user list from the current map and hands it to the engine. It runs
     * after joins, leaves and local uid changes, and before each publish.
     */
    private void updateTranscoding() {
        ArrayList<UserInfo> users = toUserList(remoteUsers);
        //主播设置直播视频配置
        int w = 10, h = 10;
        // For a host with a 1280x720 stream, the local entry becomes 1280x720; any other role
        // keeps the 10x10 default.
        if (isHost) {
            w = streamConfig.streamWidth;
            h = streamConfig.streamHeight;
        }
        //Host和Audience声音都要合成
        ArrayList<TranscodingUser> transcodingUsers = buildTranscodingUsers(localUid, users, w, h);
        // transcoding exists only after a live joinChannel; until then the new list is not kept
        // anywhere.
        if (transcoding != null) {
            transcoding.setUsers(transcodingUsers);
        }
        if (engine != null) {
            engine.setLiveTranscoding(transcoding);
        }
    }

    //推流频道所有用户视频和声音交给服务器处理，自行处理视频窗口和声音通道
    public static ArrayList<TranscodingUser> buildTranscodingUsers(int localUid, ArrayList<UserInfo> userList, int streamWidth, int streamHeight) {
        // Example: localUid 7, users {7, 12, 30} and 1280x720 give 12 and 30 as 10x10 tiles, then
        // 7 at (0,0) in 1280x720 with zOrder 1 above them. The local entry is skipped in the loop
        // and appended at the end, so it appears exactly once even if the list lacks it.
        ArrayList<TranscodingUser> users = new ArrayList<>(userList.size());
        TranscodingUser user;
        TranscodingUser localUser = new TranscodingUser();
        for (UserInfo info : userList) {
            if (info.uid == localUid) {
                continue;
            }
            user = new TranscodingUser();
            user.uid = info.uid;
            user.zOrder = 0;
            user.audioChannel = 0;//普通用户不在推流中显示视频
            user.alpha = 1.0f;
            //与推流尺寸不一致
            user.width = 10;
            user.height = 10;
            users.add(user);
        }
        //推流主播视频全屏显示
        localUser.uid = localUid;
        localUser.alpha = 1.0f;
        localUser.zOrder = 1;
        localUser.audioChannel = 0;
        localUser.x = 0;
        localUser.y = 0;
        localUser.width = streamWidth;
        localUser.height = streamHeight;
        users.add(localUser);
        return users;
    }

    /**
     * Only the first call has effect. Width 0 marks the audience case from joinChannel and gets a
     * fixed bitrate of 10; any other width reads streamConfig's bitrate, so streamConfig must be
     * set.
     */
    private void ensureTranscoding(int width, int height) {
        if (transcoding == null) {
            transcoding = new LiveTranscoding();
            transcoding.width = width;
            transcoding.height = height;
            if (width == 0) {
                transcoding.videoBitrate = 10;
                transcoding.videoFramerate = 15;
            } else {
                transcoding.videoBitrate = streamConfig.streamBitrate;
                transcoding.videoFramerate = 15;
            }
            transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE;
            transcoding.audioChannels = 2;
        }
    }

    /**
     * Rebuilds the layout at once so the new uid takes the full-frame slot, even when not live.
     */
    public void setLocalUid(int newUid) {
        localUid = newUid;
        updateTranscoding();
    }

    public void setSpeakerphone(boolean enable) {
        if (engine != null) {
            engine.setEnableSpeakerphone(enable);
        }
    }

    /**
     * Posted helpers read this field when they run, and several call it without a null check, so
     * it needs to stay non-null while such tasks can be pending.
     */
    public void setCallback(LiveViewCallback callback) {
        this.callback = callback;
    }

    //推流倒计时结束后，移除推流并重新推流
    private void restartPush() throws Exception {
        if (callback != null) {
            callback.showLoading(false, null);
            callback.setStatusMessage(false, null);
        }
        // isPushing turns false here and stays false until the next RTMP success.
        pushState = 4;
        removePushStream();
        if (callback != null) {
            if (retryCount <= 3) {
                retryCount++;
                removePushStream();
                callback.setStatusMessage(true, String.format("推流断开，自动恢复中..."));
                publishStream();
            } else {
                retryCount = 0;
                if (streaming) {
                    callback.onStreamStopped(false);
                } else {
                    callback.onRetryExhausted();
                }
            }
        }
    }

    /**
     * 发起推流：更新转码配置后添加推流地址
     */
    public void publishStream() {
        if (!liveEnabled) {
            return;
        }
        // The true argument asks the engine to apply the transcoding just set to this URL.
        updateTranscoding();
        if (engine != null) {
            engine.addPublishStreamUrl(pushUrl, true);
        }
    }

    /**
     * 开始倒计时，结束后重新推流
     */
    public void startCountdown(final int seconds) {
        // Cancelling first keeps at most one timer pending, so a new RTMP state restarts the wait
        // instead of stacking it. It is called with 15 seconds on RTMP state 1 during the initial
        // start and with 10 seconds on state 3 afterwards.
        cancelCountdown();
        countdownDisposable = RxUtils.countDownTimer(seconds).doOnComplete(() -> {
            restartPush();
        }).subscribe();
    }

    //Removes an RTMP or RTMPS stream from the CDN
    public void removePushStream() {
        // Uses pushUrl as it is now, so if pushUrl changed after publishing, the URL removed is
        // the new one.
        if (!liveEnabled) {
            return;
        }
        if (engine != null) {
            engine.removePublishStreamUrl(pushUrl);
        }
    }

    public void stopPreview() {
        if (engine != null) {
            engine.stopPreview();
        }
    }

    public void clearLocalVideo() {
        if (engine != null) {
            // A null canvas detaches the local view from the engine.
            engine.setupLocalVideo(null);
        }
    }

    public void switchCamera() {
        // Because only the preview setups set videoEnabled, the camera cannot be switched while
        // only remote video is shown.
        if (engine != null && videoEnabled) {
            engine.switchCamera();
        }
    }

    public void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Does not touch videoEnabled, so switchCamera still follows the last preview setup.
     */
    public void enableLocalVideo(boolean enable) {
        if (engine != null) {
            engine.enableLocalVideo(enable);
        }
    }

    /**
     * Same as startLocalPreview except that video is optional and the preview is not started. The
     * engine is used unguarded, so it must exist.
     */
    public void setupLocalPreview(boolean enableVideo, ViewGroup contianer, OnClickListener onClickListener) {
        if (streamConfig == null) {
            streamConfig = new StreamConfigView();
        }
        contianer.removeAllViewsInLayout();
        contianer.setVisibility(View.VISIBLE);
        // With enableVideo false, video and videoEnabled keep their previous state, yet a renderer
        // view is still attached.
        if (enableVideo) {
            engine.enableVideo();
            engine.enableLocalVideo(true);
            videoEnabled = true;
        }
        //美颜
        if (beautyOptions != null) {
            engine.setBeautyEffectOptions(true, beautyOptions);
        }
        SurfaceView local = RtcEngine.CreateRendererView(appContext.getApplicationContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        local.setLayoutParams(lp);
        // Lets this surface sit above another SurfaceView in the same window, such as a remote
        // view behind it.
        local.setZOrderMediaOverlay(true);
        local.setOnClickListener(onClickListener);
        contianer.addView(local);
        //本地配置视频采集参数，采集和编码，分别对应本地视频预览时使用和推流视频输出使用，通常2者一致
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(new VideoDimensions(streamConfig.captureWidth, streamConfig.captureHeight),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        configuration.mirrorMode = 2;
        engine.setVideoEncoderConfiguration(configuration);
        // Uid 0 in the canvas binds the view to the local user.
        engine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0, 0));
    }

    /**
     * Creates the engine only when none exists and swallows creation errors, leaving engine null.
     * The log flag is reread on every call, even when the engine already exists.
     */
    public void initEngine() {
        if (engine == null) {
            try {
                if (engineHandler == null) {
                    engineHandler = new EngineEventHandler();
                }
                engine = RtcEngine.create(appContext, "YOUR_AGORA_APP_ID", engineHandler);
                engine.setParameters("{\"che.audio.force.bluetooth.a2dp\":0}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        logEnabled = AppPreferences.forCurrentUser(appContext).getBoolean("AGORA_LOG_OPEN");
    }

    /**
     * True only after an RTMP success that no later state has replaced.
     */
    public boolean isPushing() {
        return pushState == 3;
    }

    /**
     * Receives SDK callbacks. Apart from the user map and localUid, which it updates directly, it
     * posts each reaction to handler so UI and push logic run there in arrival order.
     */
    private class EngineEventHandler extends io.agora.rtc.IRtcEngineEventHandler {
        @Override
        public void onAudioRouteChanged(final int routing) {
            handler.post(() -> handleAudioRoute(routing));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Uid 0 stands for the local speaker here and is relabelled with joinUid. uId is an
            // effectively final copy for the lambda, and one task is posted per speaker on each
            // report.
            for (AudioVolumeInfo info : speakers) {
                int tempUid = info.uid;
                if (tempUid == 0) {
                    tempUid = joinUid;
                }
                if (callback != null) {
                    int uId = tempUid;
                    handler.post(() -> reportVolume(uId, info));
                }
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onConnectionStateChanged(final int state, final int reason) {
            // Three tasks are posted in order (the raw state, failure handling for state 5, then
            // the status update), so the callback sees onConnectionChanged2 first.
            if (callback != null) {
                handler.post(() -> reportConnection(state, reason));
            }
            if (state == 5) {
                handler.post(() -> onStartLiveFailed(reason));
            }
            handler.post(() -> handleConnectionState(state));
        }

        @Override
        public void onError(int error) {
            super.onError(error);
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            if (callback != null) {
                handler.post(() -> onRemoteFirstFrame(uid));
            }
        }

        //加入频道成功后，按需恢复推流或通知界面
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Adding the local user to the map makes hasRoom true; buildTranscodingUsers skips
            // this entry, so it is not laid out twice.
            localUid = uid;
            UserInfo localInfo = new UserInfo();
            localInfo.uid = localUid;
            remoteUsers.put(localUid, localInfo);
            // When live, a resuming join republishes with a fresh retry budget; otherwise a set
            // localUserView is bound. When not live, only the loading indicator is hidden.
            // onJoinedChannel follows whenever a callback is set.
            if (liveEnabled) {//推流
                if (resumeOnJoin) {//重新开始推流
                    retryCount = 0;//重置推流尝试次数
                    handler.post(() -> publishStream());
                } else if (localUserView != null) {
                    handler.post(() -> notifyViewBound());
                }
            } else if (callback != null) {
                handler.post(() -> notifyJoinedChannel());
            }
            if (callback != null) {
                handler.post(() -> notifyLocalJoined(uid));
            }
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int err) {
            // Reacts only to local video state 2 during a live session, making joinUid the local
            // uid again and rebuilding the layout.
            if (callback != null && liveEnabled && localVideoState == 2) {
                handler.post(() -> restartLocalPreview());
            }
        }

        @Override
        public void onNetworkQuality(final int uid, int txQuality, int rxQuality) {
            // Only the uplink quality is passed on; reportNetworkQuality turns it into the
            // bad-network flag.
            handler.post(() -> reportNetworkQuality(uid, txQuality));
        }

        @Override
        public void onRemoteAudioStateChanged(final int uid, int state, int reason, int elapsed) {
            if (callback != null) {
                // Reasons 3 and 5 turn the mic indicator on, and 4 and 6 turn it off; all other
                // reasons and the state value are ignored.
                if (reason == 3 || reason == 5) {
                    handler.post(() -> onRemoteAudioStarted(uid));
                } else if (reason == 4 || reason == 6) {
                    handler.post(() -> onRemoteAudioStopped(uid));
                }
            }
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // Only state 0 is handled here; the video turning on is reported from
            // onFirstRemoteVideoDecoded instead.
            if (callback != null && state == 0) {
                handler.post(() -> onRemoteVideoStopped(uid));
            }
        }

        //推流状态变化，在主线程处理
        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int err) {
            if (!liveEnabled) {
                return;
            }
            handler.post(() -> handleRtmpState(url, state, err));
        }

        //有用户加入时更新转码配置
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // Each arrival is added to the map and relaid out when live. setRemoteAudioState
            // reports true on joining, and onUserOffline mirrors this with false.
            UserInfo userInfo = new UserInfo();
            userInfo.uid = uid;
            remoteUsers.put(uid, userInfo);
            if (liveEnabled) {
                handler.post(() -> updateTranscoding());
            }
            if (callback != null) {
                handler.post(() -> onUserAudioUnmuted(uid));
            }
        }

        @Override
        public void onUserOffline(int uid, int elapsed) {
            super.onUserOffline(uid, elapsed);
            remoteUsers.remove(Integer.valueOf(uid));
            if (liveEnabled) {
                handler.post(() -> updateTranscoding());
            }
            if (callback != null) {
                handler.post(() -> onUserAudioMuted(uid));
            }
        }

        /**
         * Maps RTMP states to retries and UI. State 1 during the initial start shows loading and
         * allows 15 s before restartPush; state 2 is a success; state 3 after the initial start
         * shows a status and allows 10 s; state 4 is a failure. Every state, handled or not, is
         * then forwarded to onRtmpStatus.
         */
        private void handleRtmpState(String url, int state, int err) {
            switch (state) {
                case 1:
                    if (streaming) {
                        if (callback != null) {
                            callback.showLoading(true, "正在开始推流");
                        }
                        startCountdown(15);
                    }
                    break;
                case 2:
                    cancelCountdown();
                    retryCount = 0;//重置推流尝试次数
                    // The first success after joinChannel ends the initial start: it clears
                    // loading and status, reports onStreamStopped(true) and clears streaming, so
                    // later successes take the toast branch.
                    if (streaming) {
                        if (callback != null) {
                            callback.showLoading(false, null);
                            if (callback != null) {
                                callback.setStatusMessage(false, "");
                            }
                            callback.onStreamStopped(true);
                        }
                        streaming = false;
                    } else {//自动重连直播
                        if (callback != null) {
                            callback.setStatusMessage(false, "");
                        }
                        ToastUtils.showToast(appContext, "推流成功");
                    }
                    pushState = 3;
                    break;
                case 3:
                    // Acts only outside the initial start, but pushState becomes 5 in either case.
                    if (callback != null && !streaming) {
                        callback.setStatusMessage(true, "推流断开，自动恢复中...");
                        startCountdown(10);
                    }
                    pushState = 5;
                    break;
                case 4:
                    // Example: three failures in a row take retryCount to 1, 2 and 3, each
                    // followed by a remove and a publish. A fourth resets it to 0 and reports
                    // onStreamStopped(false) during the initial start, or onRetryExhausted
                    // otherwise. With no callback set, nothing is retried.
                    cancelCountdown();
                    if (streaming) {
                        if (callback != null) {
                            callback.showLoading(false, null);
                            if (retryCount < 3) {
                                retryCount++;
                                removePushStream();
                                callback.setStatusMessage(true, "推流失败，重新推流中...");
                                publishStream();
                            } else {
                                retryCount = 0;
                                callback.onStreamStopped(false);
                            }
                        }
                    } else {
                        if (callback != null) {
                            if (retryCount < 3) {
                                retryCount++;
                                removePushStream();
                                callback.setStatusMessage(true, "推流失败，重新推流中...");
                                publishStream();
                            } else {
                                retryCount = 0;
                                callback.onRetryExhausted();
                            }
                        }
                    }
                    pushState = 4;
                    // Each failure is also reported to the crash reporter with its error code,
                    // even when a retry follows.
                    CrashReport.postCatchedException(new RtcPushStreamException("推流失败，原因errorCode=" + err));
                    break;
            }
            if (callback != null) {
                callback.onRtmpStatus(url, state, err);
            }
        }

        private void notifyLocalJoined(int uid) {
            callback.onJoinedChannel(uid);
        }

        private void notifyViewBound() {
            if (callback != null) {
                callback.showLoading(false, null);
                callback.bindUserView(localUserView);
            }
        }

        private void restartLocalPreview() {
            setLocalUid(joinUid);
        }

        private void notifyJoinedChannel() {
            callback.showLoading(false, null);
        }

        /**
         * Quality 4, 5, 6 or 0 counts as bad; for example, 3 and 7 do not.
         */
        private void reportNetworkQuality(int uid, int quality) {
            if (callback == null) {
                return;
            }
            boolean isBad = quality >= 4 && quality < 7;
            if (quality == 0) {
                isBad = true;
            }
            callback.setNetworkQualityState(uid, isBad);
        }

        /**
         * States 1 and 3 hide the status message and 4 shows a reconnecting one. State 5 passes
         * show=false with a failure text, and state 2 shows loading only during the initial start.
         * Other states change nothing.
         */
        private void handleConnectionState(int state) {
            switch (state) {
                case 1:
                    if (callback != null) {
                        callback.setStatusMessage(false, "");
                    }
                    break;
                case 2:
                    if (streaming && callback != null) {
                        callback.showLoading(true, "正在连接...");
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.setStatusMessage(false, "");
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.setStatusMessage(true, "重新连接中...");
                    }
                    break;
                case 5:
                    if (callback != null) {
                        callback.setStatusMessage(false, "连接失败...");
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Routes 0, 2 and 5 report true and routes -1, 3 and 4 report false; any other route
         * leaves the UI state unchanged.
         */
        private void handleAudioRoute(int routing) {
            switch (routing) {
                case -1:
                    if (callback != null) {
                        callback.setAudioRouteState(false);
                    }
                    break;
                case 0:
                case 2:
                case 5:
                    if (callback != null) {
                        callback.setAudioRouteState(true);
                    }
                    break;
                case 3:
                case 4:
                    if (callback != null) {
                        callback.setAudioRouteState(false);
                    }
                    break;
                default:
                    break;
            }
        }

        private void onRemoteVideoStopped(int uid) {
            callback.setRemoteVideoState(uid, false);
        }

        private void onUserAudioUnmuted(int uid) {
            callback.setRemoteAudioState(uid, true);
        }

        private void onUserAudioMuted(int uid) {
            callback.setRemoteAudioState(uid, false);
        }

        private void onRemoteAudioStarted(int uid) {
            callback.setMicState(uid, true);
        }

        private void onRemoteAudioStopped(int uid) {
            callback.setMicState(uid, false);
        }

        private void reportVolume(int uid, AudioVolumeInfo speaker) {
            callback.onSpeakingVolume(uid, speaker.volume);
        }

        private void reportConnection(int state, int reason) {
            callback.onConnectionChanged2(state, reason);
        }

        /**
         * Runs for connection state 5. During the initial start it hides loading and toasts the
         * reason. In every case it clears streaming, so later RTMP events take the reconnection
         * branches.
         */
        private void onStartLiveFailed(int reason) {
            if (streaming) {
                if (callback != null) {
                    callback.showLoading(false, null);
                }
                ToastUtils.showToast(appContext, "开启直播失败，失败原因：" + reason);
            }
            streaming = false;
        }

        private void onRemoteFirstFrame(int uid) {
            callback.setRemoteVideoState(uid, true);
        }
    }

    /**
     * The result follows every edit to the map by joins, offline events, removeUserAt and release;
     * the local uid counts once joined.
     */
    public boolean hasUser(int uid) {
        if (remoteUsers == null) {
            return false;
        }
        UserInfo user = remoteUsers.get(uid);
        return user != null;
    }

    /**
     * Returns without joining if the engine was not created. It re-attaches a handler when release
     * removed it, configures the engine, then starts an asynchronous join whose outcome arrives in
     * onJoinChannelSuccess or the connection callbacks.
     */
    public void joinChannel(String token, String channelName, int optionalUid) {
        if (engine == null) {
            return;
        }
        this.joinUid = optionalUid;
        if (engineHandler == null) {
            engineHandler = new EngineEventHandler();
            engine.addHandler(engineHandler);
        }
        // Logging is turned on only when the preference read in initEngine allows it.
        if (logEnabled) {
            engine.setLogFile("/sdcard/agora-sdk.log");
            engine.setLogFilter(15);
            engine.setLogFileSize(1024);
            engine.setParameters("{\"che.audio.start_debug_recording\":\"NoName\"}");
        }
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        engine.setParameters("{\"che.audio.force.bluetooth.a2dp\":0}");
        engine.setAudioProfile(0, 8);
        engine.enableAudioVolumeIndication(350, 3, false);//每350ms回调一次说话音量
        engine.joinChannel(token, channelName, null, optionalUid);
        engine.setEnableSpeakerphone(true);
        // For a live session, streaming marks the initial start and transcoding is created once:
        // at streamConfig's stream size for a host, at 0x0 for an audience member. The layout
        // built here uses the current localUid; the engine-assigned uid is applied when
        // publishStream later rebuilds it.
        if (liveEnabled) {
            if (streamConfig == null) {
                streamConfig = new StreamConfigView();
            }
            streaming = true;
            if (isHost) {
                ensureTranscoding(streamConfig.streamWidth, streamConfig.streamHeight);
            } else {
                ensureTranscoding(0, 0);
            }
            updateTranscoding();
        }
    }

    /**
     * Full teardown: after it, engine is null and initEngine must run again before joinChannel
     * does anything.
     */
    public void leave() {
        release(true);
    }

    //回收engine
    public void release(boolean destroy) {
        // The timer is cancelled first so restartPush cannot republish after leaving. The handler
        // is detached before leaveChannel so later engine events no longer reach it, and
        // joinChannel attaches a new one.
        cancelCountdown();
        if (engine != null) {
            if (liveEnabled) {
                removePushStream();
            }
            if (engineHandler != null) {
                engine.removeHandler(engineHandler);
                engineHandler = null;
            }
            engine.leaveChannel();
        }
        // With destroy, engine is nulled at once so guarded methods stop using it, and
        // RtcEngine.destroy runs one second later on the handler. Without destroy, the engine is
        // kept for another joinChannel. In both cases users, resumeOnJoin and localUserView are
        // reset.
        if (destroy) {
            handler.postDelayed(() -> {
                RtcEngine.destroy();
            }, 1000);
            engine = null;
            streaming = false;
            videoEnabled = false;
        }
        if (remoteUsers != null) {
            remoteUsers.clear();
        }
        resumeOnJoin = false;
        localUserView = null;
    }

    /**
     * Calls setMicState directly rather than through handler, under localUid, passing the mute
     * flag as given.
     */
    public void muteLocalAudio(boolean mute) {
        if (engine != null) {
            engine.muteLocalAudioStream(mute);
        }
        if (callback != null) {
            callback.setMicState(localUid, mute);
        }
    }

    /**
     * Same setup as setupLocalPreview with video always on, followed by starting the preview; the
     * engine must exist.
     */
    public void startLocalPreview(ViewGroup container, OnClickListener onClickListener) {
        if (streamConfig == null) {
            streamConfig = new StreamConfigView();
        }
        container.removeAllViewsInLayout();
        container.setVisibility(View.VISIBLE);
        engine.enableVideo();
        engine.enableLocalVideo(true);
        videoEnabled = true;
        //美颜
        if (beautyOptions != null) {
            engine.setBeautyEffectOptions(true, beautyOptions);
        }
        SurfaceView local = RtcEngine.CreateRendererView(appContext.getApplicationContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        local.setLayoutParams(lp);
        local.setZOrderMediaOverlay(true);
        local.setOnClickListener(onClickListener);
        container.addView(local);
        //本地配置视频采集参数，采集和编码，分别对应本地视频预览时使用和推流视频输出使用，通常2者一致
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(new VideoDimensions(streamConfig.captureWidth, streamConfig.captureHeight),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        configuration.mirrorMode = 2;
        engine.setVideoEncoderConfiguration(configuration);
        engine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0, 0));
        engine.startPreview();
    }

    //用于恢复或重新启动视频源
    public void restartPreview() {
        // Stopping and starting restarts capture. Any engine exception is caught and ignored,
        // leaving the preview in whatever state it reached.
        if (engine != null) {
            try {
                engine.stopPreview();
                engine.startPreview();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Views are always removed. The engine's remote canvas is unbound only if setupRemoteVideo
     * ran, and remoteUid keeps its value afterwards.
     */
    public void clearRemoteVideo(ViewGroup fullContainer) {
        fullContainer.removeAllViews();
        if (engine != null && remoteUid != -1) {
            engine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        }
    }

    /**
     * Records the uid for clearRemoteVideo, turns off local capture and clears videoEnabled, so
     * switchCamera stops working. The engine is used unguarded, so it must exist.
     */
    public void setupRemoteVideo(ViewGroup container, int remoteUid, OnClickListener onClickListener) {
        this.remoteUid = remoteUid;
        container.setVisibility(View.VISIBLE);
        container.removeAllViewsInLayout();
        engine.enableVideo();
        engine.enableLocalVideo(false);
        videoEnabled = false;
        SurfaceView view = RtcEngine.CreateRendererView(appContext.getApplicationContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        container.addView(view);
        view.setOnClickListener(onClickListener);
        engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid, 0));
    }

    /**
     * The invited user turned the speaker role down: the preview shown in the invite is dropped.
     */
    public void declineSpeaker() {
        // stopPreview alone leaves the canvas bound; clearLocalVideo also detaches it.
        stopPreview();
        clearLocalVideo();
    }

    /**
     * True once this client has joined a channel (the engine reports the local uid as a user).
     */
    public boolean hasRoom() {
        // Turns false again after release clears the map or removeUserAt removes the local entry.
        return engine != null && hasUser(localUid);
    }

    /**
     * Drops the index-th user from the mixed stream's layout.
     */
    public void removeUserAt(int index) {
        // The index refers to a fresh snapshot in the map's iteration order, so it matches only a
        // toUserList result taken with no change in between; out-of-range indexes do nothing.
        // Example: with snapshot [5, 9], index 1 removes 9 and, when live, rebuilds the layout.
        ArrayList<UserInfo> users = toUserList(remoteUsers);
        if (index >= 0 && index < users.size()) {
            remoteUsers.remove(users.get(index).uid);
            if (liveEnabled) {
                updateTranscoding();
            }
        }
    }
}
