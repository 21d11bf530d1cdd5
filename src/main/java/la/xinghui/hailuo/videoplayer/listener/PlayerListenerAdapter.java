/*
 * Implements every PlayerListener event as a no-op, so a subclass overrides only the events it
 * needs.
 */
package la.xinghui.hailuo.videoplayer.listener;

import la.xinghui.hailuo.videoplayer.player.MediaPlayerHandle;

/**
 * PlayerListener 的空实现，只覆写需要的事件
 */
public abstract class PlayerListenerAdapter implements PlayerListener {

    /**
     * In BaseIjkVideoView, onPrepared is followed at once by onBufferingEnd and then by the start
     * of playback.
     */
    @Override
    public void onPrepared(MediaPlayerHandle handle) {
    }

    @Override
    public void onStart(MediaPlayerHandle handle) {
    }

    @Override
    public void onPlay(MediaPlayerHandle handle) {
    }

    @Override
    public void onPause(MediaPlayerHandle handle) {
    }

    @Override
    public void onStop(MediaPlayerHandle handle) {
    }

    @Override
    public void onReset(MediaPlayerHandle handle) {
    }

    @Override
    public void onRelease(MediaPlayerHandle handle) {
    }

    /**
     * Not sent when the config loops; the view restarts from 0 instead.
     */
    @Override
    public void onCompletion(MediaPlayerHandle handle) {
    }

    @Override
    public void onSeekTo(MediaPlayerHandle handle, long position) {
    }

    @Override
    public void onSeekComplete(MediaPlayerHandle handle) {
    }

    @Override
    public void onBufferingStart(MediaPlayerHandle handle) {
    }

    @Override
    public void onBufferingEnd(MediaPlayerHandle handle) {
    }

    /**
     * Ignored unless overridden; the view still moves to STATE_ERROR.
     */
    @Override
    public void onError(MediaPlayerHandle handle, int errorCode, int extra) {
    }

    /**
     * Runs on the main thread about once a second while playing, so work done in an override
     * should stay short.
     */
    @Override
    public void onProgress(MediaPlayerHandle handle, long position) {
    }
}
