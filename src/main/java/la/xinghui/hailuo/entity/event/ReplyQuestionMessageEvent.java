/*
 * Carries one reply to a question message: the typed message, the id of the original message, its
 * sender and its conversation.
 */
package la.xinghui.hailuo.entity.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import la.xinghui.hailuo.entity.model.UserSummary;

public class ReplyQuestionMessageEvent {
    public AVIMTypedMessage message;
    public String oriMsgId;
    public UserSummary sender;
    public AVIMConversation conversation;
}
