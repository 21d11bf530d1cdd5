/*
 * Builds and reads live-stream broadcast messages whose whole payload is kept in the attrs map of
 * a text message. Each factory sets a numeric code under "category", adds that category's payload
 * and merges the live attributes from MessageHelper.buildCustomLiveMsgAttrs before calling
 * setAttrs. Receivers branch on getCategory and call the matching getter, which accepts numbers
 * sent as strings, Integers or BigDecimals and returns a default when a key is absent.
 * markCanDelete and setUserName add keys to the same map after construction.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.GsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Type 102 maps incoming messages of that type to this class, distinct from the 100 used by the
 * lecture message.
 */
@AVIMMessageType(type = 102)
public class AVIMLiveInstantMessage extends AVIMTextMessage {
    private static final String MEMBERSCOUNT = "membersCount";
    private static final String LIVESTATUS = "liveStatus";
    private static final String CAN_DELETE = "can_delete";
    private static final String CATEGORY = "category";
    /**
     * Questions are written under liveQuestion. lectureQuestion is only read, by
     * getLectureQuestion, and no factory in this class writes it.
     */
    private static final String LIVEQUESION = "liveQuestion";
    private static final String LECTUREQUESION = "lectureQuestion";
    private static final String IS_HIGHLIGHT = "isHighlight";
    private static final String IS_TOP = "isTop";
    private static final String COMMENT_CONTENT = "content";
    /**
     * Public keys for the replyMap given to createComment; only the user name and question index
     * have getters here.
     */
    public static final String REPLY_USER_ID = "replyUserId";
    public static final String REPLY_USER_NAME = "replyUserName";
    public static final String REPLY_QUESTION_INDEX = "replyQuestionIndex";
    private static final String STATUS_DESC = "statusDesc";
    private static final String INCREASELIKENUM = "increaseLikeNum";

    /**
     * Category codes. There is no constant for 0, which getCategory returns when the category is
     * missing or has an unexpected type.
     */
    public static final int CATEGORY_MEMBERS_COUNT_CHANGE = 1;
    public static final int CATEGORY_LIVE_STATUS_CHANGE = 2;
    public static final int CATEGORY_LIKE = 3;
    public static final int CATEGORY_NEW_QUESTION = 4;
    public static final int CATEGORY_NEW_COMMENT = 5;

    /**
     * getLiveStatus looks constants up by name, so renaming one breaks reading status messages
     * that carry the old name as a string.
     */
    public enum LiveStatus {
        /**
         * The label is only for display. getLiveStatus parses by constant name, not by this
         * text.
         */
        Ready("未开始"),
        Ongoing("进行中"), //开始直播后状态会变为直播中
        Pause("暂停中"),//暂停直播后状态会变为直播暂停
        End("直播已结束"),
        PlaybackEnd("回放已结束"),
        ;
        String name;
        LiveStatus(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * createNewQuestion serializes this with JSON.toJSON, and getLiveQuestion reads the same
     * property names back, so a field added here needs reading there too.
     */
    public static class LiveQuesion {
        public String liveId;
        public String questionId;
        public String content;
        public long ts;
        public boolean isHighlight;
        public boolean isTop;
        public int index;
        public int likeNum;
    }

    /**
     * Same shape as LiveQuesion but keyed by lectureId; only getLectureQuestion returns it.
     */
    public static class LectureQuesion {
        public String lectureId;
        public String questionId;
        public String content;
        public long ts;
        public boolean isHighlight;
        public boolean isTop;
        public int index;
        public int likeNum;
    }

    public static AVIMLiveInstantMessage createComment(String liveId, String content, Map<String, Object> replyMap) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_COMMENT);
        attrs.put(COMMENT_CONTENT, content);
        // The comment, members-count and question factories call the one-argument
        // buildCustomLiveMsgAttrs, while the status and like factories also pass true.
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
        // replyMap goes in last, so its keys win over category, content and the live attributes;
        // with null the result matches createNewComment.
        if (null != replyMap) {
            attrs.putAll(replyMap);
        }
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLiveInstantMessage createLiveMembersCount(String liveId, int membersCount) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_MEMBERS_COUNT_CHANGE);
        attrs.put(MEMBERSCOUNT, membersCount);
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
        msg.setAttrs(attrs);
        return msg;
    }

    /**
     * The enum is stored as is under liveStatus. getLiveStatus reads it back either as this
     * instance or as its name.
     */
    public static AVIMLiveInstantMessage createLiveStatusMessage(String liveId, LiveStatus liveStatus) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_LIVE_STATUS_CHANGE);
        attrs.put(LIVESTATUS, liveStatus);
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLiveInstantMessage createLikeMessage(String liveId, int increaseLikeNum) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        // Likes are the only messages here that get a sender, set to ChatManager's self id.
        msg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_LIKE);
        attrs.put(INCREASELIKENUM, increaseLikeNum);
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLiveInstantMessage createNewComment(String liveId, String content) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_COMMENT);
        attrs.put(COMMENT_CONTENT, content);
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLiveInstantMessage createNewQuestion(String liveId, LiveQuesion quesion) {
        AVIMLiveInstantMessage msg = new AVIMLiveInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_QUESTION);
        // isTop and isHighlight are stored both at top level and inside the liveQuestion JSON, so
        // the two copies must be kept in step.
        attrs.put(IS_TOP, quesion.isTop);
        attrs.put(IS_HIGHLIGHT, quesion.isHighlight);
        attrs.put(LIVEQUESION, JSON.toJSON(quesion));
        attrs.putAll(MessageHelper.buildCustomLiveMsgAttrs(liveId));
        msg.setAttrs(attrs);
        return msg;
    }

    /**
     * True only for a Boolean true written by markCanDelete; a missing key or a string such as
     * "true" gives false.
     */
    public boolean canDelete() {
        Map<String, Object> attrs = getAttrs();
        Object canDelete = attrs.get(CAN_DELETE);
        if (canDelete == null) {
            return false;
        } else if (canDelete instanceof Boolean) {
            return (Boolean) canDelete;
        }
        return false;
    }

    /**
     * Same normalization as the lecture message: "4" gives 4, Integer 4 stays 4, BigDecimal 4.9
     * truncates to 4, and a missing key or another type such as Long gives 0. Non-numeric text
     * throws NumberFormatException.
     */
    public int getCategory() {
        Map<String, Object> attrs = getAttrs();
        Object category = attrs.get(CATEGORY);
        if (category == null) {
            return 0;
        } else if (category instanceof String) {
            return Integer.valueOf((String) category);
        } else if (category instanceof Integer) {
            return (Integer) category;
        } else if (category instanceof BigDecimal) {
            return ((BigDecimal) category).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Returns "" when absent; a non-string value throws ClassCastException at the cast.
     */
    public String getCommentContent() {
        Map<String, Object> attrs = getAttrs();
        Object content = attrs.get(COMMENT_CONTENT);
        if (content == null) {
            return "";
        }
        return (String) content;
    }

    /**
     * Parsed like getCategory, with -1 for a missing or unexpected value; for example "3" gives 3.
     */
    public int getCommentReplyQuestionIndex() {
        Map<String, Object> attrs = getAttrs();
        Object replyQuestionIndex = attrs.get(REPLY_QUESTION_INDEX);
        if (replyQuestionIndex == null) {
            return -1;
        } else if (replyQuestionIndex instanceof String) {
            return Integer.valueOf((String) replyQuestionIndex);
        } else if (replyQuestionIndex instanceof Integer) {
            return (Integer) replyQuestionIndex;
        } else if (replyQuestionIndex instanceof BigDecimal) {
            return ((BigDecimal) replyQuestionIndex).intValue();
        } else {
            return -1;
        }
    }

    public String getCommentReplyUserName() {
        Map<String, Object> attrs = getAttrs();
        Object replyUserName = attrs.get(REPLY_USER_NAME);
        if (replyUserName == null) {
            return "";
        }
        return (String) replyUserName;
    }

    /**
     * Reads the username key that setUserName writes; "" until it is set.
     */
    public String getFromUserName() {
        Map<String, Object> attrs = getAttrs();
        Object userName = attrs.get("username");
        if (userName == null) {
            return "";
        }
        return (String) userName;
    }

    /**
     * Parsed like getCategory, with 0 for a missing or unexpected value.
     */
    public int getIncreaseLikeNum() {
        Map<String, Object> attrs = getAttrs();
        Object increaseLikeNum = attrs.get(INCREASELIKENUM);
        if (increaseLikeNum == null) {
            return 0;
        } else if (increaseLikeNum instanceof String) {
            return Integer.valueOf((String) increaseLikeNum);
        } else if (increaseLikeNum instanceof Integer) {
            return (Integer) increaseLikeNum;
        } else if (increaseLikeNum instanceof BigDecimal) {
            return ((BigDecimal) increaseLikeNum).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Rebuilds a LectureQuesion field by field in the same way as getLiveQuestion; null when
     * lectureQuestion is absent.
     */
    public LectureQuesion getLectureQuestion() {
        Map<String, Object> attrs = getAttrs();
        Object lectureQuestion = attrs.get(LECTUREQUESION);
        if (lectureQuestion == null) {
            return null;
        }
        JSONObject questionJson = (JSONObject) lectureQuestion;
        LectureQuesion quesion = new LectureQuesion();
        quesion.lectureId = questionJson.getString("lectureId");
        quesion.questionId = questionJson.getString("questionId");
        quesion.content = questionJson.getString("content");
        quesion.ts = questionJson.getLongValue("ts");
        quesion.isHighlight = Boolean.valueOf(GsonUtil.removeTrim(questionJson.getString("isHighlight"), "0"));
        quesion.isTop = Boolean.valueOf(GsonUtil.removeTrim(questionJson.getString("isTop"), "0"));
        quesion.index = Integer.valueOf(GsonUtil.removeTrim(questionJson.getString("index"), "0"));
        quesion.likeNum = Integer.valueOf(GsonUtil.removeTrim(questionJson.getString("likeNum"), "0"));
        return quesion;
    }

    /**
     * A missing value gives End. A string must match a constant name exactly, such as "Pause", or
     * valueOf throws IllegalArgumentException; any other type gives null.
     */
    public LiveStatus getLiveStatus() {
        Map<String, Object> attrs = getAttrs();
        Object liveStatus = attrs.get(LIVESTATUS);
        if (liveStatus == null) {
            return LiveStatus.End;
        } else if (liveStatus instanceof String) {
            return LiveStatus.valueOf((String) liveStatus);
        } else if (liveStatus instanceof LiveStatus) {
            return (LiveStatus) liveStatus;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the question from the JSONObject under liveQuestion. Boolean.valueOf yields true
     * only for "true" in any letter case, and Integer.valueOf throws NumberFormatException for
     * non-integer text. Missing string fields come back null and a missing ts as 0.
     */
    public LiveQuesion getLiveQuestion() {
        Map<String, Object> attrs = getAttrs();
        Object liveQuestion = attrs.get(LIVEQUESION);
        if (liveQuestion == null) {
            return null;
        }
        JSONObject questionJson = (JSONObject) liveQuestion;
        LiveQuesion quesion = new LiveQuesion();
        quesion.liveId = questionJson.getString("liveId");
        quesion.questionId = questionJson.getString("questionId");
        quesion.content = questionJson.getString("content");
        quesion.ts = questionJson.getLongValue("ts");
        quesion.isHighlight = Boolean.valueOf(GsonUtil.removeTrim(questionJson.getString("isHighlight"), "0"));
        quesion.isTop = Boolean.valueOf(GsonUtil.removeTrim(questionJson.getString("isTop"), "0"));
        quesion.index = Integer.valueOf(GsonUtil.removeTrim(questionJson.getString("index"), "0"));
        quesion.likeNum = Integer.valueOf(GsonUtil.removeTrim(questionJson.getString("likeNum"), "0"));
        return quesion;
    }

    /**
     * Parsed like getCategory, with 0 when the count is missing or has an unexpected type.
     */
    public int getMemberCount() {
        Map<String, Object> attrs = getAttrs();
        Object membersCount = attrs.get(MEMBERSCOUNT);
        if (membersCount == null) {
            return 0;
        } else if (membersCount instanceof String) {
            return Integer.valueOf((String) membersCount);
        } else if (membersCount instanceof Integer) {
            return (Integer) membersCount;
        } else if (membersCount instanceof BigDecimal) {
            return ((BigDecimal) membersCount).intValue();
        } else {
            return 0;
        }
    }

    /**
     * No factory here writes statusDesc; a non-string value reads as "" rather than failing.
     */
    public String getStatusDesc() {
        Map<String, Object> attrs = getAttrs();
        Object statusDesc = attrs.get(STATUS_DESC);
        if (statusDesc == null) {
            return "";
        } else if (statusDesc instanceof String) {
            return (String) statusDesc;
        } else {
            return "";
        }
    }

    /**
     * Writes the flag that canDelete reads; nothing is stored when getAttrs returns null.
     */
    public void markCanDelete(boolean canDelete) {
        if (getAttrs() != null) {
            getAttrs().put(CAN_DELETE, canDelete);
        }
    }

    /**
     * Stores the name under username for getFromUserName; skipped when attrs are null.
     */
    public void setUserName(String userName) {
        if (getAttrs() != null) {
            getAttrs().put("username", userName);
        }
    }

    /**
     * Creator handed to the IM SDK so it can instantiate this class for incoming messages of type
     * 102.
     */
    public static final AVIMMessageCreator<AVIMLiveInstantMessage> CREATOR = new AVIMMessageCreator<AVIMLiveInstantMessage>(AVIMLiveInstantMessage.class);
}
