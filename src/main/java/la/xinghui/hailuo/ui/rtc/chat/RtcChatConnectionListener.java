/*
 * Fills the gap in the live chat list after the IM connection drops and comes back. On a
 * disconnect it records the adapter position of the last message whose status is None or Sent. On
 * a reconnect it rejoins the conversation through the fragment and, if a position was recorded,
 * fetches the lecture's messages from that message's timestamp over REST. The fetched list is cut
 * at the next None or Sent message already shown, and the remainder is inserted right after the
 * recorded position. The listener reads and changes the fragment's adapter directly, and
 * RtcChatFragment.joinConversation creates and registers it.
 */
package la.xinghui.hailuo.ui.rtc.chat;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;

public class RtcChatConnectionListener implements ChatManager.ConnectionListener {
    /**
     * Adapter position recorded on disconnect and read on reconnect; -1 means no None or Sent
     * message was found, which disables the backfill.
     */
    private int lastUnsentIndex;
    private RtcChatFragment fragment;
    /**
     * Copied once from the fragment; a listener made while liveEnded is true ignores every
     * connection change.
     */
    private boolean wasLiveEnded;


    public RtcChatConnectionListener(RtcChatFragment fragment) {
        this.fragment = fragment;
        this.wasLiveEnded = fragment.liveEnded;
    }

    /**
     * Scans from the newest item backwards and returns the highest position whose status is None
     * or Sent, or -1 for a null or empty adapter. Example: statuses [Sent, Sent, Failed] give 1.
     */
    private int findLastUnsentIndex() {
        if (fragment.messageAdapter != null && fragment.messageAdapter.getItemCount() > 0) {
            for (int i = fragment.messageAdapter.getItemCount() - 1; i >= 0; i--) {
                ExtraAVIMMessage extraAVIMMessage = fragment.messageAdapter.getItem(i);
                if (extraAVIMMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone || extraAVIMMessage.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans forward from lastUnsentIndex + 1 and returns the first item with status None or Sent,
     * skipping null items, or null when the scan passes the end. Example: lastUnsentIndex 3 with
     * item 4 Failed and item 5 Sent returns item 5.
     */
    private ExtraAVIMMessage findNextUnsentMessage() {
        if (lastUnsentIndex == -1) {
            return null;
        }
        int nextIndex = lastUnsentIndex + 1;
        do {
            if (nextIndex > fragment.messageAdapter.getItemCount() - 1) {
                return null;
            }
            ExtraAVIMMessage msg = fragment.messageAdapter.getItem(nextIndex);
            if (msg != null && (msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
                    || msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent)) {
                return msg;
            }
            nextIndex++;
        } while (true);
    }

    /**
     * Inserts fetched messages up to, but not including, startMsg, compared by message id. A null
     * startMsg inserts them all.
     */
    private void appendMessagesBefore(ExtraAVIMMessage startMsg, List<ExtraAVIMMessage> messages) throws Exception {
        // The cut means fetched messages from startMsg onward, which already sit in the list, are
        // dropped. Example: fetched ids [a, b, c] with startMsg id b insert only [a].
        if (startMsg != null) {
            List<ExtraAVIMMessage> allRightMessages = new ArrayList<>();
            String startId = startMsg.message.getMessageId();
            for (ExtraAVIMMessage msg : messages) {
                // A startMsg with a null id never matches, so every fetched message is kept.
                if (startId != null && startId.equals(msg.message.getMessageId())) {
                    break;
                }
                allRightMessages.add(msg);
            }
            insertMessages(allRightMessages);
        } else {
            insertMessages(messages);
        }
    }

    /**
     * Requests up to 1000 messages for the lecture using the recorded message's timestamp,
     * converts them with that message as the reference for MessageHelper, and inserts them on the
     * main thread.
     */
    private void loadOlderMessages() {
        final ExtraAVIMMessage lastUnsentMsg = fragment.messageAdapter.getItem(lastUnsentIndex);
        if (lastUnsentMsg == null) {
            return;
        }
        long timestamp = lastUnsentMsg.message.getTimestamp();
        // Looked up before the request is sent, so the cut point reflects the list as it was at
        // reconnect time.
        final ExtraAVIMMessage startMsg = findNextUnsentMessage();
        Disposable subscription = RestClient.getInstance().getLectureService().getMsgList(fragment.lectureId, timestamp, false, 1000)
                .map(response -> MessageHelper.toLiveExtraAVIMMessages(MessageConverter.toTypedMessages(response.list), lastUnsentMsg))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(msgs -> appendMessagesBefore(startMsg, msgs), throwable -> {});
        // Registered with the fragment's disposableManager so the request is tracked alongside the
        // fragment's other subscriptions.
        fragment.disposableManager.add(subscription);
    }

    /**
     * Places messages right after the recorded message, ahead of any later items such as failed
     * ones. Example: lastUnsentIndex 4 and three messages fill positions 5 to 7. An empty list
     * changes nothing.
     */
    public void insertMessages(List<ExtraAVIMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        int insertionIndex = lastUnsentIndex + 1;
        fragment.messageAdapter.addToMessageList(insertionIndex, messages);
        // Time labels are updated before the insertion is announced so the new rows bind with the
        // right labels.
        fragment.messageAdapter.updateShowTimeItem(messages, false, true);
        fragment.messageAdapter.notifyItemRangeInserted(insertionIndex, messages.size());
        fragment.scrollToBottomOrShowTips();
    }

    @Override
    public void onConnectionChanged(boolean connect) {
        if (wasLiveEnded) {
            return;
        }
        if (connect) {
            LogUtils.d("in living, leancloud is reconnected!");
            // Rejoining replaces this listener in ChatManager with a fresh one, but the backfill
            // below still runs on this instance and uses its recorded index.
            fragment.joinConversation();
            if (fragment.messageAdapter != null && lastUnsentIndex != -1) {
                loadOlderMessages();
            }
        } else {
            LogUtils.d("in living, leancloud is disconnected!");
            lastUnsentIndex = findLastUnsentIndex();
        }
    }
}
