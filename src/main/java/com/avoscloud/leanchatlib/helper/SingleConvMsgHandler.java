/*
 * Filters incoming typed messages down to one conversation id and forwards the matches to
 * MessageHelper.sendEvent as room messages; messages from any other conversation are dropped here
 * without an event.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;

/**
 * 只处理一个会话（直播间）的消息：收到后作为房间消息（convType -1）发出 ImTypeMessageEvent。
 * 通过 ChatManager.registerMessageHandler 注册，其它会话的消息仍由 ChatManager 处理。
 */
public class SingleConvMsgHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    private final Context context;
    private final String convId;

    public SingleConvMsgHandler(Context context, String convId) {
        this.context = context;
        this.convId = convId;
    }

    public String getConvId() {
        return convId;
    }

    /**
     * False when the conversation or the stored id is null, so a handler built with a null id
     * matches nothing.
     */
    public boolean handles(AVIMConversation conversation) {
        return conversation != null && convId != null && convId.equals(conversation.getConversationId());
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        if (!handles(conversation)) {
            return;
        }
        MessageHelper.sendEvent(message, conversation, -1);
    }
}
