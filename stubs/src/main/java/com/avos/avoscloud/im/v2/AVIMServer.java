// Stand-in for the LeanCloud IM service: the in-process store the stand-in clients share.
// Keeps every conversation (members, attributes, stored messages, unread counts per member).
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every conversation, member list, unread count and message lives only in this process's memory
 * and is lost when it exits, unlike the IM service, which keeps them on its servers and shares
 * them across devices.
 */
final class AVIMServer {
    static final AVIMServer INSTANCE = new AVIMServer();

    static final class StoredMessage {
        final String messageId;
        final String conversationId;
        final String from;
        final String content;
        final long timestamp;

        StoredMessage(String messageId, String conversationId, String from, String content, long timestamp) {
            this.messageId = messageId;
            this.conversationId = conversationId;
            this.from = from;
            this.content = content;
            this.timestamp = timestamp;
        }
    }

    static final class ConversationRecord {
        final String conversationId;
        String name;
        String creator;
        boolean isTransient;
        long createdAt;
        final List<String> members = new ArrayList<>();
        final Map<String, Object> attributes = new HashMap<>();
        final List<StoredMessage> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();

        ConversationRecord(String conversationId) {
            this.conversationId = conversationId;
        }
    }

    private final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
    private final AtomicLong lastTimestamp = new AtomicLong();

    private AVIMServer() {
    }

    /** 单调递增的毫秒时间戳，保证同一毫秒内发送的消息仍有先后 */
    long nextTimestamp() {
        while (true) {
            long last = lastTimestamp.get();
            long now = Math.max(System.currentTimeMillis(), last + 1);
            if (lastTimestamp.compareAndSet(last, now)) {
                return now;
            }
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    synchronized ConversationRecord find(String conversationId) {
        return conversations.get(conversationId);
    }

    /** 未知的会话 id（由业务服务器分配）在第一次用到时建立 */
    synchronized ConversationRecord findOrCreate(String conversationId) {
        ConversationRecord record = conversations.get(conversationId);
        if (record == null) {
            record = new ConversationRecord(conversationId);
            record.createdAt = System.currentTimeMillis();
            conversations.put(conversationId, record);
        }
        return record;
    }

    synchronized ConversationRecord create(String creator, List<String> members, String name, Map<String, Object> attributes,
                                           boolean isTransient, boolean isUnique) {
        List<String> allMembers = new ArrayList<>();
        allMembers.add(creator);
        if (members != null) {
            for (String member : members) {
                if (!allMembers.contains(member)) {
                    allMembers.add(member);
                }
            }
        }
        if (isUnique && !isTransient) {
            for (ConversationRecord record : conversations.values()) {
                if (!record.isTransient && record.members.size() == allMembers.size() && record.members.containsAll(allMembers)) {
                    return record;
                }
            }
        }
        ConversationRecord record = new ConversationRecord(newId());
        record.name = name;
        record.creator = creator;
        record.isTransient = isTransient;
        record.createdAt = System.currentTimeMillis();
        record.members.addAll(allMembers);
        if (attributes != null) {
            record.attributes.putAll(attributes);
        }
        conversations.put(record.conversationId, record);
        return record;
    }

    synchronized List<ConversationRecord> all() {
        return new ArrayList<>(conversations.values());
    }

    synchronized boolean addMember(ConversationRecord record, String member) {
        if (record.members.contains(member)) {
            return false;
        }
        record.members.add(member);
        return true;
    }

    synchronized boolean removeMember(ConversationRecord record, String member) {
        record.unread.remove(member);
        return record.members.remove(member);
    }

    synchronized List<String> members(ConversationRecord record) {
        return new ArrayList<>(record.members);
    }

    /** 存入历史；transient 消息不存 */
    synchronized StoredMessage store(ConversationRecord record, String from, String content, boolean isTransient) {
        StoredMessage message = new StoredMessage(newId(), record.conversationId, from, content, nextTimestamp());
        if (!isTransient) {
            record.messages.add(message);
        }
        return message;
    }

    synchronized void incUnread(ConversationRecord record, String member) {
        Integer count = record.unread.get(member);
        record.unread.put(member, count == null ? 1 : count + 1);
    }

    synchronized int unread(ConversationRecord record, String member) {
        Integer count = record.unread.get(member);
        return count == null ? 0 : count;
    }

    synchronized void clearUnread(ConversationRecord record, String member) {
        record.unread.remove(member);
    }

    /** 最近的 limit 条，按时间从旧到新 */
    synchronized List<StoredMessage> latest(ConversationRecord record, int limit) {
        return tail(record.messages, limit);
    }

    /** 早于 (timestamp, messageId) 的最近 limit 条，按时间从旧到新 */
    synchronized List<StoredMessage> before(ConversationRecord record, String messageId, long timestamp, int limit) {
        List<StoredMessage> older = new ArrayList<>();
        for (StoredMessage message : record.messages) {
            if (messageId != null && messageId.equals(message.messageId)) {
                break;
            }
            if (timestamp <= 0 || message.timestamp < timestamp
                    || (message.timestamp == timestamp && messageId != null)) {
                older.add(message);
            }
        }
        return tail(older, limit);
    }

    synchronized StoredMessage last(ConversationRecord record) {
        return record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1);
    }

    private static List<StoredMessage> tail(List<StoredMessage> list, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        int from = Math.max(0, list.size() - limit);
        return new ArrayList<>(list.subList(from, list.size()));
    }
}
