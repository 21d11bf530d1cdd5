package la.xinghui.hailuo.entity.event;

/**
 * The user's education list changed.
 */
public class EduExpUpdatedEvent {
}
