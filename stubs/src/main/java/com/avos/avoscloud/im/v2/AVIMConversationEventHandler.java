// Stand-in for the LeanCloud SDK's AVIMConversationEventHandler: member changes and unread counts.
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);

    /** 客户端打开时，每个有离线未读消息的会话调用一次 */
    public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation) {
    }
}
