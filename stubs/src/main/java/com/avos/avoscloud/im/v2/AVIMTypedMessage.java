// Stand-in for the LeanCloud SDK's AVIMTypedMessage: a message whose content is a JSON object with
// its type number under "_lctype". Subclasses add their own keys (text, attrs, file) through
// writeContent/readContent, so a message read back from its content is an instance of the
// registered class with the same fields.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AVIMTypedMessage extends AVIMMessage {
    public static final String KEY_TYPE = "_lctype";

    private int messageType;

    public AVIMTypedMessage() {
        // 取最近的带注解的类（未注解的子类沿用父类的类型）
        for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            AVIMMessageType type = clazz.getAnnotation(AVIMMessageType.class);
            if (type != null) {
                messageType = type.type();
                break;
            }
        }
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /** 子类把自己的字段写入 content */
    protected void writeContent(JSONObject json) {
    }

    /** 子类从 content 读回自己的字段 */
    protected void readContent(JSONObject json) {
    }

    @Override
    public String getContent() {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, messageType);
        writeContent(json);
        return JSON.toJSONString(json);
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        if (content == null || content.isEmpty()) {
            return;
        }
        JSONObject json = JSON.parseObject(content);
        if (json == null) {
            return;
        }
        Integer type = json.getInteger(KEY_TYPE);
        if (type != null && getClass().getAnnotation(AVIMMessageType.class) == null) {
            messageType = type;
        }
        readContent(json);
    }
}
