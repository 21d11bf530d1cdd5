/*
 * Wraps the message that started playing; subscribers read the public field directly.
 */
package com.avoscloud.leanchatlib.event;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 开始播放某条（语音）消息。
 */
public class PlayingMsgEvent {
    public AVIMTypedMessage message;

    public PlayingMsgEvent(AVIMTypedMessage message) {
        this.message = message;
    }
}
