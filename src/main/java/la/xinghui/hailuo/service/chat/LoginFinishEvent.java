package la.xinghui.hailuo.service.chat;

/**
 * Posted when a sign-in finishes (MainActivity.start); the entry screens still open finish on it.
 * Declares no members, so it carries no state or behaviour.
 */
public class LoginFinishEvent {
}
