/*
 * Stand-in for com.qiniu.droid.rtc.QNCustomMessage (Qiniu RTC SDK, not served by a registry): a
 * message sent through a room.
 */
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    private final String msgId;
    private final String userId;
    private final String content;
    private final long timestamp;

    public QNCustomMessage(String msgId, String userId, String content, long timestamp) {
        this.msgId = msgId;
        this.userId = userId;
        this.content = content;
        this.timestamp = timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
