package la.xinghui.hailuo.entity.event;

/**
 * Fresh data of the user's own profile has arrived.
 */
public class GetNewProfileDataEvent {
}
