package la.xinghui.hailuo.entity.event.college;

/**
 * The user rated the class.
 */
public class CollegeRateCompletedEvent {
}
