package com.avoscloud.leanchatlib.event;

/**
 * 空事件：让只为注册 EventBus 的页面至少有一个订阅方法。
 */
public class EmptyEvent {
}
