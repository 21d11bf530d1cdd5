/*
 * Registers message type 2 as a text message subtype; it adds nothing but its creator, so its
 * article data is read through the inherited attributes.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 图文分享消息：attrs 的 "article" 中有 title、desc、picUrl、url。
 */
@AVIMMessageType(type = 2)
public class AVIMSimpleRichTextMessage extends AVIMTextMessage {
    public static final AVIMMessageCreator<AVIMSimpleRichTextMessage> CREATOR = new AVIMMessageCreator<AVIMSimpleRichTextMessage>(AVIMSimpleRichTextMessage.class);
}
