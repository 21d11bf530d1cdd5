/*
 * Base class for the overlay drawn on top of a video view. The view hands itself over through
 * attach and reports every state change through onPlayStateChanged, which subclasses extend. Back
 * handling exits full screen on the attached view when that view is in full screen.
 */
package la.xinghui.hailuo.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;

/**
 * 盖在视频上的控制层。视频 view 通过 attach 把自己交给控制层，并在状态变化时回调 onPlayStateChanged。
 */
public abstract class BaseVideoController extends FrameLayout {

    protected BaseIjkVideoView videoView;
    /**
     * Starts as idle; setVideoController pushes the view's current state right after attach, so
     * from then on this value matches the view.
     */
    protected int currentPlayState = BaseIjkVideoView.STATE_IDLE;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attach(BaseIjkVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 状态见 BaseIjkVideoView.STATE_*
     */
    public void onPlayStateChanged(int state) {
        currentPlayState = state;
    }

    /**
     * 返回键：全屏时退出全屏，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        // Without an attached view, a back press is never consumed here.
        if (videoView != null && videoView.isFullScreen()) {
            videoView.stopFullScreen();
            return true;
        }
        return false;
    }
}
