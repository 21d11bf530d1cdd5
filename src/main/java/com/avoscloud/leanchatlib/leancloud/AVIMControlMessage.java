/*
 * Defines the classroom control message, type 105, whose meaning lives entirely in its attribute
 * map: an action string plus an optional target user, slide stamp, courseware ids and device. One
 * factory builds the invite-speaker variant with the sender set to the current user, while the
 * readers pull values back out whether the map holds local Java objects or parsed JSON. For
 * received messages, nested values go through fastjson on every read, so each getter call returns
 * a newly converted object.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播课堂的控制消息，action 取值：slidePpt（翻页）、losePptControl（失去 PPT 控制权）、
 * beSpeaker（设为主讲人）、inviteSpeaker（邀请当主讲人）、switchPpt（切换课件）。
 * 本地创建的消息属性里是对象，收到的消息属性里是 JSONObject，读取时两种都要处理。
 */
@AVIMMessageType(type = 105)
public class AVIMControlMessage extends AVIMTextMessage {
    private static final String ACTION = "action";
    private static final String TARGET = "target";
    private static final String PPT_STAMP = "pptStamp";
    private static final String PDF_ID = "pdfId";
    private static final String MATERIAL_ID = "materialId";
    private static final String DEVICE = "device";

    public static final String ACTION_SLIDE_PPT = "slidePpt";
    public static final String ACTION_LOSE_PPT_CONTROL = "losePptControl";
    public static final String ACTION_BE_SPEAKER = "beSpeaker";
    public static final String ACTION_INVITE_SPEAKER = "inviteSpeaker";
    public static final String ACTION_SWITCH_PPT = "switchPpt";

    public static final AVIMMessageCreator<AVIMControlMessage> CREATOR = new AVIMMessageCreator<AVIMControlMessage>(AVIMControlMessage.class);

    /**
     * PPT 翻页时间戳。pptId 为空表示默认页（显示 pptUrl 的封面图）。
     */
    public static class PptStamp {
        public String pptId;
        public String pptUrl;
        public long ts;

        public boolean isDefaultPpt() {
            return pptId == null || pptId.length() == 0;
        }
    }

    /**
     * 邀请 target 当主讲人，带上要讲的课件 pdfId 和当前页 pptId
     */
    public static AVIMControlMessage createInviteSpeakerMessage(String lectureId, String pdfId, String pptId, boolean isVideo, TUser target) {
        AVIMControlMessage message = new AVIMControlMessage();
        message.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(ACTION, ACTION_INVITE_SPEAKER);
        attrs.put(PDF_ID, pdfId);
        // The current page id is stored under the materialId key, so it comes back through
        // getMaterialId rather than through a pptId getter.
        attrs.put(MATERIAL_ID, pptId);
        attrs.put(TARGET, target);
        // The lecture attributes are merged after the action, ids and target, so any key the
        // helper also sets ends up with the helper's value.
        if (isVideo) {
            attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        } else {
            attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(lectureId, true));
        }
        message.setAttrs(attrs);
        return message;
    }

    private Object attr(String key) {
        return getAttrs() == null ? null : getAttrs().get(key);
    }

    private String stringAttr(String key) {
        Object value = attr(key);
        // Non-string values are turned into text, e.g. a numeric 42 reads back as "42".
        return value == null ? null : String.valueOf(value);
    }

    public String getAction() {
        String action = stringAttr(ACTION);
        // Never null, so callers can compare it against the ACTION_ constants with equals
        // directly; a missing action reads as "".
        return action == null ? "" : action;
    }

    public String getPdfId() {
        return stringAttr(PDF_ID);
    }

    public String getMaterialId() {
        return stringAttr(MATERIAL_ID);
    }

    /**
     * 来自手机客户端（android / ios）
     */
    public boolean isMobile() {
        String device = stringAttr(DEVICE);
        return "android".equals(device) || "ios".equals(device);
    }

    /**
     * Handles three shapes: the PptStamp object put there by local code, a JSONObject from a
     * received message, or anything else, such as a plain Map, which is round-tripped through a
     * JSON string. Returns null when the attribute is absent.
     */
    public PptStamp getPptStamp() {
        Object value = attr(PPT_STAMP);
        if (value == null) {
            return null;
        }
        if (value instanceof PptStamp) {
            return (PptStamp) value;
        }
        if (value instanceof JSONObject) {
            return JSON.toJavaObject((JSONObject) value, PptStamp.class);
        }
        return JSON.parseObject(JSON.toJSONString(value), PptStamp.class);
    }

    /**
     * Same three-way conversion as getPptStamp, applied to the target user.
     */
    public TUser getTUser() {
        Object value = attr(TARGET);
        if (value == null) {
            return null;
        }
        if (value instanceof TUser) {
            return (TUser) value;
        }
        if (value instanceof JSONObject) {
            return JSON.toJavaObject((JSONObject) value, TUser.class);
        }
        return JSON.parseObject(JSON.toJSONString(value), TUser.class);
    }

    public String getTargetUserId() {
        TUser tUser = getTUser();
        return tUser == null ? null : tUser.userId;
    }

    /**
     * False when the message has no target, the target has no userId, or the given userId is null.
     */
    public boolean isSentToMe(String userId) {
        String targetUserId = getTargetUserId();
        return targetUserId != null && targetUserId.equals(userId);
    }
}
