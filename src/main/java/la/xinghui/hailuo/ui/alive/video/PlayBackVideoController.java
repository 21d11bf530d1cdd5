/*
 * Extends StandardVideoController with a share label pinned to the top-end corner, hidden until a
 * click listener is set, and a completion hook fired from onPlayStateChanged. keepPlaying is only
 * stored here, through the field or setAllowPlayInBackground, for other code to read.
 * getPosterView and prepare both work on the parent's thumbnail view.
 */
package la.xinghui.hailuo.ui.alive.video;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课堂回放视频的控制器：海报、标题、右上角分享按钮；播放结束回调 OnCompletionListener。
 * keepPlaying 表示允许后台/连麦时继续播放（由用户设置决定）。
 */
public class PlayBackVideoController extends StandardVideoController {

    public interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    /** 允许在后台继续播放时为 true */
    public boolean keepPlaying = false;

    private final TextView shareBtn;
    private OnCompletionListener onCompletionListener;

    public PlayBackVideoController(Context context) {
        super(context);
        shareBtn = new TextView(context);
        shareBtn.setText("分享");
        shareBtn.setTextColor(Color.WHITE);
        shareBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12 dp is converted to pixels for the screen density; at density 3 the padding is 36 px
        // on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        shareBtn.setPadding(pad, pad, pad, pad);
        shareBtn.setVisibility(GONE);
        addView(shareBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public SimpleDraweeView getPosterView() {
        return getThumb();
    }

    public void setAllowPlayInBackground(boolean allow) {
        keepPlaying = allow;
    }

    public void setOnShareListener(View.OnClickListener listener) {
        shareBtn.setOnClickListener(listener);
        // Passing null removes the click handler and hides the label again.
        shareBtn.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * 开播前调用：显示海报，回到初始状态。
     */
    public void prepare() {
        thumb.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The parent handles the state first, so its UI update happens before the completion
        // listener runs.
        super.onPlayStateChanged(state);
        if (state == BaseIjkVideoView.STATE_COMPLETED && onCompletionListener != null) {
            // The player passed on is null when no video view is attached.
            onCompletionListener.onCompletion(videoView == null ? null : videoView.getMediaPlayer());
        }
    }
}
