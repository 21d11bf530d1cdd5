package la.xinghui.hailuo.service.chat;

/**
 * Declares no members, so it carries no state or behaviour.
 */
public class ChatStub {
}
