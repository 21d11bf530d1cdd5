package la.xinghui.hailuo.entity.event.college;

/**
 * Asks the class home to reload.
 */
public class CollegeMainRefreshDataEvent {
}
