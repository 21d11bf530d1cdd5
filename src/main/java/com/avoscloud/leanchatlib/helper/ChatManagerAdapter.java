/*
 * The contract the host app implements so the chat code can reach user details, avatars, products,
 * conversation ids and unread counts. ChatManager calls fetchUserDetailByUserId, subscribing on an
 * IO thread, when a single-chat message arrives for a conversation with no local record. Until an
 * adapter is set, that creation step is skipped.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import io.reactivex.Observable;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 聊天库需要应用提供的能力：用户信息、头像、会话 id、商品信息、未读数处理等。
 * 应用在启动时通过 ChatManager.setChatManagerAdapter 设置。
 */
public interface ChatManagerAdapter {

    /**
     * 获取会话 id 接口的返回
     */
    class GetConversationIdResponse {
        /**
         * Carries only the conversation id; ConversationHelper.convsMap stores these responses
         * keyed by friend id.
         */
        public String convId;
    }

    void cacheUserInfoByIdsInBackground(List<String> userIds);

    void displayUserAvatar(Context context, TextView textView, SimpleDraweeView imageView, String userId);

    void displayUserAvatar(Context context, SimpleDraweeView imageView, String userId);

    String getUserAvatar(String userId);

    void stopCommentAudio();

    void handleNewFriendMsgCount(int count);

    void handleReadFriendMsgCount(String userId);

    void checkAppUpdate(Context context);

    void requestAddFriend(Context context, String userId);

    Observable<AVIMProductMessage.Product> getProductInfo(String entityId);

    Observable<UserInfo2> fetchUserDetailByUserId(String userId);

    Observable<GetConversationIdResponse> fetchConversationId(String contactId);
}
