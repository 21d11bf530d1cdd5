/*
 * Keeps the live room message list complete across chat connection drops. When the connection is
 * lost it remembers the position of the last message whose status is none or sent. When the
 * connection returns it rejoins the conversation and fetches records from that message's
 * timestamp. Records already in the list are dropped through RecordFilterFunction, which calls
 * back into filterRecordResponse. The rest are cut off at the next pending message and inserted
 * right after the remembered position. The fragment's adapter, disposables and lecture id are
 * shared, and lastMsgIndex carries state from the disconnect call to the reconnect call.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.MsgRecordView;

/**
 * 保持文本消息连接的可靠性
 */
public class ConnectionSyncListener implements ChatManager.ConnectionListener {
    private LiveRoomFragment fragment;
    /**
     * Adapter position saved at the last disconnect; -1 means no pending message was found, which
     * makes the next reconnect skip the reload.
     */
    private int lastMsgIndex;
    /**
     * Read once from the fragment's paused flag at construction; while true, every connection
     * change is ignored.
     */
    private boolean ignoreConnection;

    public ConnectionSyncListener(LiveRoomFragment fragment) {
        this.fragment = fragment;
        ignoreConnection = fragment.isPaused;
    }

    /**
     * Linear scan comparing message ids; a null id or a missing adapter gives false, so such a
     * record is kept.
     */
    private boolean isMessageInList(String messageId) {
        MessageItemAdapter adapter = fragment.messageAdapter;
        if (adapter != null) {
            List<ExtraAVIMMessage> messages = adapter.getItems();
            for (ExtraAVIMMessage imessage : messages) {
                if (messageId != null && imessage.message != null && messageId.equals(imessage.message.getMessageId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks backwards from the end, so the result is the highest position with status none or
     * sent. An empty list or missing adapter gives -1.
     */
    private int findLastPendingIndex() {
        int index = -1;
        MessageItemAdapter adapter = fragment.messageAdapter;
        if (adapter != null && fragment.messageAdapter.getItemCount() > 0) {
            for (int i = fragment.messageAdapter.getItemCount() - 1; i >= 0; i--) {
                ExtraAVIMMessage iMessage = fragment.messageAdapter.getItem(i);
                if (iMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                        || iMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Starts one past lastMsgIndex and returns the first later item with status none or sent. It
     * returns null when lastMsgIndex is -1 or the end of the list is passed first.
     */
    private ExtraAVIMMessage nextPendingMessage() {
        ExtraAVIMMessage message = null;
        int index = lastMsgIndex;
        while (index != -1) {
            ++index;
            if (index > fragment.messageAdapter.getItemCount() - 1) {
                return null;
            }
            message = fragment.messageAdapter.getItem(index);
            if (message == null) {
                continue;
            }
            if (message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                    || message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                break;
            }
        }
        return message;
    }


    @Override
    public void onConnectionChanged(boolean connected) {
        // Disconnect and reconnect are both skipped, so lastMsgIndex keeps its previous value.
        if (ignoreConnection) {
            return;
        }
        if (connected) {
            LogUtils.d("in living, leancloud is reconnected!");
            //重连leancloud，下拉加载记录
            fragment.joinConversation();
            if (fragment.messageAdapter != null) {
                // A -1 from the last disconnect means there is no anchor message to fetch from.
                if (lastMsgIndex != -1) {
                    loadMissedMessages();
                }
            }
        } else {
            LogUtils.d("in living, leancloud is disconnected!");
            //寻找断网前最后一条待处理消息
            lastMsgIndex = findLastPendingIndex();
        }
    }

    /**
     * 断网后重连继续加载记录
     * 根据最后一条消息的时间戳拉取记录，然后过滤已有记录
     */
    private void loadMissedMessages() {
        ExtraAVIMMessage message = fragment.messageAdapter.getItem(lastMsgIndex);
        if (message == null) {
            return;
        }
        // The fetch starts at the anchor message's timestamp, so it covers everything sent after
        // it.
        long beginTimeMills = MessageHelper.getMsgTimestamp(message.message);
        // Looked up before the request starts, so the cut-off point reflects the list as it was at
        // reconnect.
        ExtraAVIMMessage nextPendingMessage = nextPendingMessage();

        // The filter and the conversion run after observeOn, on the main thread, where the adapter
        // is read. A failed request ends in the empty error consumer and leaves the list
        // unchanged.
        Disposable subscribe = RestClient.getInstance().getLectureService()
                .getMsgList(fragment.lectureId, beginTimeMills, false, 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RecordFilterFunction(this)) // 处理重复消息
                .map(requestResponse -> MessageHelper.toLiveExtraAVIMMessages(MessageConverter.toTypedMessages(requestResponse.list), message))
                .subscribeOn(Schedulers.computation())
                .subscribe(insertExtraAVIMMessages -> addMessagesBefore(nextPendingMessage, insertExtraAVIMMessages),
                        e -> {
                        });

        // Registered with the fragment so that it can dispose of the request.
        fragment.disposables.add(subscribe);
    }

    /**
     * Keeps new messages older than the message passed as before; the comparison is by
     * timestamp. With no before, all of them are inserted.
     */
    private void addMessagesBefore(ExtraAVIMMessage before, List<ExtraAVIMMessage> newMessages) throws Exception {
        // The loop stops at the first message not older than before, so newMessages must be in
        // ascending time order. Example: before at 500 with new timestamps 100, 300, 600, 200
        // keeps only 100 and 300.
        if (before != null) {
            List<ExtraAVIMMessage> messages = new ArrayList<>();
            for (ExtraAVIMMessage message : newMessages) {
                if (MessageHelper.getMsgTimestamp(message.message) >= MessageHelper.getMsgTimestamp(before.message)) {
                    break;
                } else {
                    messages.add(message);
                }
            }
            insertMessages(messages);
        } else {
            insertMessages(newMessages);
        }
    }

    /**
     * 插入拉取到的并过滤后的消息
     */
    public void insertMessages(List<ExtraAVIMMessage> newerMessages) {
        // An empty batch changes nothing and shows no new-message tip.
        if (!newerMessages.isEmpty()) {
            // 添加到消息队列
            int insertIndex = lastMsgIndex + 1;
            // Placed right after the anchor. Example: lastMsgIndex 4 with 3 messages fills
            // positions 5 to 7, and the audio control is given 8.
            fragment.messageAdapter.addToMessageList(insertIndex, newerMessages);
            fragment.messageAdapter.updateShowTimeItem(newerMessages, false, true);
            fragment.messageAdapter.notifyItemRangeInserted(insertIndex, newerMessages.size());

            PlayListAudioControl.getInstance().addAudioMessages(insertIndex + newerMessages.size(), newerMessages);

            // 执行到这步说明有新记录 需要通知
            fragment.scrollOrShowNewTips();
        }
    }

    /**
     * 过滤已经存在的记录
     */
    public LectureService.GetMsgRecordListResponse filterRecordResponse(LectureService.GetMsgRecordListResponse response) {
        // Lets any exception from the filter escape without wrapping.
        try {
            return removeExistingRecords(response);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 不经包装地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception passes the
        // compiler unwrapped. The method always throws; its return type only lets callers write
        // throw.
        throw (T) thrown;
    }

    /**
     * Removes matches from response.list in place and returns the same response. The response is
     * returned unchanged when the adapter or the list is null.
     */
    private LectureService.GetMsgRecordListResponse removeExistingRecords(LectureService.GetMsgRecordListResponse response) throws Exception {
        if (fragment.messageAdapter != null && response.list != null) {
            Iterator<MsgRecordView> iterator = response.list.iterator();
            while (iterator.hasNext()) {
                MsgRecordView record = iterator.next();
                if (isMessageInList(record.msgId)) {
                    iterator.remove();
                }
            }
        }
        return response;
    }
}
