/*
 * Pairs a conversation id with the other user's info as one combined result.
 */
package com.avoscloud.leanchatlib.rxobject;

import la.xinghui.repository.entity.UserInfo2;

/**
 * 会话 id 与对方用户信息的组合，聊天页打开时由两个请求合并得到。
 */
public class UserConversation {
    public String convId;
    public UserInfo2 userInfo;

    public UserConversation(String convId, UserInfo2 userInfo) {
        this.convId = convId;
        this.userInfo = userInfo;
    }
}
