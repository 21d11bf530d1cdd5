/*
 * Plays one Playable at a time, downloading it first when its destination file is missing.
 * startPlayAudio stops any previous audio and records the listener and currentPlayable. It then
 * either plays the existing file or subscribes to the download and plays the result on the main
 * thread. play builds a fresh MediaPlayer and prepares it asynchronously; once prepared, the
 * player starts, playing is set and progressTask is posted, and the task reschedules itself while
 * playing holds. Completion, errors and stopAudio all clear playing and remove progressTask, and
 * subclasses hook in through onPlayStarted and onPlayCompleted.
 */
package com.avoscloud.leanchatlib.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.OKDownloadManager;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 单个音频的播放控制：本地没有文件时先下载到 getDestPath，再用 MediaPlayer 播放；
 * 播放中每 500ms 通过 AudioControlListener 报告进度。同一时刻只播放一个。
 */
public abstract class BaseAudioControl {

    public interface AudioControlListener {
        /** 文件就绪、即将开始播放 */
        void onAudioControllerReady(Playable playable);

        /** 正常播放完毕 */
        void onComplete(Playable playable);

        void updatePlayingProgress(Playable playable, long pos, long duration);

        void onError(Playable playable, String error);

        /** 被停止(stopAudio / 换播其它音频) */
        void onEndPlay(Playable playable);

        /** 下载状态：downloading 下载中；paused 下载结束尚未播放 */
        void onDownloadInfo(Playable playable, boolean downloading, boolean paused);
    }

    private static final long PROGRESS_INTERVAL = 500;

    protected MediaPlayer mediaPlayer;
    protected Playable currentPlayable;
    protected AudioControlListener audioControlListener;
    /**
     * Bound to the main looper, so progress callbacks always run on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Subscription of the pending download; stopAudio disposes it so the download no longer leads
     * to playback.
     */
    private Disposable downloadDisposable;
    /**
     * Set only after the prepared player starts; progressTask, stopAudio and isPlayingAudio all
     * read it.
     */
    private boolean playing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once playing is false or the player is released,
            // for example after completion or stopAudio.
            if (mediaPlayer != null && playing) {
                if (audioControlListener != null) {
                    audioControlListener.updatePlayingProgress(currentPlayable,
                            mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public void changeAudioControlListener(AudioControlListener listener) {
        this.audioControlListener = listener;
    }

    public Playable getCurrentPlayable() {
        return currentPlayable;
    }

    public boolean isPlayingAudio() {
        return playing;
    }

    /** 停掉正在播的，开始播放 playable */
    public void startPlayAudio(Playable playable, AudioControlListener listener) {
        // Stopping first sends onEndPlay to the previous listener, before that listener is
        // replaced by the new one.
        stopAudio();
        this.audioControlListener = listener;
        this.currentPlayable = playable;
        String destPath = playable.getDestPath();
        // An empty path and a missing file both lead to a download.
        if (!TextUtils.isEmpty(destPath) && new File(destPath).exists()) {
            play(playable);
            return;
        }
        if (audioControlListener != null) {
            audioControlListener.onDownloadInfo(playable, true, false);
        }
        downloadDisposable = OKDownloadManager.getInstance().download(playable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    // Plays only if this download is still for the current audio; a result for an
                    // audio replaced in the meantime is dropped.
                    if (p == currentPlayable) {
                        if (audioControlListener != null) {
                            audioControlListener.onDownloadInfo(p, false, true);
                        }
                        play(p);
                    }
                }, t -> {
                    LogUtils.logException(t);
                    if (playable == currentPlayable) {
                        onPlayError(playable, "下载失败");
                    }
                });
    }

    private void play(Playable playable) {
        // Releases any earlier player, so at most one MediaPlayer exists at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            handler.removeCallbacks(progressTask);
            // Captured before the callbacks run, because a listener or subclass may start a new
            // audio and so change currentPlayable.
            Playable finished = currentPlayable;
            if (audioControlListener != null) {
                audioControlListener.onComplete(finished);
            }
            onPlayCompleted(finished);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onPlayError(playable, "播放出错 " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(playable.getDestPath());
            mediaPlayer.setOnPreparedListener(mp -> {
                if (audioControlListener != null) {
                    audioControlListener.onAudioControllerReady(playable);
                }
                mp.start();
                playing = true;
                onPlayStarted(playable);
                handler.post(progressTask);
            });
            // Prepares asynchronously; playback starts in the prepared listener above, not here.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.logException(e);
            onPlayError(playable, e.getMessage());
        }
    }

    private void onPlayError(Playable playable, String error) {
        playing = false;
        handler.removeCallbacks(progressTask);
        releasePlayer();
        if (audioControlListener != null) {
            audioControlListener.onError(playable, error);
        }
    }

    /** 开始播放后调用，子类可发出事件 */
    protected void onPlayStarted(Playable playable) {
    }

    /** 播放完毕后调用，子类可继续播放下一个 */
    protected void onPlayCompleted(Playable playable) {
    }

    public void seekTo(int positionMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    /** 停止播放(或取消下载)，通知 onEndPlay */
    public void stopAudio() {
        boolean downloading = downloadDisposable != null && !downloadDisposable.isDisposed();
        if (downloading) {
            downloadDisposable.dispose();
        }
        handler.removeCallbacks(progressTask);
        // onEndPlay is sent only when something was downloading, playing or holding a player, so a
        // second stop in a row sends no event.
        boolean wasActive = downloading || playing || mediaPlayer != null;
        playing = false;
        releasePlayer();
        if (wasActive && audioControlListener != null && currentPlayable != null) {
            audioControlListener.onEndPlay(currentPlayable);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player was never started; release
                // still runs in either case.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // 尚未开始播放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** 停止并清掉监听与当前音频 */
    public void release() {
        stopAudio();
        // Cleared only after stopAudio, so the onEndPlay that stopAudio sends still reaches this
        // listener.
        audioControlListener = null;
        currentPlayable = null;
    }
}
