/*
 * Stores and restores playback positions keyed by media URL. A returned position of 0 or less
 * makes the view start from the beginning.
 */
package la.xinghui.hailuo.videoplayer.listener;

/**
 * 播放进度的保存与恢复：播放中定时回调 onProgress，开播时用 getSavedPosition 的位置起播
 */
public interface VideoProgressListener {

    void onProgress(String mediaUrl, long current);

    long getSavedPosition(String mediaUrl);
}
