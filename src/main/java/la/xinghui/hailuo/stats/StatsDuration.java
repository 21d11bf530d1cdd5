/*
 * A wall-clock stopwatch with pause tracking. start() stamps the start and resume times, marks the
 * stopwatch as unpaused with -1, and clears totalInterval. pause() stamps the pause time, and
 * resume() adds the gap since that pause to totalInterval. stop() sets duration to the full time
 * since start, including pauses, and getActualDuration() subtracts the paused total. The methods
 * that change timing are synchronized; the getters are not.
 */
package la.xinghui.hailuo.stats;

import com.avoscloud.leanchatlib.utils.LogUtils;

public class StatsDuration {
    private long startTimeStamp;
    private long resumeTimeStamp;
    private long pausedTimeStamp;
    private long lastInterval;

    public long getDuration() {
        return duration;
    }

    public void addDuration(long add) {
        // Changes duration directly; the next stop() overwrites it.
        this.duration += add;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long duration;
    private long totalInterval = 0;

    public long getActualDuration() {
        return duration - totalInterval;
    }

    protected long getLastInterval() {
        return lastInterval;
    }

    public void setPausedTimeStamp(long pausedTimeStamp) {
        this.pausedTimeStamp = pausedTimeStamp;
    }

    protected void setResumeTimeStamp(long resumeTimeStamp) {
        this.resumeTimeStamp = resumeTimeStamp;
    }

    protected void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getPausedTimeStamp() {
        return pausedTimeStamp;
    }

    protected long getResumeTimeStamp() {
        return resumeTimeStamp;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public synchronized void resume() {
        long currentTs = currentTS();
        resumeTimeStamp = currentTs;

        // A gap counts only after a real pause, because -1 from start() fails the check, and only
        // if the clock has moved forward. For example, a pause at 10000 and a resume at 13000 give
        // lastInterval = 3000.
        if (currentTs > pausedTimeStamp && pausedTimeStamp > 0) {
            lastInterval = currentTs - pausedTimeStamp;
            totalInterval += lastInterval;
            LogUtils.d("totalInterval = " + totalInterval);
        }

    }

    public synchronized void pause() {
        long currentTs = currentTS();
        pausedTimeStamp = currentTs;
    }

    /**
     * totalInterval is reset here, so pauses from earlier runs do not count in
     * getActualDuration.
     */
    public synchronized void start() {

        long currentTs = currentTS();
        startTimeStamp = currentTs;
        resumeTimeStamp = currentTs;
        pausedTimeStamp = -1;
        totalInterval = 0;
    }

    public static long currentTS() {
        return System.currentTimeMillis();
    }

    public synchronized void stop() {

        long currentTs = currentTS();
        // For example, start 1000 and stop 11000 with 3000 paused give duration 10000 and an
        // actual duration of 7000.
        duration = currentTs - startTimeStamp;
    }

    public long getResumeAndPauseInterval() {

        // Returns 0 when there was no pause or when the last resume is not later than the last
        // pause.
        if (resumeTimeStamp > pausedTimeStamp && pausedTimeStamp > 0) {
            long interval = resumeTimeStamp - pausedTimeStamp;
            return interval;
        }

        return 0;
    }

    public boolean isExceedInterval(long expectInterval) {
        // For example, a pause at 2000, a resume at 7000 and an expectInterval of 3000 give a gap
        // of 5000, which is true.
        return getResumeAndPauseInterval() > expectInterval && pausedTimeStamp > 0;
    }
}
