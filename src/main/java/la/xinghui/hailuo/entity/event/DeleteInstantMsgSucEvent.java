package la.xinghui.hailuo.entity.event;

/**
 * An instant message was deleted.
 */
public class DeleteInstantMsgSucEvent {
}
