/*
 * Static helpers that tie local records to the messaging client: clearing a conversation's unread
 * count, deleting its stored messages, finding recent conversations with outdated ids, and picking
 * a display name. The helpers that touch the client go through ChatManager.getConversation, so
 * before a user has been set up they skip the client step or fall back to defaults.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.db.MessageTblManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.store.RecentConversationRepository;

/**
 * 会话相关的工具方法。
 */
public class ConversationHelper {
    /**
     * 好友 id -> 与其单聊的会话 id，取过一次后缓存
     */
    public static final Map<String, ChatManagerAdapter.GetConversationIdResponse> convsMap = new ConcurrentHashMap<>();

    /**
     * 清掉某个会话的未读数（本地记录和即时通信两边）
     */
    public static void deleteBadgeNumberOfOneConv(String convId) {
        // An empty id does nothing, locally or on the client.
        if (TextUtils.isEmpty(convId)) {
            return;
        }
        RecentConversationRepository repository = new RecentConversationRepository();
        RecentConversation recentConversation = repository.selectByPrimaryKey(convId);
        // The row is written only when its count is a non-zero number, so a null or 0 count causes
        // no update.
        if (recentConversation != null && recentConversation.getUnreadCount() != null && recentConversation.getUnreadCount() != 0) {
            recentConversation.setUnreadCount(0);
            repository.update(recentConversation);
        }
        // The conversation is marked read through the client when the client knows it; before
        // setup getConversation returns null and this step is skipped.
        AVIMConversation conversation = ChatManager.getInstance().getConversation(convId);
        if (conversation != null) {
            conversation.read();
        }
    }

    /**
     * 删除某个会话在本地保存的聊天记录
     */
    public static void deleteChatRecordByConversavationId(String convId) {
        // An empty id is ignored, so this cannot delete rows stored under an empty conversation
        // id.
        if (TextUtils.isEmpty(convId)) {
            return;
        }
        new MessageTblManager().deleteMessages(convId);
    }

    /**
     * 会话 id 不是即时通信服务的格式（24 位十六进制）的是旧版本留下的会话，需要重新取 id
     */
    public static Observable<List<RecentConversation>> fetchExpiredConversations(List<RecentConversation> conversations) {
        List<RecentConversation> expired = new ArrayList<>();
        for (RecentConversation conversation : conversations) {
            String convId = conversation.getConvId();
            // A row is expired when it has a user id and its convId is null or not exactly 24
            // lowercase hex characters. An uppercase hex id therefore counts as expired, and rows
            // without a user id never do.
            if (!TextUtils.isEmpty(conversation.getUserId()) && (convId == null || !convId.matches("[0-9a-f]{24}"))) {
                expired.add(conversation);
            }
        }
        // The filtering runs immediately on the calling thread; the Observable only wraps the
        // finished list, which may be empty.
        return Observable.just(expired);
    }

    /**
     * 没有名称时用即时通信会话的名称，再没有就用“会话”
     */
    public static String nameOfConversation(String convId) {
        // Uses the client's conversation name when it is non-empty; with no client, no
        // conversation or an empty name, it returns the fixed default.
        AVIMConversation conversation = ChatManager.getInstance().getConversation(convId);
        if (conversation != null && !TextUtils.isEmpty(conversation.getName())) {
            return conversation.getName();
        }
        return "会话";
    }
}
