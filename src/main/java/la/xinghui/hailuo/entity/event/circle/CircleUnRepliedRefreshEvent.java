package la.xinghui.hailuo.entity.event.circle;

/**
 * Asks the unreplied question list to reload.
 */
public class CircleUnRepliedRefreshEvent {
}
