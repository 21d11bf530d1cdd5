/*
 * Defines a custom LeanCloud IM text message, registered under type 103, that carries 连麦
 * signalling in its attribute map. The static factories set the current user as sender, put a
 * connectType code, and merge in the map from the private buildTarget. That map holds the user's
 * stored name and avatar, an optional target user, and a live or lecture id. The getters read the
 * same keys back on receipt and accept several value types. The ConnectType enum maps the numeric
 * codes to named signals in both directions.
 */
package com.avoscloud.leanchatlib.leancloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.store.UserInfoRepository;
import la.xinghui.repository.entity.UserInfo2;

@AVIMMessageType(type = 103)
public class AVIMRtcInstantMessage extends AVIMTextMessage {

    /**
     * Creator bound to this class; the annotation above supplies the type number it is paired
     * with.
     */
    public static final AVIMMessageCreator<AVIMRtcInstantMessage> CREATOR = new AVIMMessageCreator<AVIMRtcInstantMessage>(AVIMRtcInstantMessage.class);

    /**
     * Passes a null user and isTeach false, so the target is always the current user built from
     * the local profile.
     */
    public static Map<String, Object> buildTarget(String liveId, boolean isVideo) {
        return buildTarget(liveId, isVideo, null, false);
    }

    /**
     * The module is always live here, because isVideo is passed as false. connectType is put first
     * and buildTarget's keys are merged after; that map never has a connectType key, so the code
     * survives the merge.
     */
    public static AVIMRtcInstantMessage createRtcInstantMessage(String liveId,  int connectType) {
        AVIMRtcInstantMessage mRtcInstantMessage = new AVIMRtcInstantMessage();
        mRtcInstantMessage.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap();
        attrs.put(CONNECT_TYPE, connectType);
        attrs.putAll(buildTarget(liveId, false));
        mRtcInstantMessage.setAttrs(attrs);
        return mRtcInstantMessage;
    }

    /**
     * Code 3 (REJECT_RTC_LINE) plus the reason string; the target is reqTUser when it is non-null,
     * otherwise the current user.
     */
    public static AVIMRtcInstantMessage createRtcRejectCallMessage(String liveId, boolean isVideo, TUser reqTUser, String reason) {
        AVIMRtcInstantMessage mRtcInstantMessage = new AVIMRtcInstantMessage();
        mRtcInstantMessage.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap();
        attrs.put(CONNECT_TYPE, ConnectType.REJECT_RTC_LINE.value()); // 拒绝
        attrs.put(REASON, reason);
        attrs.putAll(buildTarget(liveId, isVideo, reqTUser, false));
        mRtcInstantMessage.setAttrs(attrs);
        return mRtcInstantMessage;
    }

    /**
     * Returns the sender avatar written by buildTarget, or null when the key is missing or its
     * value is not a String.
     */
    public String getMsgUserAvatar() {
        Object attr = getAttrs().get("avatar");

        if (attr == null) {
            return null;
        } else {
            if (attr instanceof String) {
                return (String) attr;
            } else {
                return null;
            }
        }
    }

    /**
     * Same lookup pattern as the avatar, for the sender name that buildTarget stores under
     * username.
     */
    public String getMsgUserName() {
        Object attr = getAttrs().get("username");

        if (attr == null) {
            return null;
        } else {
            if (attr instanceof String) {
                return (String) attr;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the reason put by createRtcRejectCallMessage, or null for any other message or a
     * non-String value.
     */
    public String getRejectReason() {
        Object attr = getAttrs().get(REASON);

        if (attr == null) {
            return null;
        } else {
            if (attr instanceof String) {
                return (String) attr;
            } else {
                return null;
            }
        }
    }

    /**
     * Normalises connectType to an int. An Integer, as put by the factories, is returned as is; a
     * String such as "3" is parsed to 3; a BigDecimal is truncated with intValue. A missing key or
     * any other type gives 0, which matches no ConnectType. A non-numeric String throws
     * NumberFormatException.
     */
    public int getType() {
        Object attr = getAttrs().get(CONNECT_TYPE);

        if (attr == null) {
            return 0;
        } else {
            if (attr instanceof String) {
                return Integer.valueOf((String) attr);
            } else if (attr instanceof Integer) {
                return (int) attr;
            } else if (attr instanceof BigDecimal) {
                return ((BigDecimal) attr).intValue();
            } else {
                return 0;
            }
        }
    }

    /**
     * A TUser stored locally is returned directly. Any other value is cast to a fastjson
     * JSONObject and round-tripped through a JSON string into a TUser. A missing target gives
     * null.
     */
    public TUser getTUser() {
        Object attr = getAttrs().get(TARGET);
        if (attr == null) {
            return null;
        } else {
            if (attr instanceof TUser) {
                return (TUser) attr;
            } else {
                String jsonString = ((JSONObject) attr).toJSONString();
                return JSON.parseObject(jsonString, TUser.class);
            }
        }
    }

    /**
     * Returns "" when there is no target; otherwise the target's name, which itself may be null.
     */
    public String getUserName() {
        TUser tUser = getTUser();
        if (tUser == null) {
            return "";
        } else {
            return tUser.name;
        }
    }

    /**
     * True only for code 5 (USER_QUIT_RTC) with no target key. buildTarget omits the target only
     * when isTeach or ignoreTarget is true.
     */
    public boolean isHangDownAllUserMsg() {
        return getType() == ConnectType.USER_QUIT_RTC.value() && getTUser() == null;
    }

    /**
     * Gives false when there is no target or its userId is null; a null argument also gives false,
     * because equals(null) is false.
     */
    public boolean isSentToMe(String userId) {
        TUser tUser = getTUser();
        if (tUser == null) {
            return false;
        } else {
            return tUser.userId != null && tUser.userId.equals(userId);
        }
    }

    /**
     * Matches code 8 or 9; getType is evaluated twice, and each call reads the attrs afresh.
     */
    public boolean isUserJoinedOrLeftMsg() {
        return getType() == ConnectType.USER_JOINED.value() || getType() == ConnectType.USER_LEFT.value();
    }

    /**
     * Attribute keys shared by the factories that write them and the getters that read them; both
     * sides of a conversation must use the same strings.
     */
    private static final String CONNECT_TYPE = "connectType";
    private static final String TARGET = "target";
    private static final String REASON = "reason";

    /**
     * 连麦相关协议值
     */
    public enum ConnectType {

        /**
         * 申请连麦
         */
        APPLY_RTC_LINE(1),
        /**
         * 同意连麦,确认开通
         */
        APPROVE_RTC_LINE(2),
        /**
         * 拒绝, 不确认开通
         */
        REJECT_RTC_LINE(3),
        /**
         * 连麦现在已经在直播了
         */
        USER_RTC_CONNECTED(4),
        /**
         * 有人退出连麦, 需要告知其他人
         */
        USER_QUIT_RTC(5),

        /**
         * 主播下线
         */
        HOSTER_OFFLINE(6),
        /**
         * 主播上线
         */
        HOSTER_ONLINE(7),

        /**
         * 用户加入
         */
        USER_JOINED(8),

        /**
         * 用户离开
         */
        USER_LEFT(9),
        /**
         * 邀请连麦
         */
        INVITE_RTC_LINE(10),

        /**
         * 用户在线
         */
        USER_ON_LINE(11),

        /**
         * 用户离线
         */
        USER_OFF_LINE(12),
        /**
         * 取消申请连麦
         */
        CANCEL_RTC_LINE(13);

        private int value = 0;

        ConnectType(int value) {
            this.value = value;
        }

        /**
         * 返回枚举的int值
         */
        public int value() {
            return value;
        }

        /**
         * 根据int值返回枚举
         */
        public static ConnectType valueOf(int value) {
            // Reverse of value(). Each code from 1 to 13 maps to its constant; anything else,
            // including getType's default of 0, gives null. This int overload sits beside the
            // String valueOf that the compiler adds to every enum.
            switch (value) {
                case 1:
                    return APPLY_RTC_LINE;
                case 2:
                    return APPROVE_RTC_LINE;
                case 3:
                    return REJECT_RTC_LINE;
                case 4:
                    return USER_RTC_CONNECTED;
                case 5:
                    return USER_QUIT_RTC;
                case 6:
                    return HOSTER_OFFLINE;
                case 7:
                    return HOSTER_ONLINE;
                case 8:
                    return USER_JOINED;
                case 9:
                    return USER_LEFT;
                case 10:
                    return INVITE_RTC_LINE;
                case 11:
                    return USER_ON_LINE;
                case 12:
                    return USER_OFF_LINE;
                case 13:
                    return CANCEL_RTC_LINE;
                default:
                    return null;
            }
        }

    }

    /**
     * Public route to the isTeach flag; passing true leaves the target key out entirely.
     */
    public static Map<String, Object> buildTarget(String liveId, boolean isVideo, boolean isClass) {
        return buildTarget(liveId, isVideo, null,   isClass);
    }

    /**
     * Looks up the current user's profile through UserInfoRepository by ChatManager's self id; a
     * null or empty name becomes "". A target is added only when isTeach is false: the given tUser
     * if non-null, else one built from the profile. username and avatar always describe the
     * sender, not the target. Example: ("42", false, null, false) gives target, username, avatar,
     * module=live, liveId=42 and device=android; with isVideo true it gives module=lecture and
     * lectureId=42 instead.
     */
    private static Map<String, Object> buildTarget(String liveId, boolean isVideo, TUser tUser, boolean isTeach) {
        Map<String, Object> attrs = new HashMap();
        AbstractRepository<UserInfo2, String> userRepository = new UserInfoRepository();
        String userId = ChatManager.getInstance().getSelfId();
        UserInfo2 userInfo = userRepository.selectByPrimaryKey(userId);
        String userName = userInfo.getName();
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        if (!isTeach) {
            if (tUser == null) {
                TUser mTUser = new TUser();
                mTUser.userId = userId;
                mTUser.name = userName;
                mTUser.avatar = userInfo.getAvatar();
                attrs.put(TARGET, mTUser);
            } else {
                attrs.put(TARGET, tUser);
            }
        }

        attrs.put("username", userName);
        attrs.put("avatar", userInfo.getAvatar());
        if (isVideo) {
            attrs.put("module", "lecture");
            attrs.put("lectureId", liveId);
        } else {
            attrs.put("module", "live");
            attrs.put("liveId", liveId);
        }
        attrs.put("device", "android");
        return attrs;
    }

    /**
     * Like the two-argument factory, but the caller chooses lecture or live; the target is still
     * the current user.
     */
    public static AVIMRtcInstantMessage createRtcInstantMessage(String liveId, int connectType, boolean isVideo) {
        AVIMRtcInstantMessage mRtcInstantMessage = new AVIMRtcInstantMessage();
        mRtcInstantMessage.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap();
        attrs.put(CONNECT_TYPE, connectType);
        attrs.putAll(buildTarget(liveId, isVideo));
        mRtcInstantMessage.setAttrs(attrs);
        return mRtcInstantMessage;
    }

    /**
     * The target is reqTUser, falling back to the current user when it is null.
     */
    public static AVIMRtcInstantMessage createRtcInstantMessage(String liveId, int connectType, boolean isVideo, TUser reqTUser) {
        AVIMRtcInstantMessage mRtcInstantMessage = new AVIMRtcInstantMessage();
        mRtcInstantMessage.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap();
        attrs.put(CONNECT_TYPE, connectType);
        attrs.putAll(buildTarget(liveId, isVideo, reqTUser, false));
        mRtcInstantMessage.setAttrs(attrs);
        return mRtcInstantMessage;
    }

    // 有时候 连麦拒绝的时候 主动的用户那里可能没有 target，所以需要加一个参数来过滤
    public static AVIMRtcInstantMessage createRtcInstantMessage(String liveId, int connectType, boolean isVideo, TUser reqTUser, boolean ignoreTarget) {
        // ignoreTarget is passed as buildTarget's isTeach, so true drops the target key even when
        // reqTUser is given.
        AVIMRtcInstantMessage mRtcInstantMessage = new AVIMRtcInstantMessage();
        mRtcInstantMessage.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap();
        attrs.put(CONNECT_TYPE, connectType);
        attrs.putAll(buildTarget(liveId, isVideo, reqTUser, ignoreTarget));
        mRtcInstantMessage.setAttrs(attrs);
        return mRtcInstantMessage;
    }
}
