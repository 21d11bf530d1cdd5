// Stand-in for the LeanCloud SDK's AVIMConversation: a client's view of one conversation in the
// in-process IM store. Sending stores the message in the history (unless transient), tells the
// backend's message hook (see AVIMClient.setMessageHook) and hands a copy, rebuilt from its
// content, to every other member whose client is open; members offline get an unread count
// instead. Callbacks run synchronously on the calling thread.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies name, creator, transient flag and attributes from the store's record when created and on
 * fetchInfoInBackground, merging rather than replacing attributes; members, unread count and last
 * message are read from the store on each call, and local name and attribute edits reach the store
 * only through updateInfoInBackground. Membership changes notify the other open members through
 * the event handler, and kicked members that are open also get onKicked; join and quit need an
 * open client, addMembers and kickMembers do not. Sending adds the sender as a member without join
 * events.
 */
public class AVIMConversation {
    public static final int ERROR_CLIENT_NOT_OPENED = 4105;
    public static final int ERROR_NOT_MEMBER = 4401;

    private final AVIMClient client;
    private final String conversationId;
    private final Map<String, Object> attributes = new HashMap<>();
    private String name;
    private String creator;
    private boolean isTransient;
    private boolean mustFetch;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
        refreshFromServer();
    }

    static AVIMException notOpenedError() {
        return new AVIMException(ERROR_CLIENT_NOT_OPENED, "client not opened");
    }

    private AVIMServer.ConversationRecord record() {
        return AVIMServer.INSTANCE.findOrCreate(conversationId);
    }

    void refreshFromServer() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        if (record != null) {
            synchronized (AVIMServer.INSTANCE) {
                name = record.name;
                creator = record.creator;
                isTransient = record.isTransient;
                attributes.putAll(record.attributes);
            }
        }
    }

    public AVIMClient getClient() {
        return client;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public List<String> getMembers() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        return record == null ? new ArrayList<>() : AVIMServer.INSTANCE.members(record);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public void setMustFetch() {
        mustFetch = true;
    }

    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        mustFetch = false;
        refreshFromServer();
        if (callback != null) {
            callback.done(null);
        }
    }

    /** 把本地设置的名称和属性写回存储 */
    public void updateInfoInBackground(AVIMConversationCallback callback) {
        AVIMServer.ConversationRecord record = record();
        synchronized (AVIMServer.INSTANCE) {
            if (name != null) {
                record.name = name;
            }
            record.attributes.putAll(attributes);
        }
        if (callback != null) {
            callback.done(null);
        }
    }

    public int getUnreadMessagesCount() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        return record == null ? 0 : AVIMServer.INSTANCE.unread(record, client.getClientId());
    }

    public void read() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        if (record != null) {
            AVIMServer.INSTANCE.clearUnread(record, client.getClientId());
        }
    }

    public long getLastMessageAt() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        AVIMServer.StoredMessage last = record == null ? null : AVIMServer.INSTANCE.last(record);
        return last == null ? 0 : last.timestamp;
    }

    public AVIMMessage getLastMessage() {
        AVIMServer.ConversationRecord record = AVIMServer.INSTANCE.find(conversationId);
        AVIMServer.StoredMessage last = record == null ? null : AVIMServer.INSTANCE.last(record);
        return last == null ? null : toMessage(last);
    }

    public void join(AVIMConversationCallback callback) {
        if (client.getClientStatus() != AVIMClient.AVIMClientStatus.AVIMClientStatusOpened) {
            if (callback != null) {
                callback.done(notOpenedError());
            }
            return;
        }
        AVIMServer.ConversationRecord record = record();
        boolean added = AVIMServer.INSTANCE.addMember(record, client.getClientId());
        refreshFromServer();
        if (callback != null) {
            callback.done(null);
        }
        if (added) {
            notifyMembers(true, Collections.singletonList(client.getClientId()));
        }
    }

    public void quit(AVIMConversationCallback callback) {
        if (client.getClientStatus() != AVIMClient.AVIMClientStatus.AVIMClientStatusOpened) {
            if (callback != null) {
                callback.done(notOpenedError());
            }
            return;
        }
        AVIMServer.ConversationRecord record = record();
        boolean removed = AVIMServer.INSTANCE.removeMember(record, client.getClientId());
        if (callback != null) {
            callback.done(null);
        }
        if (removed) {
            notifyMembers(false, Collections.singletonList(client.getClientId()));
        }
    }

    public void addMembers(List<String> memberIds, AVIMConversationCallback callback) {
        AVIMServer.ConversationRecord record = record();
        List<String> added = new ArrayList<>();
        for (String member : memberIds) {
            if (AVIMServer.INSTANCE.addMember(record, member)) {
                added.add(member);
            }
        }
        if (callback != null) {
            callback.done(null);
        }
        if (!added.isEmpty()) {
            notifyMembers(true, added);
        }
    }

    public void kickMembers(List<String> memberIds, AVIMConversationCallback callback) {
        AVIMServer.ConversationRecord record = record();
        List<String> removed = new ArrayList<>();
        for (String member : memberIds) {
            if (AVIMServer.INSTANCE.removeMember(record, member)) {
                removed.add(member);
            }
        }
        if (callback != null) {
            callback.done(null);
        }
        AVIMConversationEventHandler eventHandler = AVIMMessageManager.getConversationEventHandler();
        if (eventHandler != null) {
            for (String member : removed) {
                AVIMClient other = AVIMClient.openedClient(member);
                if (other != null) {
                    eventHandler.onKicked(other, other.getConversation(conversationId), client.getClientId());
                }
            }
        }
        if (!removed.isEmpty()) {
            notifyMembers(false, removed);
        }
    }

    private void notifyMembers(boolean joined, List<String> changed) {
        AVIMConversationEventHandler eventHandler = AVIMMessageManager.getConversationEventHandler();
        if (eventHandler == null) {
            return;
        }
        for (String member : getMembers()) {
            if (changed.contains(member)) {
                continue;
            }
            AVIMClient other = AVIMClient.openedClient(member);
            if (other == null) {
                continue;
            }
            AVIMConversation otherConversation = other.getConversation(conversationId);
            if (joined) {
                eventHandler.onMemberJoined(other, otherConversation, new ArrayList<>(changed), client.getClientId());
            } else {
                eventHandler.onMemberLeft(other, otherConversation, new ArrayList<>(changed), client.getClientId());
            }
        }
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        sendMessage(message, new AVIMMessageOption(), callback);
    }

    public void sendMessage(AVIMMessage message, int messageFlag, AVIMConversationCallback callback) {
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(messageFlag == 0);
        sendMessage(message, option, callback);
    }

    public void sendMessage(AVIMMessage message, AVIMMessageOption option, AVIMConversationCallback callback) {
        message.setConversationId(conversationId);
        message.setFrom(client.getClientId());
        message.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
        if (client.getClientStatus() != AVIMClient.AVIMClientStatus.AVIMClientStatusOpened) {
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            if (callback != null) {
                callback.done(notOpenedError());
            }
            return;
        }
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        if (message instanceof AVIMFileMessage) {
            try {
                ((AVIMFileMessage) message).prepareFile();
            } catch (AVException e) {
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                if (callback != null) {
                    callback.done(new AVIMException(e));
                }
                return;
            }
        }
        if (message instanceof AVIMTypedMessage && message.getClass().getAnnotation(AVIMMessageType.class) != null) {
            // 发送方的类型在本进程内可用：登记后接收方能还原为同一个类
            @SuppressWarnings("unchecked")
            Class<? extends AVIMTypedMessage> typedClass = (Class<? extends AVIMTypedMessage>) message.getClass();
            AVIMMessageManager.registerAVIMMessageType(typedClass);
        }
        boolean transientMessage = option != null && option.isTransient();
        AVIMServer.ConversationRecord record = record();
        AVIMServer.INSTANCE.addMember(record, client.getClientId());
        String content = message.getContent();
        AVIMServer.StoredMessage stored = AVIMServer.INSTANCE.store(record, client.getClientId(), content,
                transientMessage || record.isTransient);
        message.setMessageId(stored.messageId);
        message.setTimestamp(stored.timestamp);
        AVIMClient.MessageHook hook = AVIMClient.messageHook();
        if (hook != null) {
            hook.received(conversationId, stored.from, stored.messageId, stored.timestamp, content, transientMessage || record.isTransient);
        }
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        if (callback != null) {
            callback.done(null);
        }
        deliver(record, stored, transientMessage || record.isTransient);
    }

    private void deliver(AVIMServer.ConversationRecord record, AVIMServer.StoredMessage stored, boolean transientMessage) {
        for (String member : AVIMServer.INSTANCE.members(record)) {
            if (member.equals(stored.from)) {
                continue;
            }
            AVIMClient other = AVIMClient.openedClient(member);
            if (other != null) {
                AVIMConversation otherConversation = other.getConversation(conversationId);
                AVIMMessage received = toMessage(stored);
                received.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
                onMainThread(() -> AVIMMessageManager.dispatchMessage(received, otherConversation, other));
            } else if (!transientMessage) {
                AVIMServer.INSTANCE.incUnread(record, member);
            }
        }
    }

    /** 与 SDK 一样在主线程收消息：业务服务器替身在它的线程里发的，转到主线程 */
    private static void onMainThread(Runnable dispatch) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            dispatch.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(dispatch);
        }
    }

    private AVIMMessage toMessage(AVIMServer.StoredMessage stored) {
        AVIMMessage message = AVIMMessageManager.parseMessage(stored.content);
        message.setConversationId(stored.conversationId);
        message.setFrom(stored.from);
        message.setMessageId(stored.messageId);
        message.setTimestamp(stored.timestamp);
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        message.setMessageIOType(client.getClientId().equals(stored.from)
                ? AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut : AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
        return message;
    }

    private List<AVIMMessage> toMessages(List<AVIMServer.StoredMessage> storedMessages) {
        List<AVIMMessage> messages = new ArrayList<>();
        for (AVIMServer.StoredMessage stored : storedMessages) {
            messages.add(toMessage(stored));
        }
        return messages;
    }

    /** 最近的 limit 条历史消息，从旧到新 */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        AVIMServer.ConversationRecord record = record();
        callback.done(toMessages(AVIMServer.INSTANCE.latest(record, limit)), null);
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(20, callback);
    }

    /** 早于 msgId / timestamp 那条的 limit 条历史消息，从旧到新 */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        AVIMServer.ConversationRecord record = record();
        callback.done(toMessages(AVIMServer.INSTANCE.before(record, msgId, timestamp, limit)), null);
    }
}
