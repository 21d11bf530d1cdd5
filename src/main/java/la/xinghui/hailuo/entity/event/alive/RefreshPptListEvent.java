package la.xinghui.hailuo.entity.event.alive;

/**
 * Asks the courseware list to reload.
 */
public class RefreshPptListEvent {
}
