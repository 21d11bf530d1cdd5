package la.xinghui.hailuo.entity.event;

/**
 * The user's business card changed.
 */
public class CardUpdatedEvent {
}
