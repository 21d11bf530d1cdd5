// Stand-in for ijkplayer's IjkMediaPlayer. The real engine decodes media; this one only keeps
// time: prepareAsync reports prepared, the position runs on the clock while started, and
// completion is reported when the position reaches the duration.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    /** 不知道时长时假定的时长：10 分钟 */
    public static final long DEFAULT_DURATION_MS = 10 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionTask = this::onReachEnd;
    private final Runnable prepareTask = this::onPrepared;

    private String dataSource;
    private Map<String, String> headers;
    private long duration = DEFAULT_DURATION_MS;
    private boolean isPrepared;
    private boolean playing;
    /** 暂停时的位置，播放时为开始计时那一刻的位置 */
    private long basePosition;
    /** 开始计时的时刻 */
    private long baseTime;
    private float speed = 1.0f;

    public IjkMediaPlayer() {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        dataSource = path;
        this.headers = headers;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    /**
     * 媒体时长（毫秒）；由知道时长的调用方设置
     */
    public void setDuration(long duration) {
        if (duration > 0) {
            this.duration = duration;
        }
    }

    /**
     * 下一轮主线程循环报告 prepared；没有数据源时报告错误
     */
    @Override
    public void prepareAsync() {
        handler.removeCallbacks(prepareTask);
        handler.post(prepareTask);
    }

    private void onPrepared() {
        // Any non-empty path prepares here, because this stub never opens the source, unlike
        // ijkplayer, which reports an error for a source it cannot read.
        if (dataSource == null || dataSource.isEmpty()) {
            notifyOnError(MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        isPrepared = true;
        notifyOnBufferingUpdate(100);
        notifyOnPrepared();
    }

    @Override
    public void start() {
        if (!isPrepared || playing) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completionTask);
    }

    @Override
    public void stop() {
        pause();
        isPrepared = false;
    }

    @Override
    public void reset() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completionTask);
        playing = false;
        isPrepared = false;
        basePosition = 0;
        dataSource = null;
        headers = null;
        duration = DEFAULT_DURATION_MS;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long position) {
        long target = Math.max(0, Math.min(position, duration));
        basePosition = target;
        if (playing) {
            baseTime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        notifyOnSeekComplete();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        // The position comes from the uptime clock scaled by speed, not from decoded media as in
        // ijkplayer; for example, 4000 ms after a start at 2000 with speed 1.5 gives 2000 + 6000 =
        // 8000.
        long elapsed = (long) ((SystemClock.uptimeMillis() - baseTime) * speed);
        return Math.min(duration, basePosition + elapsed);
    }

    @Override
    public long getDuration() {
        return isPrepared ? duration : 0;
    }

    /**
     * Volume is ignored in this stub, unlike ijkplayer, where it sets the volume of the playing
     * audio.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * 倍速：时钟按这个倍数走
     */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (playing) {
            basePosition = getCurrentPosition();
            baseTime = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (playing) {
            scheduleCompletion();
        }
    }

    public float getSpeed() {
        return speed;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionTask);
        long remain = (long) ((duration - basePosition) / speed);
        handler.postDelayed(completionTask, Math.max(0, remain));
    }

    private void onReachEnd() {
        basePosition = duration;
        playing = false;
        notifyOnCompletion();
    }
}
