/*
 * Plays one sound at a time from a PlayConfig. Each playNonRxy call first stops and releases the
 * current MediaPlayer, then prepares a new one from the file or raw resource and starts it. Both
 * public methods synchronize on the single instance, so a play and a stop from different threads
 * do not interleave.
 */
package com.avoscloud.leanchatlib.media.rxmedia;

import android.media.MediaPlayer;

import com.avoscloud.leanchatlib.utils.LogUtils;

/**
 * 简单的音效播放器(单例，同一时刻只播一个)
 */
public class RxAudioPlayer {

    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    private MediaPlayer mediaPlayer;

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * 直接以回调方式播放(不经 Rx)。返回是否开始播放。
     */
    public synchronized boolean playNonRxy(PlayConfig config, MediaPlayer.OnCompletionListener onCompletionListener,
                                           MediaPlayer.OnErrorListener onErrorListener) {
        stopPlay();
        try {
            MediaPlayer player;
            if (config.audioFile != null) {
                player = new MediaPlayer();
                // Stored before prepare so that stopPlay in the catch block releases this player
                // if setDataSource or prepare fails.
                mediaPlayer = player;
                player.setDataSource(config.audioFile.getAbsolutePath());
                player.prepare();
            } else {
                // MediaPlayer.create prepares the player itself and returns null on failure.
                player = MediaPlayer.create(config.context, config.audioResource);
                if (player == null) {
                    return false;
                }
            }
            player.setLooping(config.looping);
            player.setVolume(config.volume, config.volume);
            player.setOnCompletionListener(onCompletionListener);
            player.setOnErrorListener(onErrorListener);
            mediaPlayer = player;
            player.start();
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            stopPlay();
            return false;
        }
    }

    public synchronized boolean stopPlay() {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // 尚未开始
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // Returns true only when a player existed and was released.
        return true;
    }
}
