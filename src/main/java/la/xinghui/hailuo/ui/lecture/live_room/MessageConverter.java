/*
 * Turns server message records into typed IM message objects, and turns instant messages into
 * danmu items. toMessageWithMedia picks the message class from the record's numeric type and
 * copies the sender, conversation, timestamp and id. It then sets the in/out direction by
 * comparing the sender with the current user and fills the content from the record's JSON. The
 * list helpers run each non-null record through toMessage, which never attaches local media.
 * toLectureMessages and toLiveMessages keep only the matching instant-message class and add the
 * delete flag and sender nickname.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedInstMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;

public class MessageConverter {

    /**
     * Builds the message without reading a local media file, so audio and image messages get their
     * content from the record JSON.
     */
    public static AVIMTypedMessage toMessage(MsgRecordView msgRecordView) {
        return toMessageWithMedia(msgRecordView, false);
    }

    /**
     * Returns null for a null record. When attachMedia is true and the local path is non-empty,
     * audio and image messages are built from that file instead of from the record content.
     */
    public static AVIMTypedMessage toMessageWithMedia(MsgRecordView msgRecordView, boolean attachMedia) {
        AVIMTypedMessage avimTypedMessage = null;
        if (msgRecordView == null) {
            return null;
        }
        // An IOException anywhere in this block stops processing, and the method returns whatever
        // was built so far. That is null if a message constructor itself failed.
        try {
            String localPath = msgRecordView.getLocalPath();
            int msgType = msgRecordView.getMsgType();
            // Codes -1, -2 and -3 select text, image and audio. Codes 100 to 105 select the
            // instant, gift, live, rtc, room-state and control classes.
            switch (msgType) {
                case -1:
                    avimTypedMessage = new AVIMTextMessage();
                    break;

                case -3:
                    if (attachMedia && !TextUtils.isEmpty(localPath)) {
                        avimTypedMessage = new AVIMAudioMessage(localPath);
                    } else {
                        avimTypedMessage = new AVIMAudioMessage();
                    }
                    break;
                case -2:
                    if (attachMedia && !TextUtils.isEmpty(localPath)) {
                        avimTypedMessage = new AVIMImageMessage(localPath);
                    } else {
                        avimTypedMessage = new AVIMImageMessage();
                    }
                    break;


                case 100:
                    avimTypedMessage = new AVIMLectureInstantMessage();
                    break;

                case 101:
                    avimTypedMessage = new AVIMLectureGiftMessage();
                    break;

                case 102:
                    avimTypedMessage = new AVIMLiveInstantMessage();
                    break;

                case 103:
                    avimTypedMessage = new AVIMRtcInstantMessage();
                    break;

                case 104:
                    avimTypedMessage = new AVIMRoomStateMessage();
                    break;

                case 105:
                    avimTypedMessage = new AVIMControlMessage();
                    break;
                // Only codes outside -3..-1 and 100..105 reach this branch. For example, 106
                // yields the unsupported instant class, while 7 or -4 yield the plain unsupported
                // class.
                default:
                    // unknown types above 100 are treated as unsupported instant messages
                    if (msgRecordView.getMsgType() > 100) {
                        avimTypedMessage = new AVIMUnSupportedInstMessage();
                    } else {
                        avimTypedMessage = new AVIMUnSupportedMessage();
                    }
                    break;

            }
            // A record without a sender leaves from unset, so the direction check below is skipped
            // and the IO type keeps its default.
            UserSummary sender = msgRecordView.sender;
            if (sender != null) {
                avimTypedMessage.setFrom(sender.userId);
            }
            avimTypedMessage.setConversationId(msgRecordView.convId);
            avimTypedMessage.setTimestamp(msgRecordView.timestamp);
            avimTypedMessage.setMessageId(msgRecordView.msgId);
            if (avimTypedMessage.getFrom() != null) {
                // Messages sent by the logged-in user are marked outgoing and all others incoming.
                if (avimTypedMessage.getFrom().equals(ChatManager.getInstance().getSelfId())) {
                    avimTypedMessage.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
                } else {
                    avimTypedMessage.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
                }
            }
            // Content comes from the record JSON unless a local media file was used, and text
            // messages take it in every case. Example: an image record with attachMedia true and a
            // local path keeps its file-based content, while the same record with attachMedia
            // false gets the JSON.
            if (!attachMedia || TextUtils.isEmpty(localPath) || avimTypedMessage instanceof AVIMTextMessage) {
                avimTypedMessage.setContent(msgRecordView.content.toJSONString());
            }
            applyRecord(avimTypedMessage, msgRecordView);
        } catch (IOException ex) {
        }
        return avimTypedMessage;
    }

    private static void applyRecord(AVIMTypedMessage avimTypedMessage, MsgRecordView msgRecord) {
    }

    /**
     * Category 4 copies the question content when a question object exists. Category 5 copies the
     * comment text, reply user name and reply index. Any other category gives an item with only
     * id, sender and type set.
     */
    public static DanmuMessage toLectureItem(AVIMLectureInstantMessage avimLectureInstantMessage) {
        DanmuMessage danmuMessage = new DanmuMessage();
        danmuMessage.messageId = avimLectureInstantMessage.getMessageId();
        danmuMessage.userId = avimLectureInstantMessage.getFrom();
        danmuMessage.type = avimLectureInstantMessage.getCategory();
        if (danmuMessage.type == 4) {
            // A category-4 message without a question object leaves questionText unset.
            if (avimLectureInstantMessage.getLectureQuestion() != null) {
                danmuMessage.questionText = avimLectureInstantMessage.getLectureQuestion().content;
            }
        } else if (danmuMessage.type == 5) {
            danmuMessage.text = avimLectureInstantMessage.getCommentContent();
            danmuMessage.replyUserName = avimLectureInstantMessage.getCommentReplyUserName();
            danmuMessage.replyIndex = avimLectureInstantMessage.getCommentReplyQuestionIndex();
        }
        return danmuMessage;
    }

    /**
     * Same field mapping as toLectureItem, applied to the live instant-message class.
     */
    public static DanmuMessage toLiveItem(AVIMLiveInstantMessage avimLiveInstantMessage) {
        DanmuMessage danmuMessage = new DanmuMessage();
        danmuMessage.messageId = avimLiveInstantMessage.getMessageId();
        danmuMessage.userId = avimLiveInstantMessage.getFrom();
        danmuMessage.type = avimLiveInstantMessage.getCategory();
        if (danmuMessage.type == 4) {
            if (avimLiveInstantMessage.getLectureQuestion() != null) {
                danmuMessage.questionText = avimLiveInstantMessage.getLectureQuestion().content;
            }
        } else if (danmuMessage.type == 5) {
            danmuMessage.text = avimLiveInstantMessage.getCommentContent();
            danmuMessage.replyUserName = avimLiveInstantMessage.getCommentReplyUserName();
            danmuMessage.replyIndex = avimLiveInstantMessage.getCommentReplyQuestionIndex();
        }
        return danmuMessage;
    }

    /**
     * Records that convert to another class are dropped, so the result can be shorter than the
     * input, and a null list gives an empty list. Each record that matches must carry a sender,
     * because its nickname is read directly.
     */
    public static List<AVIMLectureInstantMessage> toLectureMessages(List<MsgRecordView> msgRecordViews) {
        List<AVIMLectureInstantMessage> avimLectureInstantMessages = new ArrayList<>();
        if (msgRecordViews != null) {
            for (MsgRecordView msgRecordView : msgRecordViews) {
                if (msgRecordView != null) {
                    AVIMTypedMessage message = MessageConverter.toMessage(msgRecordView);
                    if (message instanceof AVIMLectureInstantMessage) {
                        AVIMLectureInstantMessage avimLectureInstantMessage = (AVIMLectureInstantMessage) message;
                        avimLectureInstantMessage.markCanDelete(msgRecordView.canDelete);
                        avimLectureInstantMessage.setUserName(msgRecordView.sender.getNickName());
                        avimLectureInstantMessages.add(avimLectureInstantMessage);
                    }
                }
            }
        }
        return avimLectureInstantMessages;
    }

    /**
     * Same filtering and extra fields as toLectureMessages, but it keeps only
     * AVIMLiveInstantMessage results.
     */
    public static List<AVIMLiveInstantMessage> toLiveMessages(List<MsgRecordView> msgRecordViews) {
        List<AVIMLiveInstantMessage> avimLectureInstantMessages = new ArrayList<>();
        if (msgRecordViews != null) {
            for (MsgRecordView msgRecordView : msgRecordViews) {
                if (msgRecordView != null) {
                    AVIMTypedMessage message = MessageConverter.toMessage(msgRecordView);
                    if (message instanceof AVIMLiveInstantMessage) {
                        AVIMLiveInstantMessage avimLectureInstantMessage = (AVIMLiveInstantMessage) message;
                        avimLectureInstantMessage.markCanDelete(msgRecordView.canDelete);
                        avimLectureInstantMessage.setUserName(msgRecordView.sender.getNickName());
                        avimLectureInstantMessages.add(avimLectureInstantMessage);
                    }
                }
            }
        }
        return avimLectureInstantMessages;
    }

    /**
     * Keeps every non-null record in input order, whatever its type. Unknown codes become
     * unsupported-message objects rather than being dropped.
     */
    public static List<AVIMTypedMessage> toTypedMessages(List<MsgRecordView> msgRecordViews) {
        List<AVIMTypedMessage> avimTypedMessages = new ArrayList<>();
        if (msgRecordViews != null) {
            for (MsgRecordView msgRecordView : msgRecordViews) {
                if (msgRecordView != null) {
                    avimTypedMessages.add(MessageConverter.toMessage(msgRecordView));
                }
            }
        }
        return avimTypedMessages;
    }
}
