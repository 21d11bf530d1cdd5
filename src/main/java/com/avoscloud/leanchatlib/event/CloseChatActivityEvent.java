package com.avoscloud.leanchatlib.event;

/**
 * 通知聊天页关闭。
 */
public class CloseChatActivityEvent {
}
