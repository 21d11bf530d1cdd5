package la.xinghui.hailuo.entity.event;

/**
 * The current user has just become a member.
 */
public class BeMembershipEvent {
}
