/*
 * Plays one question-and-answer voice reply at a time with MediaPlayer. startPlayAudioDelay stops
 * current playback, takes the record at a row of the attached adapter and schedules play on a
 * main-looper handler. play picks a local path or a URL, prepares asynchronously, resumes from a
 * saved position and polls progress every 200 ms. Completion, errors and stopAudio each clear the
 * playing state, cancel polling and release the player before notifying the listener captured
 * beforehand. Progress is kept per msgId in memory until release.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.media.BaseAudioControl;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionAnswersItemAdapter;
import la.xinghui.repository.entity.MediaProgress;

/**
 * 问答里语音回答的播放器：一次只播一条，用 MediaPlayer 播放回答的本地文件或网络地址，
 * 播放进度通过 AudioControlListener 回调给当前的行，并按消息记下每条的播放位置。
 * 回调里的 Playable 参数不使用，传 null。
 */
public abstract class AudioPlayer {
    /**
     * Progress poll period in milliseconds; a 10-second reply yields about 50 progress callbacks.
     */
    private static final long PROGRESS_INTERVAL = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by msgId. Entries survive stop and completion so a reply can resume later, and only
     * release empties the map.
     */
    private final Map<String, MediaProgress> progressMap = new HashMap<>();
    private MediaPlayer mediaPlayer;
    private BaseAudioControl.AudioControlListener audioControlListener;
    private QuestionAnswersItemAdapter adapter;
    private MsgRecordView playingAudio;
    private boolean playing = false;

    /**
     * Reschedules itself while playing is true and a player exists; clearing either, or removing
     * the handler's callbacks, ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && playing) {
                long pos = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                saveProgress(pos, duration);
                // The duration may not be positive yet, so the listener is updated only once it
                // is, while saveProgress still records the raw values.
                if (audioControlListener != null && duration > 0) {
                    audioControlListener.updatePlayingProgress(null, pos, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setAdapter(QuestionAnswersItemAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAudioControl.AudioControlListener getAudioControlListener() {
        return audioControlListener;
    }

    public void changeAudioControlListener(BaseAudioControl.AudioControlListener listener) {
        this.audioControlListener = listener;
    }

    public MsgRecordView getPlayingAudio() {
        return playingAudio;
    }

    /**
     * Sets the flags directly without touching the MediaPlayer, so it changes what isPlayingAudio
     * and getPlayingAudio report but does not start or stop sound.
     */
    public void setPlaying(boolean playing, MsgRecordView audio) {
        this.playing = playing;
        this.playingAudio = audio;
    }

    public boolean isPlayingAudio() {
        // True only once a player exists; during the delay before play runs, playing is already
        // true but this still returns false.
        return playing && mediaPlayer != null;
    }

    public MediaProgress getMediaProgress(MsgRecordView audio) {
        if (audio == null || audio.msgId == null) {
            return null;
        }
        return progressMap.get(audio.msgId);
    }

    /**
     * Creates the entry on the first save for the current msgId and overwrites position and
     * duration on later saves; it does nothing when there is no current record or msgId.
     */
    private void saveProgress(long pos, long duration) {
        if (playingAudio == null || playingAudio.msgId == null) {
            return;
        }
        MediaProgress progress = progressMap.get(playingAudio.msgId);
        if (progress == null) {
            progress = new MediaProgress();
            progress.setId(playingAudio.msgId);
            progressMap.put(playingAudio.msgId, progress);
        }
        progress.setPosition(pos);
        progress.setDuration(duration);
    }

    /**
     * 延迟 delayMillis 后播放适配器第 position 行的语音，之前在播的先停掉。
     */
    public void startPlayAudioDelay(long delayMillis, int position, BaseAudioControl.AudioControlListener listener) {
        // Stopping first sends onEndPlay to the previous listener, because the new listener is
        // assigned only afterwards.
        stopAudio();
        this.audioControlListener = listener;
        // A missing adapter or an out-of-range row still leaves the new listener installed but
        // starts nothing.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        MsgRecordView audio = adapter.getItem(position).record;
        playingAudio = audio;
        playing = true;
        // stopAudio cancels this pending start, because it removes every callback on the handler.
        handler.postDelayed(() -> play(audio), delayMillis);
    }

    private void play(MsgRecordView audio) {
        // Identity check against a stale delayed start: if another record was started, or playback
        // was stopped, before the delay expired, this call does nothing.
        if (audio != playingAudio) {
            return;
        }
        // A non-empty local path is used before the URL.
        String path = audio.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            path = audio.getUrl();
        }
        if (TextUtils.isEmpty(path)) {
            onError("no audio source");
            return;
        }
        // Any earlier player is released before a new one is made, so at most one MediaPlayer is
        // held at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            MediaProgress saved = getMediaProgress(audio);
            // Resumes only when the saved position is before the end. For example, a saved 12000
            // of 30000 ms seeks to 12 s, while a reply that finished was saved at 0 and starts
            // from the beginning.
            if (saved != null && saved.getPosition() != null && saved.getDuration() != null
                    && saved.getPosition() < saved.getDuration()) {
                mp.seekTo(saved.getPosition().intValue());
            }
            mp.start();
            if (audioControlListener != null) {
                audioControlListener.onAudioControllerReady(null);
            }
            // Polling begins after start, so the first update arrives at once and the next 200 ms
            // later.
            handler.post(progressTask);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Position 0 is stored so the next play of this reply starts over.
            saveProgress(0, mp.getDuration());
            // The listener is read before state is cleared, so it can still be notified after the
            // player is released.
            BaseAudioControl.AudioControlListener listener = audioControlListener;
            playing = false;
            playingAudio = null;
            handler.removeCallbacks(progressTask);
            releasePlayer();
            if (listener != null) {
                listener.onComplete(null);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError("play error " + what);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            // onDownloadInfo is sent as soon as preparation is requested, before the source is
            // ready.
            if (audioControlListener != null) {
                audioControlListener.onDownloadInfo(null, true, false);
            }
        } catch (Exception e) {
            // Failures from setDataSource or prepareAsync go through the same cleanup and error
            // callback as errors during playback.
            onError(e.getMessage());
        }
    }

    private void onError(String error) {
        BaseAudioControl.AudioControlListener listener = audioControlListener;
        playing = false;
        playingAudio = null;
        handler.removeCallbacks(progressTask);
        releasePlayer();
        if (listener != null) {
            listener.onError(null, error);
        }
    }

    public void seekTo(int positionMillis) {
        if (mediaPlayer != null && playing) {
            mediaPlayer.seekTo(positionMillis);
        }
    }

    /**
     * 停止当前播放并通知当前的行。
     */
    public void stopAudio() {
        // Passing null removes every pending callback on this handler, including a delayed start
        // and the progress task.
        handler.removeCallbacksAndMessages(null);
        boolean wasPlaying = playing;
        BaseAudioControl.AudioControlListener listener = audioControlListener;
        playing = false;
        playingAudio = null;
        releasePlayer();
        // onEndPlay is sent only when playing was true, so a second call in a row does not notify
        // again.
        if (wasPlaying && listener != null) {
            listener.onEndPlay(null);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // 还没准备好时 stop 会抛异常，直接释放即可
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 页面退出时调用：停止播放，清掉监听、适配器和记录的进度。
     */
    public void release() {
        // stopAudio runs while the listener is still set, so the current row receives onEndPlay
        // before everything is cleared.
        stopAudio();
        audioControlListener = null;
        adapter = null;
        progressMap.clear();
    }
}
