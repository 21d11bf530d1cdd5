package la.xinghui.hailuo.entity.event.lecture;

/**
 * The full-page slide viewer moved to curPos.
 */
public class ChangePptPosFromFullPageEvent {
    public String lectureId;
    public int curPos;

    public ChangePptPosFromFullPageEvent(String lectureId, int curPos) {
        this.lectureId = lectureId;
        this.curPos = curPos;
    }
}
