package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 当前版本不认识的即时指令消息（类型号大于 100），收到后忽略。
 * 类型号取自消息内容。
 */
public class AVIMUnSupportedInstMessage extends AVIMTextMessage {
}
