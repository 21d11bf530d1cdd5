/*
 * Builds and reads lecture broadcast messages whose whole payload lives in the attrs map of a text
 * message. Each static factory creates an empty message, puts a numeric code under "category" plus
 * that category's payload, merges the shared lecture attributes from
 * MessageHelper.buildCustomMsgAttrs, and only then calls setAttrs. On receipt, getCategory tells
 * which payload to expect, and the typed getters pull it back out, accepting numbers sent as
 * strings, Integers or BigDecimals and returning a default when a key is absent. markCanDelete and
 * setUserName write extra keys into the same map after construction.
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
import com.instacart.library.truetime.TrueTime;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Type 100 maps incoming messages of that type to this class; the live variant declares 102, so
 * the two numbers must stay distinct.
 */
@AVIMMessageType(type = 100)
public class AVIMLectureInstantMessage extends AVIMTextMessage {
    /**
     * Keys in the attrs map. Each factory and its matching getter use the same key, so renaming
     * one stops the getter from finding values sent under the old key.
     */
    private static final String MEMBERSCOUNT = "membersCount";
    private static final String LECTURESTATUS = "lectureStatus";
    private static final String LIVESTATUS = "liveStatus";
    private static final String BAN_MSG = "banMsg";
    private static final String CAN_DELETE = "can_delete";
    private static final String CATEGORY = "category";
    private static final String VOTE_ID = "voteId";
    private static final String LECTUREQUESION = "lectureQuestion";
    private static final String IS_HIGHLIGHT = "isHighlight";
    private static final String IS_TOP = "isTop";
    private static final String COMMENT_CONTENT = "content";
    /**
     * Public so callers can fill the replyMap passed to createComment; getCommentReplyUserName and
     * getCommentReplyQuestionIndex read two of them back, and replyUserId has no getter here.
     */
    public static final String REPLY_USER_ID = "replyUserId";
    public static final String REPLY_USER_NAME = "replyUserName";
    public static final String REPLY_QUESTION_INDEX = "replyQuestionIndex";
    private static final String PPT_STAMP = "pptStamp";
    private static final String STATUS_DESC = "statusDesc";
    private static final String INCREASELIKENUM = "increaseLikeNum";

    /**
     * Values stored under category. getCategory returns CATEGORY_BEAT_HEART (0) when the key is
     * missing or has an unexpected type, so 0 also stands for no category.
     */
    public static final int CATEGORY_BEAT_HEART = 0;
    public static final int CATEGORY_MEMBERS_COUNT_CHANGE = 1;
    public static final int CATEGORY_LECTURE_STATUS_CHANGE = 2;
    public static final int CATEGORY_LIKE = 3;
    public static final int CATEGORY_NEW_QUESTION = 4;
    public static final int CATEGORY_NEW_COMMENT = 5;
    public static final int CATEGORY_VOTE = 6;
    public static final int CATEGORY_CLICK_VOTE = 7;
    public static final int CATEGORY_SLIDE_PPT = 8;

    /**
     * Written by createLectureStatusMessage and parsed by getLectureStatus with valueOf, so a
     * string value must match a constant name exactly, such as "Ongoing".
     */
    public enum LectureStatus {
        Ongoing, //进行中
        End, //已结束
    }

    /**
     * getLiveStatus looks constants up by name, so the label from getName is display text only and
     * renaming a constant breaks parsing of old string values.
     */
    public enum LiveStatus {
        Ready("未开始"),
        Ongoing("进行中"),
        Pause("暂停中"),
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
     * createNewQuestion turns this into a JSONObject with JSON.toJSON, and getLectureQuestion
     * rebuilds it from the same property names, so a field added here must be read there too.
     */
    public static class LectureQuesion {
        public String lectureId;
        public String questionId; //问题id
        public String content; //问题描述
        public long ts;
        public boolean isHighlight;
        public boolean isTop;
        public int index; //第几个问题
        public int likeNum;
    }

    /**
     * pptId names the slide and ts holds epoch milliseconds from TrueTime.now(), both set by
     * createPptStampMsg.
     */
    public static class PptStamp {
        public String pptId;
        public long ts;
    }

    public static AVIMLectureInstantMessage createClickVoteInstMsg(String lectureId, String voteId) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_CLICK_VOTE);
        attrs.put(VOTE_ID, voteId);
        // The shared attributes are merged after category and voteId, so a key of the same name
        // from buildCustomMsgAttrs would replace the value set above.
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createComment(String lectureId, String content, Map<String, Object> replyMap) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_COMMENT);
        attrs.put(COMMENT_CONTENT, content);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        // replyMap is merged last, so any key it holds, category or content included, overrides
        // the earlier value; with null the result is the same as createNewComment.
        if (null != replyMap) {
            attrs.putAll(replyMap);
        }
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createLectureMembersCount(String lectureId, int membersCount) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_MEMBERS_COUNT_CHANGE);
        attrs.put(MEMBERSCOUNT, membersCount);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createLectureStatusMessage(String lectureId, LectureStatus lectureStatus) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_LECTURE_STATUS_CHANGE);
        // The enum instance itself is stored; getLectureStatus accepts it either as the instance
        // or as its name string, such as "End".
        attrs.put(LECTURESTATUS, lectureStatus);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createLikeMessage(String lectureId, int increaseLikeNum) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        // The like factory is the only one here that sets a sender, taken from ChatManager's self
        // id.
        msg.setFrom(ChatManager.getInstance().getSelfId());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_LIKE);
        attrs.put(INCREASELIKENUM, increaseLikeNum);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createNewComment(String lectureId, String content) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_COMMENT);
        attrs.put(COMMENT_CONTENT, content);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createNewQuestion(String lectureId, LectureQuesion quesion) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_NEW_QUESTION);
        // isTop and isHighlight are stored both at top level and inside the lectureQuestion JSON,
        // so changing one copy alone leaves the two out of step.
        attrs.put(IS_TOP, quesion.isTop);
        attrs.put(IS_HIGHLIGHT, quesion.isHighlight);
        // JSON.toJSON yields a fastjson JSONObject, the type that getLectureQuestion and
        // getLectureQuesionId cast the stored value back to.
        attrs.put(LECTUREQUESION, JSON.toJSON(quesion));
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createPptStampMsg(String lectureId, String pptId) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_SLIDE_PPT);
        PptStamp pptStamp = new PptStamp();
        pptStamp.pptId = pptId;
        // getTime turns the Date from TrueTime.now() into epoch milliseconds.
        pptStamp.ts = TrueTime.now().getTime();
        attrs.put(PPT_STAMP, pptStamp);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    public static AVIMLectureInstantMessage createVoteInstMsg(String lectureId, String voteId) {
        AVIMLectureInstantMessage msg = new AVIMLectureInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(CATEGORY, CATEGORY_VOTE);
        attrs.put(VOTE_ID, voteId);
        attrs.putAll(MessageHelper.buildCustomMsgAttrs(lectureId, true));
        msg.setAttrs(attrs);
        return msg;
    }

    /**
     * Returns true only for a Boolean true, which markCanDelete writes; a missing key or another
     * type, even the string "true", gives false.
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
     * Normalizes the category to int: "5" parses to 5, Integer 5 stays 5, and BigDecimal 5.9
     * truncates to 5 through intValue. A missing key or any other type, such as Long, gives 0, and
     * non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    public int getCategory() {
        Map<String, Object> attrs = getAttrs();
        Object category = attrs.get(CATEGORY);
        if (category == null) {
            return CATEGORY_BEAT_HEART;
        } else if (category instanceof String) {
            return Integer.valueOf((String) category);
        } else if (category instanceof Integer) {
            return (Integer) category;
        } else if (category instanceof BigDecimal) {
            return ((BigDecimal) category).intValue();
        } else {
            return CATEGORY_BEAT_HEART;
        }
    }

    /**
     * Returns "" when no content is stored; a non-string value throws ClassCastException at the
     * cast.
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
     * Parsed like getCategory, but -1 is the result for a missing or unexpected value; for example
     * "2" gives 2.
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
     * Reads the plain username key that setUserName writes; "" until it is set.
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
     * Reads just questionId from the stored JSON without building the whole question; null when no
     * question is attached.
     */
    public String getLectureQuesionId() {
        Map<String, Object> attrs = getAttrs();
        Object lectureQuestion = attrs.get(LECTUREQUESION);
        if (lectureQuestion == null) {
            return null;
        }
        JSONObject questionJson = (JSONObject) lectureQuestion;
        return questionJson.getString("questionId");
    }

    /**
     * Rebuilds the question from the JSONObject put in by createNewQuestion. Boolean.valueOf gives
     * true only for "true" in any letter case, so "1" reads as false, and Integer.valueOf throws
     * NumberFormatException on text that is not an integer. Missing string fields come back null
     * and a missing ts as 0.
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
     * A missing value reads as End. A string must be an exact constant name or valueOf throws
     * IllegalArgumentException; any other non-null value is cast straight to the enum.
     */
    public LectureStatus getLectureStatus() {
        Map<String, Object> attrs = getAttrs();
        Object lectureStatus = attrs.get(LECTURESTATUS);
        if (lectureStatus == null) {
            return LectureStatus.End;
        } else if (lectureStatus instanceof String) {
            return LectureStatus.valueOf((String) lectureStatus);
        } else {
            return (LectureStatus) lectureStatus;
        }
    }

    /**
     * None of this class's factories writes liveStatus. A missing value gives End, a name string
     * goes through valueOf, and any other type gives null, so callers must handle null.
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
     * Expects the stored value as a fastjson JSONObject and copies pptId and ts from it;
     * getLongValue gives 0 when ts is absent.
     */
    public PptStamp getPptStamp() {
        Map<String, Object> attrs = getAttrs();
        Object pptStamp = attrs.get(PPT_STAMP);
        if (pptStamp == null) {
            return null;
        } else {
            JSONObject pptStampJson = (JSONObject) pptStamp;
            PptStamp stamp = new PptStamp();
            stamp.pptId = pptStampJson.getString("pptId");
            stamp.ts = pptStampJson.getLongValue("ts");
            return stamp;
        }
    }

    /**
     * No factory here writes statusDesc; a non-string value reads as "" instead of failing.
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
     * Filled by createVoteInstMsg and createClickVoteInstMsg; "" when absent, while a non-string
     * value throws at the cast.
     */
    public String getVoteId() {
        Map<String, Object> attrs = getAttrs();
        Object voteId = attrs.get(VOTE_ID);
        if (voteId == null) {
            return "";
        } else {
            return (String) voteId;
        }
    }

    /**
     * Only a Boolean true counts.
     */
    public boolean hasBannedMsg() {
        Map<String, Object> attrs = getAttrs();
        Object banMsg = attrs.get(BAN_MSG);
        if (banMsg == null) {
            return false;
        } else if (banMsg instanceof Boolean) {
            return (Boolean) banMsg;
        }
        return false;
    }

    /**
     * Writes into the map that getAttrs returns, the same one canDelete reads; a message whose
     * attrs are null is left unmarked.
     */
    public void markCanDelete(boolean canDelete) {
        if (getAttrs() != null) {
            getAttrs().put(CAN_DELETE, canDelete);
        }
    }

    /**
     * Stores the name under username for getFromUserName; nothing is stored when attrs are null.
     */
    public void setUserName(String userName) {
        if (getAttrs() != null) {
            getAttrs().put("username", userName);
        }
    }

    /**
     * Creator handed to the IM SDK so it can instantiate this class for incoming messages of type
     * 100.
     */
    public static final AVIMMessageCreator<AVIMLectureInstantMessage> CREATOR = new AVIMMessageCreator<
            AVIMLectureInstantMessage>(AVIMLectureInstantMessage.class);
}
