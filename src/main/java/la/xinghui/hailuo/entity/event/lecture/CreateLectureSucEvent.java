/*
 * Event with no fields, so its type alone carries the signal.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class CreateLectureSucEvent {

    public CreateLectureSucEvent() {
    }
}
