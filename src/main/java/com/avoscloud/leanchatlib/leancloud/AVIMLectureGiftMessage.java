/*
 * Declares message type 101 as a text message subtype with nothing of its own beyond its creator;
 * any gift data rides in the inherited attributes.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 课程中送礼物的消息，礼物信息在 attrs 中。
 */
@AVIMMessageType(type = 101)
public class AVIMLectureGiftMessage extends AVIMTextMessage {

    public static final AVIMMessageCreator<AVIMLectureGiftMessage> CREATOR = new AVIMMessageCreator<AVIMLectureGiftMessage>(AVIMLectureGiftMessage.class);
}
