/*
 * Event object carrying only a lecture id, which its constructor sets.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class BookrCloseInfoPageEvent {

    public String lectureId;

    public BookrCloseInfoPageEvent(String lectureId) {
        this.lectureId = lectureId;
    }
}
