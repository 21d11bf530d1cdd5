/*
 * Local text message used for tips; createTipsMessage sets the text and stamps it with the
 * device's current time in milliseconds.
 */
package com.avoscloud.leanchatlib.adapter;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

/**
 * 只在本地消息列表里显示的提示（如课堂礼仪），不发送。
 */
public class LectureTipsMessage extends AVIMTextMessage {

    public static LectureTipsMessage createTipsMessage(String text) {
        LectureTipsMessage message = new LectureTipsMessage();
        message.setText(text);
        message.setTimestamp(System.currentTimeMillis());
        return message;
    }
}
