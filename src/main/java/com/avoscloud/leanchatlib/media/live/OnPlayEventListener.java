/*
 * Callbacks from a live audio playback service, from preparation to stop, including the player's
 * info and error codes.
 */
package com.avoscloud.leanchatlib.media.live;

/**
 * 直播音频播放服务的事件
 */
public interface OnPlayEventListener {

    /** 播放器准备好 */
    void onReady();

    /** 开始/恢复播放 */
    void onStarted();

    /** 播放中的进度(毫秒) */
    void onPlaying(long position, long duration);

    void onPaused();

    void onStopped();

    /** 播放器的 info 事件(如缓冲开始/结束) */
    void onInfo(int what, int extra);

    void onError(int what, int extra);
}
