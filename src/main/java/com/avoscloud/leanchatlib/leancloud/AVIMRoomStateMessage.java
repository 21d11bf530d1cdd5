/*
 * Builds and reads message type 104, whose connectType attribute carries the ConnectType number 11
 * or 12. The factory stores that number as an int and merges in the lecture attributes from
 * MessageHelper, choosing the video or live variant by isVideo. getType reads the number back and
 * accepts the several forms it may take after a round trip.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间状态消息：用户上线、下线。发送者即状态变化的用户。
 */
@AVIMMessageType(type = 104)
public class AVIMRoomStateMessage extends AVIMTextMessage {
    private static final String CONNECT_TYPE = "connectType";

    public static final AVIMMessageCreator<AVIMRoomStateMessage> CREATOR = new AVIMMessageCreator<AVIMRoomStateMessage>(AVIMRoomStateMessage.class);

    /**
     * 与 AVIMRtcInstantMessage.ConnectType 的取值一致
     */
    public enum ConnectType {
        /**
         * 用户在线
         */
        USER_ON_LINE(11),
        /**
         * 用户离线
         */
        USER_OFF_LINE(12);

        private final int value;

        ConnectType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static AVIMRoomStateMessage createRoomStateMessage(String lectureId, ConnectType connectType, boolean isVideo) {
        AVIMRoomStateMessage message = new AVIMRoomStateMessage();
        message.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        // Stored as the int value, not the enum name, so readers compare getType against
        // ConnectType.value().
        attrs.put(CONNECT_TYPE, connectType.value());
        if (isVideo) {
            attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        } else {
            attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(lectureId, true));
        }
        message.setAttrs(attrs);
        return message;
    }

    /**
     * connectType 的值；没有或无法识别时为 0
     */
    public int getType() {
        if (getAttrs() == null) {
            return 0;
        }
        Object attr = getAttrs().get(CONNECT_TYPE);
        // A String such as "12" is parsed, an Integer is returned as is, and a BigDecimal is
        // truncated, e.g. 11.0 gives 11; any other type, a Long included, falls through to 0.
        if (attr instanceof String) {
            return Integer.valueOf((String) attr);
        } else if (attr instanceof Integer) {
            return (Integer) attr;
        } else if (attr instanceof BigDecimal) {
            return ((BigDecimal) attr).intValue();
        }
        return 0;
    }
}
