package la.xinghui.hailuo.entity.event;

/**
 * The user's privacy settings changed.
 */
public class UserPrivacyChangeEvent {
}
