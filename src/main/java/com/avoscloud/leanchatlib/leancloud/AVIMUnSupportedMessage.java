package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 当前版本不认识的普通消息（类型号 100 及以下），只能显示为“不支持的消息”。
 * 类型号取自消息内容。
 */
public class AVIMUnSupportedMessage extends AVIMTextMessage {
}
