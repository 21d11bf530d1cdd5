/*
 * Event type constructed from an AVIMConversation; instances carry no fields.
 */
package la.xinghui.hailuo.service;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class ConversationChangedEvent {
    public ConversationChangedEvent(AVIMConversation conv) {
    }
}
