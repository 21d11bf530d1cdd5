package la.xinghui.hailuo.entity.event;

/**
 * Asks the home entries to reload.
 */
public class HomeEntryRefreshEvent {
}
