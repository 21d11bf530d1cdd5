// Stand-in for the LeanCloud SDK's AVIMConversationsQuery: finds conversations in the in-process
// store by member, by id or by attribute.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVIMConversationsQuery {
    private final AVIMClient client;
    private final List<String> withMembers = new ArrayList<>();
    private final Map<String, Object> equalTo = new HashMap<>();
    private List<String> ids;
    private int limit = 10;

    AVIMConversationsQuery(AVIMClient client) {
        this.client = client;
    }

    /**
     * Here withMembers only requires the given ids to be among a conversation's members, just as
     * containsMembers does, while the SDK's withMembers looks for conversations whose members are
     * exactly those ids.
     */
    public AVIMConversationsQuery withMembers(List<String> members) {
        withMembers.addAll(members);
        return this;
    }

    public AVIMConversationsQuery containsMembers(List<String> members) {
        return withMembers(members);
    }

    /**
     * Only the key "objectId" is kept here, and a call with any other key changes nothing, whereas
     * the SDK filters on whatever key is given.
     */
    public AVIMConversationsQuery whereContainedIn(String key, List<String> values) {
        if ("objectId".equals(key)) {
            ids = new ArrayList<>(values);
        }
        return this;
    }

    /** key 为 "name" 时比较名称，否则比较属性（可写成 "attr.xxx"） */
    public AVIMConversationsQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVIMConversationsQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The callback runs on the calling thread before this method returns, using only the
     * in-process store, while the SDK sends the query to the IM service and calls back once the
     * answer arrives.
     */
    public void findInBackground(AVIMConversationQueryCallback callback) {
        List<AVIMConversation> result = new ArrayList<>();
        for (AVIMServer.ConversationRecord record : AVIMServer.INSTANCE.all()) {
            if (result.size() >= limit) {
                break;
            }
            if (ids != null && !ids.contains(record.conversationId)) {
                continue;
            }
            List<String> members = AVIMServer.INSTANCE.members(record);
            if (!members.containsAll(withMembers)) {
                continue;
            }
            if (!matches(record)) {
                continue;
            }
            AVIMConversation conversation = client.getConversation(record.conversationId);
            conversation.refreshFromServer();
            result.add(conversation);
        }
        callback.done(result, null);
    }

    private boolean matches(AVIMServer.ConversationRecord record) {
        synchronized (AVIMServer.INSTANCE) {
            for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
                String key = entry.getKey();
                Object actual;
                if ("name".equals(key)) {
                    actual = record.name;
                } else if ("objectId".equals(key)) {
                    actual = record.conversationId;
                } else {
                    actual = record.attributes.get(key.startsWith("attr.") ? key.substring(5) : key);
                }
                if (!Objects.equals(actual, entry.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
