package la.xinghui.hailuo.entity.event;

/**
 * Switches the player back to the live stream.
 */
public class PlayLiveEvent {
}
