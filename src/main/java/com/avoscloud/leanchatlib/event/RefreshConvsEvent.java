package com.avoscloud.leanchatlib.event;

/**
 * 会话列表需要刷新。
 */
public class RefreshConvsEvent {
}
