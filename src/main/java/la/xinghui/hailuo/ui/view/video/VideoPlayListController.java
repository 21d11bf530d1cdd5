/*
 * Adds playlist behaviour to the standard controller: on completion it asks the play list for the
 * next video and hands it to the listener, or shows a centred message when there is none. The
 * message stays visible until resetState is called.
 */
package la.xinghui.hailuo.ui.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;

/**
 * 带播放列表的视频控制器：一个视频播完后自动选中列表里的下一个（回调 OnSelectedVideoListener），
 * 列表播完时在画面中间显示 completedLastVideoTxt。
 */
public class VideoPlayListController extends StandardVideoController {

    public interface OnSelectedVideoListener {
        void onSelected(VideoView video, int playIndex);
    }

    private VideoPlayList playList;
    private OnSelectedVideoListener onSelectedVideoListener;
    private final TextView completedView;
    /**
     * Empty by default, so the completion view shows no text unless one is set.
     */
    private String completedLastVideoTxt = "";

    public VideoPlayListController(Context context) {
        super(context);
        completedView = new TextView(context);
        completedView.setTextColor(Color.WHITE);
        completedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        completedView.setGravity(Gravity.CENTER);
        // Stays hidden until the list is exhausted.
        completedView.setVisibility(GONE);
        addView(completedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayList(VideoPlayList playList) {
        this.playList = playList;
    }

    public void setCompletedLastVideoTxt(String text) {
        this.completedLastVideoTxt = text;
    }

    public void setOnSelectedVideoListener(OnSelectedVideoListener listener) {
        this.onSelectedVideoListener = listener;
    }

    /**
     * 换视频后调用：隐藏“已全部播放完”的提示。
     */
    public void resetState() {
        completedView.setVisibility(GONE);
    }

    @Override
    public void onPlayStateChanged(int state) {
        super.onPlayStateChanged(state);
        // Only completion matters here; without a play list, nothing follows the finished video.
        if (state != BaseIjkVideoView.STATE_COMPLETED || playList == null) {
            return;
        }
        VideoView next = playList.nextVideo();
        if (next != null && onSelectedVideoListener != null) {
            // The index sent is one past playIndex, read after nextVideo has returned.
            onSelectedVideoListener.onSelected(next, playList.playIndex + 1);
        } else {
            // This branch also runs when a next video exists but no listener is set, so the
            // completion message then shows even though more videos remain.
            completedView.setText(completedLastVideoTxt);
            completedView.setVisibility(VISIBLE);
        }
    }
}
