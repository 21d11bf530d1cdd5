package la.xinghui.hailuo.entity.event;

/**
 * Stops the running voice recording and sends it.
 */
public class StopAndSendRecordEvent {
}
