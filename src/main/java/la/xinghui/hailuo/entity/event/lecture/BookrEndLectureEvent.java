/*
 * Event object carrying only a lecture id, which its constructor sets.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class BookrEndLectureEvent {

    public String lectureId;

    public BookrEndLectureEvent(String lectureId) {
        this.lectureId = lectureId;
    }
}
