// Stand-in for the LeanCloud SDK's AVIMClient: one client per user id in this process. Opening it
// makes the user reachable: messages sent to its conversations reach the registered handlers.
// Callbacks run synchronously on the calling thread; a message sent from another thread (the
// stand-in server's) reaches the handlers on the main thread, as with the SDK.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one client per id in a static map, each caching its conversation objects so repeated
 * lookups give the same instance. Open and close only flip a flag, which openedClient checks when
 * routing messages and events to other users. With an event handler set, opening reports each
 * stored conversation with unread messages for this user, and creating a conversation stores it,
 * answers the caller, then raises onInvited for each other open member.
 */
public class AVIMClient {
    public enum AVIMClientStatus {
        AVIMClientStatusNone,
        AVIMClientStatusOpened,
        AVIMClientStatusPaused,
    }

    private static final Map<String, AVIMClient> clients = new HashMap<>();

    /**
     * 业务服务器的消息钩子(LeanCloud 云引擎的 _messageReceived)：每条发出的消息都先告诉它，
     * transient 的也在内；标准 SDK 没有这个方法，只给本进程里的业务服务器替身用
     */
    public interface MessageHook {
        void received(String conversationId, String from, String messageId, long timestamp, String content, boolean isTransient);
    }

    private static volatile MessageHook messageHook;

    public static void setMessageHook(MessageHook hook) {
        messageHook = hook;
    }

    static MessageHook messageHook() {
        return messageHook;
    }

    private final String clientId;
    private volatile boolean opened;
    private final Map<String, AVIMConversation> conversationCache = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** 已打开的客户端，没有时返回 null */
    static synchronized AVIMClient openedClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.opened ? client : null;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Paused is never returned here, unlike the SDK, which reports it while the connection is
     * down.
     */
    public AVIMClientStatus getClientStatus() {
        return opened ? AVIMClientStatus.AVIMClientStatusOpened : AVIMClientStatus.AVIMClientStatusNone;
    }

    public void open(AVIMClientCallback callback) {
        opened = true;
        if (callback != null) {
            callback.done(this, null);
        }
        // 离线期间收到的消息：逐个会话报告未读数
        AVIMConversationEventHandler eventHandler = AVIMMessageManager.getConversationEventHandler();
        if (eventHandler != null) {
            for (AVIMServer.ConversationRecord record : AVIMServer.INSTANCE.all()) {
                if (AVIMServer.INSTANCE.unread(record, clientId) > 0) {
                    eventHandler.onUnreadMessagesCountUpdated(this, getConversation(record.conversationId));
                }
            }
        }
    }

    public void close(AVIMClientCallback callback) {
        opened = false;
        if (callback != null) {
            callback.done(this, null);
        }
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        AVIMConversation conversation = conversationCache.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversationCache.put(conversationId, conversation);
        }
        return conversation;
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, false, false, callback);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes, boolean isTransient,
                                   AVIMConversationCreatedCallback callback) {
        createConversation(members, name, attributes, isTransient, false, callback);
    }

    public void createConversation(List<String> members, String name, Map<String, Object> attributes, boolean isTransient,
                                   boolean isUnique, AVIMConversationCreatedCallback callback) {
        if (!opened) {
            if (callback != null) {
                callback.done(null, AVIMConversation.notOpenedError());
            }
            return;
        }
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.create(clientId, members, name, attributes, isTransient, isUnique);
        AVIMConversation conversation = getConversation(record.conversationId);
        conversation.refreshFromServer();
        if (callback != null) {
            callback.done(conversation, null);
        }
        // 通知其他已在线成员被邀请
        AVIMConversationEventHandler eventHandler = AVIMMessageManager.getConversationEventHandler();
        if (eventHandler != null) {
            for (String member : new ArrayList<>(conversation.getMembers())) {
                AVIMClient other = member.equals(clientId) ? null : openedClient(member);
                if (other != null) {
                    eventHandler.onInvited(other, other.getConversation(record.conversationId), clientId);
                }
            }
        }
    }

    public AVIMConversationsQuery getConversationsQuery() {
        return new AVIMConversationsQuery(this);
    }
}
