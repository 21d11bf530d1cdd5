// Stand-in for the LeanCloud SDK's AVIMTextMessage: text plus free attrs (type -1).
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.Map;

@AVIMMessageType(type = AVIMTextMessage.TEXT_MESSAGE_TYPE)
public class AVIMTextMessage extends AVIMTypedMessage {
    public static final int TEXT_MESSAGE_TYPE = -1;

    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    protected void writeContent(JSONObject json) {
        if (text != null) {
            json.put("_lctext", text);
        }
        if (attrs != null) {
            json.put("_lcattrs", attrs);
        }
    }

    @Override
    protected void readContent(JSONObject json) {
        text = json.getString("_lctext");
        attrs = json.getJSONObject("_lcattrs");
    }
}
