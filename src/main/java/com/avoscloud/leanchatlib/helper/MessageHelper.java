/*
 * Static helpers around IM messages. They build the attribute maps attached to outgoing messages
 * (sender name, avatar and device, plus lecture or live identity) and read those attributes back.
 * They also turn message lists into list rows, inserting question header rows where needed, build
 * recent-conversation records, rebuild typed messages from raw content and post EventBus events.
 * The sender attributes are read fresh on each call from ChatManager's self id and
 * UserInfoRepository.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedInstMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.UserInfoRepository;

/**
 * 消息相关的工具方法：消息属性、列表行的转换、事件发送。
 */
public class MessageHelper {
    /**
     * The same keys are used to write attributes here and to read them back, for example in
     * getStringAttr with ATTR_QUESTION_ID, so a changed value changes what both sides see.
     */
    public static final String ATTR_USERNAME = "username";
    public static final String ATTR_AVATAR = "avatar";
    public static final String ATTR_MODULE = "module";
    public static final String ATTR_LECTURE_ID = "lectureId";
    public static final String ATTR_LIVE_ID = "liveId";
    public static final String ATTR_DEVICE = "device";
    public static final String ATTR_QUESTION_ID = "questionId";
    public static final String ATTR_QUESTION_NAME = "questionName";
    public static final String ATTR_PPT_TIME_LINES = "pptTimeLines";

    /**
     * 发送者的昵称和头像；本地没有当前用户信息时为空串
     */
    private static Map<String, Object> buildSenderAttrs() {
        // A new map on every call, so callers may add keys without touching other messages.
        Map<String, Object> attrs = new HashMap<>();
        String userName = "";
        String avatar = "";
        String selfId = ChatManager.getInstance().getSelfId();
        // A database lookup on each call; with no self id the lookup is skipped and both fields
        // stay "".
        UserInfo2 userInfo = selfId == null ? null : new UserInfoRepository().selectByPrimaryKey(selfId);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getName())) {
                userName = userInfo.getName();
            }
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                avatar = userInfo.getAvatar();
            }
        }
        attrs.put(ATTR_USERNAME, userName);
        attrs.put(ATTR_AVATAR, avatar);
        attrs.put(ATTR_DEVICE, "android");
        return attrs;
    }

    /**
     * 课程消息的属性：发送者信息、module=lecture、lectureId
     */
    public static Map<String, Object> buildCustomMsgAttrs(String lectureId) {
        return buildCustomMsgAttrs(lectureId, false);
    }

    /**
     * isInstant 表示即时指令消息（点赞、人数变化等），与普通消息带同样的属性
     */
    public static Map<String, Object> buildCustomMsgAttrs(String lectureId, boolean isInstant) {
        Map<String, Object> attrs = buildSenderAttrs();
        attrs.put(ATTR_MODULE, "lecture");
        attrs.put(ATTR_LECTURE_ID, lectureId);
        return attrs;
    }

    /**
     * 视频直播消息的属性：发送者信息、module=live、liveId
     */
    public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId) {
        return buildCustomLiveMsgAttrs(liveId, false);
    }

    public static Map<String, Object> buildCustomLiveMsgAttrs(String liveId, boolean isInstant) {
        Map<String, Object> attrs = buildSenderAttrs();
        attrs.put(ATTR_MODULE, "live");
        attrs.put(ATTR_LIVE_ID, liveId);
        return attrs;
    }

    /**
     * 课程语音消息：另带录音期间的 PPT 翻页时间线
     */
    public static Map<String, Object> buildLectureAudioMsgAttrs(String lectureId, List<PptTimeLine> pptTimeLines) {
        Map<String, Object> attrs = buildCustomMsgAttrs(lectureId);
        if (pptTimeLines != null && !pptTimeLines.isEmpty()) {
            // Copies the list, so later changes to the caller's list don't alter the attributes.
            // For a null or empty list the key is left out.
            attrs.put(ATTR_PPT_TIME_LINES, new ArrayList<>(pptTimeLines));
        }
        return attrs;
    }

    /**
     * 文本、文件（图片、语音）消息的 attrs；其它消息为 null
     */
    public static Map<String, Object> getMsgAttrs(AVIMMessage message) {
        if (message instanceof AVIMTextMessage) {
            return ((AVIMTextMessage) message).getAttrs();
        } else if (message instanceof AVIMFileMessage) {
            return ((AVIMFileMessage) message).getAttrs();
        }
        return null;
    }

    public static long getMsgTimestamp(AVIMMessage message) {
        if (message == null) {
            return 0;
        }
        return message.getTimestamp();
    }

    public static boolean fromMe(AVIMMessage message) {
        String selfId = ChatManager.getInstance().getSelfId();
        // False when there is no logged-in self id or the message is null.
        return message != null && selfId != null && selfId.equals(message.getFrom());
    }

    /**
     * 同一个对象，或 id 相同
     */
    public static boolean isTheSameMessage(AVIMMessage msg1, AVIMMessage msg2) {
        if (msg1 == null || msg2 == null) {
            return false;
        }
        if (msg1 == msg2) {
            return true;
        }
        // Ids are compared only when msg1 has one. Two different objects that both have a null id
        // count as different messages.
        return msg1.getMessageId() != null && msg1.getMessageId().equals(msg2.getMessageId());
    }

    /**
     * 两行属于同一个问题
     */
    public static boolean isTheSameQuestion(ExtraAVIMMessage msg1, ExtraAVIMMessage msg2) {
        if (msg1 == null || msg2 == null) {
            return false;
        }
        // Rows without a questionId never count as the same question, not even with each other.
        return msg1.questionId != null && msg1.questionId.equals(msg2.questionId);
    }

    private static String getStringAttr(AVIMMessage message, String key) {
        Map<String, Object> attrs = getMsgAttrs(message);
        if (attrs == null) {
            return null;
        }
        Object value = attrs.get(key);
        // Values that are not strings are converted, for example the number 12 becomes "12".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 转成列表行。回答问题的消息前面，若与上一行不是同一个问题，先插一行问题标题。
     * lastMessage 是列表里已有的最后一行，可为 null。
     */
    public static List<ExtraAVIMMessage> toLiveExtraAVIMMessages(List<AVIMTypedMessage> messages, ExtraAVIMMessage lastMessage) {
        List<ExtraAVIMMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        // Seeding from the last row already in the list means a batch that continues the same
        // question does not repeat its header.
        String lastQuestionId = lastMessage == null ? null : lastMessage.questionId;
        // Trace: lastMessage has q1, and the messages are A(q1), B(q2), C(no question), D(q2). The
        // result is A, header q2, B, C, header q2, D. The second header appears because C reset
        // lastQuestionId to null.
        for (AVIMTypedMessage message : messages) {
            if (message == null) {
                continue;
            }
            String questionId = getStringAttr(message, ATTR_QUESTION_ID);
            if (!TextUtils.isEmpty(questionId)) {
                if (!questionId.equals(lastQuestionId)) {
                    // The header row wraps the same message and gets questionName ("" when the
                    // attribute is missing). The message row that follows gets only questionId.
                    ExtraAVIMMessage header = new ExtraAVIMMessage(message);
                    header.questionId = questionId;
                    String questionName = getStringAttr(message, ATTR_QUESTION_NAME);
                    header.questionName = questionName == null ? "" : questionName;
                    result.add(header);
                }
            } else {
                // An empty questionId is turned into null, so "" and a missing attribute behave
                // the same and the next question message gets a header.
                questionId = null;
            }
            ExtraAVIMMessage item = new ExtraAVIMMessage(message);
            item.questionId = questionId;
            result.add(item);
            lastQuestionId = questionId;
        }
        return result;
    }

    /**
     * 逐条包装，不插问题标题行
     */
    public static List<ExtraAVIMMessage> toMessageList(List<AVIMTypedMessage> messages) {
        List<ExtraAVIMMessage> result = new ArrayList<>();
        if (messages != null) {
            for (AVIMTypedMessage message : messages) {
                // Unlike toLiveExtraAVIMMessages, null entries are wrapped here rather than
                // skipped.
                result.add(new ExtraAVIMMessage(message));
            }
        }
        return result;
    }

    /**
     * 单聊会话里对方的 id：自己发的消息取会话里另一个成员，别人发的取发送者
     */
    public static String getMessageTargetId(AVIMConversation conversation, AVIMTypedMessage message) {
        String selfId = ChatManager.getInstance().getSelfId();
        // If someone else sent the message, the sender is the target. For your own message the
        // target is the first member that is not you; with no conversation or no such member, your
        // own id comes back.
        if (message.getFrom() != null && !message.getFrom().equals(selfId)) {
            return message.getFrom();
        }
        if (conversation != null) {
            for (String member : conversation.getMembers()) {
                if (!member.equals(selfId)) {
                    return member;
                }
            }
        }
        return message.getFrom();
    }

    /**
     * 新建一条最近会话记录，未读数为 0
     */
    public static RecentConversation buildRecentConv(String userId, String convId, String lastMessage, long time, UserInfo2 userInfo) {
        RecentConversation recentConversation = new RecentConversation();
        recentConversation.setConvId(convId);
        recentConversation.setUserId(userId);
        if (userInfo != null) {
            // A non-empty alias is used in place of the name.
            recentConversation.setName(TextUtils.isEmpty(userInfo.getAlias()) ? userInfo.getName() : userInfo.getAlias());
            recentConversation.setAvatarUrl(userInfo.getAvatarUrl());
            recentConversation.setVip(userInfo.isVip());
        }
        recentConversation.setContent(lastMessage);
        recentConversation.setTimestamp(time);
        recentConversation.setUnreadCount(0);
        // Records built here are always single chats.
        recentConversation.setGroup(false);
        return recentConversation;
    }

    /**
     * 由消息内容还原消息：已注册的类型得到对应子类；不认识的类型号大于 100 的是
     * AVIMUnSupportedInstMessage，其它是 AVIMUnSupportedMessage。内容不是消息 JSON 时为 null。
     */
    public static AVIMTypedMessage parseTypedMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The SDK parser goes first. When it does not produce a typed message, the raw JSON's
        // _lctype decides the placeholder type: 150 gives AVIMUnSupportedInstMessage and 42 gives
        // AVIMUnSupportedMessage.
        AVIMMessage message = AVIMMessageManager.parseMessage(content);
        if (message instanceof AVIMTypedMessage) {
            return (AVIMTypedMessage) message;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(content);
        } catch (Exception e) {
            return null;
        }
        if (json == null || json.getInteger("_lctype") == null) {
            return null;
        }
        AVIMTypedMessage unsupported = json.getInteger("_lctype") > 100 ? new AVIMUnSupportedInstMessage() : new AVIMUnSupportedMessage();
        // The full raw content is kept on the placeholder message.
        unsupported.setContent(content);
        return unsupported;
    }

    /**
     * convType: 0 单聊，-1 课程/直播房间
     */
    public static void sendEvent(AVIMTypedMessage message, AVIMConversation conversation, int convType) {
        // Posted on EventBus's default bus, where subscribers receive it by event type.
        EventBus.getDefault().post(new ImTypeMessageEvent(message, conversation, convType));
    }

    public static void sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType tipType, TipMessageCountChangeEvent.Oper oper, int count) {
        EventBus.getDefault().post(new TipMessageCountChangeEvent(tipType, oper, count));
    }
}
