package la.xinghui.hailuo.entity.event.lecture;

/**
 * The user rated a lecture.
 */
public class LectureRateCompletedEvent {
    public String lectureId;

    public LectureRateCompletedEvent(String lectureId) {
        this.lectureId = lectureId;
    }
}
