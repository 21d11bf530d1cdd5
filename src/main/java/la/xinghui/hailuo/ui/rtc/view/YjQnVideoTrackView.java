/*
 * Renders one remote RTC video track into a QNSurfaceView held in a black container with an
 * optional controller overlay, and can move that container into the activity's content view for
 * full screen. play binds the engine and track to the surface, installs a frame callback and
 * starts a watchdog handler. The first rendered frame marks the view as playing and cancels the
 * watchdog, while 15 seconds without frames makes the handler stop and replay the same track. Play
 * state changes are mirrored to the controller, and release drops pending messages and the
 * surface.
 */
package la.xinghui.hailuo.ui.rtc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.lang.ref.WeakReference;

import la.xinghui.hailuo.videoplayer.util.FullScreenUtils;

import org.webrtc.VideoFrame;

public class YjQnVideoTrackView extends FrameLayout {

    /**
     * Play and player state codes are forwarded to the controller through setPlayState and
     * setPlayerState, so the controller must read the same values.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_CONNECTED = 6;
    private static final int PLAYER_NORMAL = 10;
    private static final int PLAYER_FULL_SCREEN = 11;

    protected QNSurfaceView surfaceView;

    private QNRTCEngine engine;
    private QNTrackInfo trackInfo;
    private ReconnectHandler handler;
    /**
     * 当前播放状态
     */
    protected int playState = STATE_IDLE;

    /**
     * Time of the latest play call, from which the watchdog measures its 15-second no-frame limit.
     */
    private long startTime = 0;

    protected boolean fullScreen;

    protected YjQnVideoTrackController controller;

    protected FrameLayout container;

    private Context context;

    public YjQnVideoTrackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YjQnVideoTrackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupContainer();
    }

    /**
     * The black container, not this view, holds the surface and controller, so full screen can
     * move both together as one child.
     */
    private void setupContainer() {
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, params);

        createSurfaceView();
    }

    /**
     * Acts once per play cycle: the first frame cancels the pending availability check, and later
     * frames return early.
     */
    private void markPlaying() {
        if (playState == STATE_PLAYING) {
            return;
        }
        setPlayState(STATE_PLAYING);
        handler.removeMessages(MSG_CHECKOUT_AVAILABLE);
    }

    private void onVideoFrame(VideoFrame videoFrame) {
        // Posted to the handler so the state change runs on the looper thread that created it in
        // play, not on the thread delivering frames.
        handler.post(() -> {
            markPlaying();
        });
    }

    /**
     * Inserting at index 0 keeps the surface beneath a controller already in the container, even
     * when the surface is recreated.
     */
    protected void createSurfaceView() {
        if (surfaceView != null) {
            container.removeView(surfaceView);
            surfaceView.release();
        }
        surfaceView = new QNSurfaceView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(surfaceView, 0, params);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 获取控制器
     */
    public YjQnVideoTrackController getController() {
        return controller;
    }

    /**
     * Clears the watchdog and the surface. A later play creates a new handler and surface.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        setKeepScreenOn(false);
        removeSurface();
    }

    public void removeSurface() {
        if (surfaceView != null) {
            container.removeView(surfaceView);
            surfaceView.release();
            surfaceView = null;
        }
    }

    /**
     * 进入全屏模式
     */
    public void enterFullScreen() {
        // The activity is reached through the controller's context, so full screen cannot happen
        // without a controller.
        if (controller == null) {
            return;
        }
        Activity activity = FullScreenUtils.getActivity(controller.getContext());
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            return;
        }

        FullScreenUtils.enterFullScreen(controller.getContext());
        // The container leaves this view before joining the activity content, because a view can
        // have only one parent.
        this.removeView(container);

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(container, params);
        fullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /**
     * 暂停或恢复播放
     */
    public void togglePause() {
        // Pausing stops rendering and drops the frame callback. Resuming only reattaches the
        // render window and sets PLAYING directly, with no new frame callback or watchdog.
        if (this.playState == STATE_PLAYING) {
            if (surfaceView != null) {
                surfaceView.pauseVideo();
                surfaceView.setRenderVideoCallback(null);
                setPlayState(STATE_PAUSED);
            }
        } else {
            if (surfaceView != null && engine != null && trackInfo != null) {
                surfaceView.disableFpsReduction();
                engine.setRenderWindow(trackInfo, surfaceView);
                setPlayState(STATE_PLAYING);
            }
        }
    }

    public void play(QNRTCEngine engine, QNTrackInfo trackInfo) {
        // Each call replaces the handler, which discards any pending check from an earlier play.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        handler = new ReconnectHandler(new WeakReference<>(this));
        this.engine = engine;
        this.trackInfo = trackInfo;

        setPlayState(STATE_CONNECTED);
        if (surfaceView == null) {
            createSurfaceView();
        }
        startTime = System.currentTimeMillis();
        engine.setRenderWindow(trackInfo, surfaceView);
        surfaceView.setRenderVideoCallback(this::onVideoFrame);
        // The first watchdog check runs one second after play. See ReconnectHandler for the retry
        // rule.
        handler.sendEmptyMessageDelayed(MSG_CHECKOUT_AVAILABLE, 1000);
    }

    /**
     * 退出全屏模式
     */
    public void exitFullScreen() {
        if (controller == null) {
            return;
        }
        Activity activity = FullScreenUtils.getActivity(controller.getContext());
        if (activity == null) {
            return;
        }
        // Reverses enterFullScreen by moving the container back from the activity content into
        // this view.
        if (!fullScreen) {
            return;
        }

        FullScreenUtils.exitFullScreen(controller.getContext());
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        decorView.removeView(container);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, params);
        fullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Passing a null render window detaches the surface from the track. The handler and
        // surface are kept for a later play.
        setPlayState(STATE_IDLE);
        playState = STATE_IDLE;
        if (engine != null && trackInfo != null) {
            engine.setRenderWindow(trackInfo, null);
        }
    }

    /**
     * 设置当前播放状态
     *
     * @param playState 播放状态
     */
    protected void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) {
            controller.setPlayState(playState);
        }
    }

    /**
     * 设置当前播放器状态
     *
     * @param playerState 播放器状态
     */
    protected void setPlayerState(int playerState) {
        if (controller != null) {
            controller.setPlayerState(playerState);
        }
    }

    private static final int MSG_CHECKOUT_AVAILABLE = 1;

    /**
     * Polls once a second after play until frames arrive. For example, with startTime at 0 and no
     * frames, the checks at about 1 s through 14 s reschedule themselves, and the first check at
     * 15 s or later stops and replays the same engine and track, which resets startTime and
     * installs a new handler. The weak reference lets a discarded view be collected, after which
     * its messages are ignored.
     */
    private static class ReconnectHandler extends Handler {
        private WeakReference<YjQnVideoTrackView> viewRef;

        public ReconnectHandler(WeakReference<YjQnVideoTrackView> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            YjQnVideoTrackView view = viewRef.get();
            if (msg.what == MSG_CHECKOUT_AVAILABLE) {
                if (view.playState == STATE_PLAYING) {
                    removeMessages(MSG_CHECKOUT_AVAILABLE);
                } else {
                    if (System.currentTimeMillis() - view.startTime >= 15 * 1000) {
                        removeMessages(MSG_CHECKOUT_AVAILABLE);
                        view.stop();
                        view.play(view.engine, view.trackInfo);
                    } else {
                        sendEmptyMessageDelayed(MSG_CHECKOUT_AVAILABLE, 1000);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 设置控制器，传null表示移除控制器
     */
    public void setVideoController(@Nullable YjQnVideoTrackController controller) {
        // The previous controller is removed before the new one is added, so at most one overlay
        // sits in the container, and passing null only removes it.
        container.removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            controller.setQnVideoTrackView(this);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(this.controller, params);
        }
    }
}
