package la.xinghui.hailuo.entity.event;

/**
 * Asks the lecture room to show its guide of the given type.
 */
public class ShowLectureGuideEvent {
    public int type;

    public ShowLectureGuideEvent(int type) {
        this.type = type;
    }
}
