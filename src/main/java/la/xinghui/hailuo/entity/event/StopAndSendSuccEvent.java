package la.xinghui.hailuo.entity.event;

/**
 * A stopped recording was sent.
 */
public class StopAndSendSuccEvent {
}
