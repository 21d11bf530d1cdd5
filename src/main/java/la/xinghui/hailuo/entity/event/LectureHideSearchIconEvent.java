package la.xinghui.hailuo.entity.event;

/**
 * Hides the search icon of the lecture list.
 */
public class LectureHideSearchIconEvent {
}
