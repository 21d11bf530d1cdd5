/*
 * A plain holder with public fields that can be changed; the no-argument constructor leaves
 * message null.
 */
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 消息列表的一行：一条消息，加上列表需要的附加信息。
 * questionId: 这条消息回答的问题；questionName 不为空时这一行是该问题的标题行（message 是问题下的第一条回答）。
 * tempMsgId: 发送中的消息在发送前的临时 id，发送成功后用它找到这一行。
 * showTime: 这一行上方是否显示时间。
 */
public class ExtraAVIMMessage {
    public AVIMTypedMessage message;
    public String questionId;
    public String questionName;
    public String tempMsgId;
    public boolean showTime;

    public ExtraAVIMMessage() {
    }

    public ExtraAVIMMessage(AVIMTypedMessage message) {
        this.message = message;
    }

    /**
     * 问题标题行
     */
    public boolean isQuestionHeader() {
        // Only questionName decides this; questionId can also be set on ordinary answer rows.
        return questionName != null;
    }
}
