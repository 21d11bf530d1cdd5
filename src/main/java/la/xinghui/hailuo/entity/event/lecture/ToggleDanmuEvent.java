package la.xinghui.hailuo.entity.event.lecture;

/**
 * Turns the danmu of a conversation off (isIgnore) or on.
 */
public class ToggleDanmuEvent {
    public String convId;
    public boolean isIgnore;

    public ToggleDanmuEvent(String convId, boolean isIgnore) {
        this.convId = convId;
        this.isIgnore = isIgnore;
    }
}
