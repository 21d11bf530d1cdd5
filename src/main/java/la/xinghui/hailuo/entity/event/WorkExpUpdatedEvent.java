package la.xinghui.hailuo.entity.event;

/**
 * The user's work list changed.
 */
public class WorkExpUpdatedEvent {
}
