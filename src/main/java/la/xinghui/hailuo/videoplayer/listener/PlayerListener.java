/*
 * Events a video view sends to its listener, each with the view as a MediaPlayerHandle.
 * BaseIjkVideoView sends onBufferingStart while preparing, then onPrepared and onBufferingEnd,
 * then onStart (only on the first play since the last player release) and onPlay. onProgress
 * follows about every second while playing.
 */
package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.MediaPlayerHandle;

/**
 * 视频播放器的事件
 */
public interface PlayerListener {

    void onPrepared(MediaPlayerHandle handle);

    /** 首次开始播放 */
    void onStart(MediaPlayerHandle handle);

    /** 开始或恢复播放 */
    void onPlay(MediaPlayerHandle handle);

    void onPause(MediaPlayerHandle handle);

    void onStop(MediaPlayerHandle handle);

    void onReset(MediaPlayerHandle handle);

    void onRelease(MediaPlayerHandle handle);

    void onCompletion(MediaPlayerHandle handle);

    /**
     * position is the requested target in milliseconds, sent before the player starts seeking.
     */
    void onSeekTo(MediaPlayerHandle handle, long position);

    void onSeekComplete(MediaPlayerHandle handle);

    void onBufferingStart(MediaPlayerHandle handle);

    void onBufferingEnd(MediaPlayerHandle handle);

    /**
     * When sent by BaseIjkVideoView, errorCode is always PlayerEventCode.PLAY_ERROR, and extra is
     * passed on from the player.
     */
    void onError(MediaPlayerHandle handle, int errorCode, int extra);

    /** 播放中每秒一次，position 为当前位置（毫秒） */
    void onProgress(MediaPlayerHandle handle, long position);
}
