/*
 * Extends IjkMediaPlayer with a key file path and a playback-parameter setter that maps onto
 * setSpeed.
 */
package la.xinghui.hailuo.videoplayer.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 音频播放用的播放器。播放引擎本身是设备上的能力，这里用 IjkMediaPlayer 的计时替身：
 * 准备好数据源就报告 prepared，按时钟走进度，到时长报告播完。
 */
public class ExoMediaPlayer extends IjkMediaPlayer {

    private String keyFilePath;

    /**
     * handleAudioFocus：是否由播放器自己处理音频焦点（替身不涉及焦点）
     */
    public ExoMediaPlayer(Context context, boolean handleAudioFocus) {
    }

    /**
     * 加密的本地文件所用的密钥文件
     */
    public void setKeyFilePath(String keyFilePath) {
        this.keyFilePath = keyFilePath;
    }

    /**
     * 倍速与音调；替身只按倍速走时钟
     */
    public void setPlaybackParameters(float speed, float pitch) {
        setSpeed(speed);
    }

    @Override
    public void reset() {
        super.reset();
        // The key file path is cleared along with the player state, so it must be set again after
        // a reset.
        keyFilePath = null;
    }
}
