package la.xinghui.hailuo.entity.event;

/**
 * From the sleep timer: either the timer ended and playback must stop (isShutdownTimer), or a tick with the remaining time text.
 */
public class CountdownTimerEvent {
    public boolean isShutdownTimer;
    public String remainingTime;

    public CountdownTimerEvent(boolean isShutdownTimer) {
        this.isShutdownTimer = isShutdownTimer;
    }

    public CountdownTimerEvent(String remainingTime) {
        this.remainingTime = remainingTime;
    }
}
