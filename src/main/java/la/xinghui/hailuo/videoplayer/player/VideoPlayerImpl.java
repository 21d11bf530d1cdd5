package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播音频用的播放器，播放引擎用 IjkMediaPlayer 的计时替身
 */
public class VideoPlayerImpl extends IjkMediaPlayer {

    /**
     * live：是否直播流（替身对直播与点播一样计时）
     */
    public VideoPlayerImpl(Context context, boolean live) {
    }
}
