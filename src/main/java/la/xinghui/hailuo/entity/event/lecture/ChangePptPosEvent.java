package la.xinghui.hailuo.entity.event.lecture;

/**
 * Moves a lecture's slides to the material pId.
 */
public class ChangePptPosEvent {
    public String lectureId;
    public String pId;

    public ChangePptPosEvent(String lectureId, String pId) {
        this.lectureId = lectureId;
        this.pId = pId;
    }
}
