// Stand-in for the LeanCloud SDK's AVIMMessage: a message with its raw content string.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    public enum AVIMMessageStatus {
        AVIMMessageStatusNone,
        AVIMMessageStatusSending,
        AVIMMessageStatusSent,
        AVIMMessageStatusReceipt,
        AVIMMessageStatusFailed,
    }

    public enum AVIMMessageIOType {
        AVIMMessageIOTypeAny,
        AVIMMessageIOTypeIn,
        AVIMMessageIOTypeOut,
    }

    protected String content;
    protected String conversationId;
    protected String from;
    protected String messageId;
    protected long timestamp;
    protected long receiptTimestamp;
    protected AVIMMessageStatus status = AVIMMessageStatus.AVIMMessageStatusNone;
    protected AVIMMessageIOType ioType = AVIMMessageIOType.AVIMMessageIOTypeOut;

    public AVIMMessage() {
    }

    public AVIMMessage(String conversationId, String from) {
        this.conversationId = conversationId;
        this.from = from;
    }

    public AVIMMessage(String conversationId, String from, long timestamp, long receiptTimestamp) {
        this.conversationId = conversationId;
        this.from = from;
        this.timestamp = timestamp;
        this.receiptTimestamp = receiptTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public AVIMMessageStatus getMessageStatus() {
        return status;
    }

    public void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }

    public AVIMMessageIOType getMessageIOType() {
        return ioType;
    }

    public void setMessageIOType(AVIMMessageIOType ioType) {
        this.ioType = ioType;
    }
}
