/*
 * Read-only player state that event callbacks receive: position, duration and whether it is
 * playing.
 */
package la.xinghui.hailuo.videoplayer.player;

/**
 * 事件回调里拿到的播放器：当前位置和时长（毫秒，时长未知时为 -1）
 */
public interface MediaPlayerHandle {

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();
}
