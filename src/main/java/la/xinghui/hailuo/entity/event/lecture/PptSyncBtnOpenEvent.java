package la.xinghui.hailuo.entity.event.lecture;

/**
 * The slide sync switch of a lecture was turned on or off.
 */
public class PptSyncBtnOpenEvent {
    public String lectureId;
    public boolean isOpen;

    public PptSyncBtnOpenEvent(String lectureId, boolean isOpen) {
        this.lectureId = lectureId;
        this.isOpen = isOpen;
    }
}
