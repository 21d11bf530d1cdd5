/*
 * Builds a control overlay in code, with a full-size cover image and a single-line white title
 * pinned to the top, and hides or shows the cover as the play state changes. Tapping the title
 * acts as back: it leaves full screen if it can, and otherwise calls the OnBackListener. The live
 * flag is only stored and returned here.
 */
package la.xinghui.hailuo.videoplayer.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.videoplayer.listener.OnBackListener;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;

/**
 * 标准控制层：封面图、标题，直播/点播标记，返回键
 */
public class StandardVideoController extends BaseVideoController {

    protected SimpleDraweeView thumb;
    protected TextView titleView;
    protected OnBackListener backListener;
    protected boolean live;

    public StandardVideoController(Context context) {
        // The constructors chain to the three-argument one, so the child views are built in one
        // place.
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumb = new SimpleDraweeView(context);
        // The cover is added first, so the title added after it is drawn on top of it.
        addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // 点标题栏左侧的返回（全屏时先退出全屏）
        titleView.setOnClickListener(v -> onBackClick());
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private void onBackClick() {
        // Calling super tries only the base full-screen exit; when that consumes the press, the
        // listener is not called.
        if (super.onBackPressed()) {
            return;
        }
        // With no listener set, a tap outside full screen does nothing.
        if (backListener != null) {
            backListener.onBack();
        }
    }

    /**
     * Exposes the cover view so callers can load an image into it.
     */
    public SimpleDraweeView getThumb() {
        return thumb;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * 开始播放后隐藏封面，回到空闲或出错时再显示
     */
    @Override
    public void onPlayStateChanged(int state) {
        // The super call updates currentPlayState before the cover changes.
        super.onPlayStateChanged(state);
        // PREPARING, PREPARED and COMPLETED leave the cover as it was, so after completion the
        // cover keeps the visibility it had while playing.
        if (state == BaseIjkVideoView.STATE_PLAYING || state == BaseIjkVideoView.STATE_PAUSED
                || state == BaseIjkVideoView.STATE_BUFFERING) {
            thumb.setVisibility(GONE);
        } else if (state == BaseIjkVideoView.STATE_IDLE || state == BaseIjkVideoView.STATE_ERROR) {
            thumb.setVisibility(VISIBLE);
        }
    }
}
