/*
 * Hosts a video controller and drives an IjkMediaPlayer through a state machine of STATE_* values,
 * sending each change to the controller and events to a PlayerListener. start prepares a new
 * player from url and headers when the view is idle or completed. Once prepared, the player seeks
 * to a position saved by the VideoProgressListener, starts, and a main-thread task reports
 * progress every second while playing. pause, stopPlayback, release and completion save progress,
 * and releasePlayer drops the player so the next start builds a fresh one. Full screen is toggled
 * by requesting the activity orientation and calling FullScreenUtils.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import la.xinghui.hailuo.videoplayer.constant.PlayerEventCode;
import la.xinghui.hailuo.videoplayer.controller.BaseVideoController;
import la.xinghui.hailuo.videoplayer.listener.PlayerListener;
import la.xinghui.hailuo.videoplayer.listener.VideoProgressListener;
import la.xinghui.hailuo.videoplayer.util.FullScreenUtils;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放 view：管理播放器、状态、控制层和监听。播放引擎是设备上的能力，
 * 这里用 IjkMediaPlayer 的计时替身，只走时间、不出画面。
 */
public class BaseIjkVideoView extends FrameLayout implements MediaPlayerHandle {

    /**
     * Only IDLE and COMPLETED let start prepare a player, only PAUSED lets it resume, and seekTo
     * needs PLAYING or PAUSED.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;

    /** 进度回调间隔 */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * Null before the first prepare and after releasePlayer; the public getters then return 0 or
     * -1.
     */
    protected IjkMediaPlayer mediaPlayer;
    protected BaseVideoController videoController;
    protected PlayerListener videoListener;
    protected VideoProgressListener progressListener;
    /**
     * Never null, because setPlayerConfig ignores null, so savingProgress, looping and
     * checkNetwork are read directly.
     */
    protected PlayerConfig playerConfig = PlayerConfig.defaults();
    protected String url;
    protected Map<String, String> headers;
    /**
     * Changed only through setPlayState, which keeps the controller in step.
     */
    protected int currentState = STATE_IDLE;
    protected int screenScale;
    protected boolean fullScreen;
    /** 下一次开播是否从头开始（不取保存的进度） */
    private boolean playFromStart;
    /**
     * Set on the first prepared callback and cleared by releasePlayer, so onStart is not repeated
     * on resume or looping.
     */
    private boolean started;

    /**
     * Bound to the main looper, so progress ticks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while playing, so any other state ends the chain;
            // pause, completion, error and release also remove it.
            if (currentState == STATE_PLAYING && mediaPlayer != null) {
                long position = mediaPlayer.getCurrentPosition();
                // Saving can be turned off in the config while the PlayerListener still receives
                // ticks.
                if (progressListener != null && playerConfig.savingProgress) {
                    progressListener.onProgress(url, position);
                }
                if (videoListener != null) {
                    videoListener.onProgress(BaseIjkVideoView.this, position);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---------------- 配置 ----------------

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPlayerConfig(PlayerConfig config) {
        // A null config keeps the current one.
        if (config != null) {
            this.playerConfig = config;
        }
    }

    /**
     * 画面缩放方式（替身不出画面，只记下来）
     */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setVideoController(BaseVideoController controller) {
        // The old controller is taken out of the layout before the new one is added.
        if (videoController != null) {
            removeView(videoController);
        }
        videoController = controller;
        if (controller != null) {
            // A controller that still has another parent is removed from it first, because addView
            // throws for a view that already has a parent.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.attach(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Pushes the current state, so a controller set during playback shows the right cover
            // at once.
            controller.onPlayStateChanged(currentState);
        }
    }

    public void setVideoListener(PlayerListener listener) {
        this.videoListener = listener;
    }

    public void setVideoProgressListener(VideoProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 开播前检查网络；返回 true 表示需要用户先确认，这次不开播
     */
    protected boolean checkNetwork() {
        // The base never blocks; an override that returns true cancels this start without any
        // state change.
        return false;
    }

    // ---------------- 播放控制 ----------------

    /**
     * 空闲时开始播放；已在播放流程中则不做什么
     */
    public void start() {
        // PREPARING, PREPARED, PLAYING, BUFFERING and ERROR do nothing here; after an error, retry
        // is the way back.
        if (currentState == STATE_IDLE || currentState == STATE_COMPLETED) {
            // The network check runs only when the config asks for it.
            if (playerConfig.checkNetwork && checkNetwork()) {
                return;
            }
            startPrepare();
        } else if (currentState == STATE_PAUSED) {
            resume();
        }
    }

    /**
     * 换了地址后开播：先停掉当前播放；fromStart 为 true 时从头播
     */
    public void startPlay(boolean fromStart) {
        // The player is released without calling saveProgress, so the position of the item being
        // replaced is not written here.
        releasePlayer();
        // playFromStart is read once in onPlayerPrepared and cleared there, so it affects only the
        // next prepare.
        playFromStart = fromStart;
        setPlayState(STATE_IDLE);
        start();
    }

    /**
     * 重播当前地址；resetPosition 为 true 时从头播
     */
    public void replay(boolean resetPosition) {
        // Same steps as startPlay, using whatever url was last set.
        releasePlayer();
        playFromStart = resetPosition;
        setPlayState(STATE_IDLE);
        start();
    }

    /**
     * 出错后重试
     */
    public void retry() {
        // playFromStart is left as it was, so a retry starts from the saved position unless an
        // earlier from-start request never reached prepared.
        releasePlayer();
        setPlayState(STATE_IDLE);
        start();
    }

    public void pause() {
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            // Ticks stop while paused, and resume restarts them.
            handler.removeCallbacks(progressTask);
            // saveProgress accepts PLAYING or PAUSED, so the position is written here before the
            // state changes.
            saveProgress();
            setPlayState(STATE_PAUSED);
            if (videoListener != null) {
                videoListener.onPause(this);
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && currentState == STATE_PAUSED) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            startProgress();
            if (videoListener != null) {
                videoListener.onPlay(this);
            }
        }
    }

    public void seekTo(long position) {
        // Seeks are ignored while idle, preparing or completed. onSeekTo fires before the player
        // seeks, and onSeekComplete follows later from the player callback.
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSED)) {
            if (videoListener != null) {
                videoListener.onSeekTo(this, position);
            }
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 停止播放并释放播放器，回到空闲
     */
    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // Saving must come before releasePlayer, because it needs the player and a PLAYING or
        // PAUSED state.
        saveProgress();
        if (videoListener != null) {
            videoListener.onStop(this);
        }
        releasePlayer();
        setPlayState(STATE_IDLE);
    }

    /**
     * 页面销毁时调用：停止播放、退出全屏
     */
    public void release() {
        // Without a player, only the full-screen exit and the move to idle apply.
        if (mediaPlayer != null) {
            saveProgress();
            if (videoListener != null) {
                videoListener.onRelease(this);
            }
            releasePlayer();
        }
        if (fullScreen) {
            stopFullScreen();
        }
        setPlayState(STATE_IDLE);
    }

    // ---------------- 状态 ----------------

    @Override
    public boolean isPlaying() {
        // All three conditions must hold, so a player that reports playing while the view is in
        // another state still reads false.
        return mediaPlayer != null && currentState == STATE_PLAYING && mediaPlayer.isPlaying();
    }

    public boolean isInErrorState() {
        return currentState == STATE_ERROR;
    }

    public int getCurrentPlayState() {
        return currentState;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // -1 means there is no duration yet: no player, idle, preparing or error.
        if (mediaPlayer == null || currentState == STATE_IDLE || currentState == STATE_PREPARING
                || currentState == STATE_ERROR) {
            return -1;
        }
        return mediaPlayer.getDuration();
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    // ---------------- 全屏 ----------------

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void startFullScreen() {
        if (fullScreen) {
            return;
        }
        // If the context gives no activity, the orientation is left alone, but FullScreenUtils is
        // still called and the flag is set.
        Activity activity = FullScreenUtils.getActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FullScreenUtils.enterFullScreen(getContext());
        // The flag, with the early return above, makes repeated calls do nothing.
        fullScreen = true;
    }

    public void stopFullScreen() {
        if (!fullScreen) {
            return;
        }
        Activity activity = FullScreenUtils.getActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FullScreenUtils.exitFullScreen(getContext());
        fullScreen = false;
    }

    /**
     * 返回键：控制层或全屏能处理时返回 true
     */
    public boolean onBackPressed() {
        // The fallback below handles full screen when there is no controller or the controller
        // declines the press.
        if (videoController != null && videoController.onBackPressed()) {
            return true;
        }
        if (fullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    // ---------------- 内部 ----------------

    private void startPrepare() {
        // A null or empty url does nothing and leaves the state unchanged, so start returns
        // without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // After completion the old player is still held; it is released directly rather than
        // through releasePlayer, so started stays set and onStart is not sent again when replaying
        // from COMPLETED.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
        mediaPlayer.setOnCompletionListener(this::onPlayerCompletion);
        mediaPlayer.setOnErrorListener(this::onPlayerError);
        // Seek completion is reported the same way for seekTo, the saved-position seek and the
        // loop restart.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (videoListener != null) {
                videoListener.onSeekComplete(this);
            }
        });
        try {
            mediaPlayer.setDataSource(url, headers);
        } catch (IOException e) {
            // A bad data source takes the normal error path and ends in STATE_ERROR with
            // PLAY_ERROR.
            onPlayerError(mediaPlayer, PlayerEventCode.PLAY_ERROR, 0);
            return;
        }
        setPlayState(STATE_PREPARING);
        // onBufferingStart here is paired with onBufferingEnd in onPlayerPrepared.
        if (videoListener != null) {
            videoListener.onBufferingStart(this);
        }
        mediaPlayer.prepareAsync();
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        if (videoListener != null) {
            videoListener.onPrepared(this);
            videoListener.onBufferingEnd(this);
        }
        long position = 0;
        // The saved position is used only when not playing from the start, a progress listener
        // exists and saving is enabled; for example, a saved 65000 seeks to 1:05 before playback
        // starts.
        if (!playFromStart && progressListener != null && playerConfig.savingProgress) {
            position = progressListener.getSavedPosition(url);
        }
        // Cleared before use so that any later start or retry reads saved progress again.
        playFromStart = false;
        // A position of 0 or below plays from the beginning.
        if (position > 0) {
            mediaPlayer.seekTo(position);
        }
        mediaPlayer.start();
        setPlayState(STATE_PLAYING);
        startProgress();
        if (videoListener != null) {
            if (!started) {
                started = true;
                videoListener.onStart(this);
            }
            videoListener.onPlay(this);
        }
    }

    private void onPlayerCompletion(IMediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        if (progressListener != null && playerConfig.savingProgress) {
            // The full duration is saved as the position, so a later prepare that uses saved
            // progress resumes at the end unless fromStart is true.
            progressListener.onProgress(url, mediaPlayer.getDuration());
        }
        // Looping restarts from 0 and stays in STATE_PLAYING without sending onCompletion.
        if (playerConfig.looping) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            startProgress();
            return;
        }
        setPlayState(STATE_COMPLETED);
        if (videoListener != null) {
            videoListener.onCompletion(this);
        }
    }

    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        setPlayState(STATE_ERROR);
        if (videoListener != null) {
            // The player's what code is replaced by PLAY_ERROR, and extra is passed on.
            videoListener.onError(this, PlayerEventCode.PLAY_ERROR, extra);
        }
        // Returning true tells the player that the error has been handled.
        return true;
    }

    private void startProgress() {
        // Removing the old tick first keeps only one pending, so repeated calls never double the
        // rate.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void saveProgress() {
        // Only PLAYING or PAUSED positions are saved, so nothing is written while preparing, after
        // completion or after an error.
        if (mediaPlayer != null && progressListener != null && playerConfig.savingProgress
                && (currentState == STATE_PLAYING || currentState == STATE_PAUSED)) {
            progressListener.onProgress(url, mediaPlayer.getCurrentPosition());
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            if (videoListener != null) {
                // onReset is sent only when a player existed.
                videoListener.onReset(this);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so the next prepared player sends onStart again.
        started = false;
    }

    protected void setPlayState(int state) {
        // Every call reaches the controller, even when the state has not changed.
        currentState = state;
        if (videoController != null) {
            videoController.onPlayStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the progress ticks stop when the view leaves the window; the player is not paused
        // or released here.
        handler.removeCallbacks(progressTask);
    }
}
