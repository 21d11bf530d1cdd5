/*
 * A plain carrier of a typed message, its conversation, the conversation type and a long-polling
 * flag, with every field public and mutable. ChatManager passes the type from its own check: -1
 * only when the conversation's "type" attribute is the number -1, and 0 in every other case.
 */
package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 收到（或本地发出）一条即时消息时通过 EventBus 发出。
 * convType: 0 单聊会话，-1 课程/直播等房间会话。
 * longPollingMsg: 是否来自长轮询补发（后台转发期间只处理这种消息）。
 */
public class ImTypeMessageEvent {
    public AVIMTypedMessage message;
    public AVIMConversation conversation;
    public int convType;
    public boolean longPollingMsg;

    public ImTypeMessageEvent() {
    }

    /**
     * With this constructor, longPollingMsg keeps its default of false.
     */
    public ImTypeMessageEvent(AVIMTypedMessage message, AVIMConversation conversation, int convType) {
        this.message = message;
        this.conversation = conversation;
        this.convType = convType;
    }

    public ImTypeMessageEvent(AVIMTypedMessage message, AVIMConversation conversation, int convType, boolean longPollingMsg) {
        this(message, conversation, convType);
        this.longPollingMsg = longPollingMsg;
    }
}
