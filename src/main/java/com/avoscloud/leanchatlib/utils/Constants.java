package com.avoscloud.leanchatlib.utils;

/**
 * 聊天页 Intent 参数的 key
 */
public class Constants {

    /** 会话 id */
    public static final String CONVERSATION_ID = "conversation_id";
    /** 单聊对方的 userId */
    public static final String MEMBER_ID = "member_id";
}
