package la.xinghui.hailuo.entity.event;

/**
 * The user set a password from the profile flow.
 */
public class UserSetPwdFromProfileEvent {
}
