/*
 * Repairs the live chat list after the messaging connection drops and comes back. On disconnect,
 * onConnectionChanged records in unreadIndex the last adapter position whose status is None or
 * Sent. On reconnect, it asks the fragment to refresh and then loadHistoryAfterReconnect requests
 * up to 1000 messages from that item's timestamp. Only the messages older than the next None/Sent
 * item after unreadIndex are kept, and insertMessages places them right after unreadIndex. When
 * the fragment's lecture had already ended at construction, every connection event is ignored.
 */
package la.xinghui.hailuo.ui.alive.chat;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;

/**
 * 直播中断线重连之后，刷新对话界面
 */
public class LiveChatReconnectHandler implements ChatManager.ConnectionListener {

  private RtcLectureChatFragment chatFragment;
  private boolean isReplay;
  /**
   * Holds 0 until the first disconnect sets it; -1 means no None/Sent item was found, and
   * reconnect history is then skipped.
   */
  private int unreadIndex;
  private ALectureService lectureService;

  public LiveChatReconnectHandler(RtcLectureChatFragment chatFragment) {
    this.chatFragment = chatFragment;
    // Read once here, so a lecture that ends after construction is still handled as live.
    this.isReplay = chatFragment.lectureEnded;
    lectureService = RestClient.getInstance().create(ALectureService.class);
  }

  /**
   * Scans from the end backwards. For statuses [Sent, None, other], it returns 1; for an empty or
   * missing adapter, or no match, it returns -1.
   */
  private int findLastUnsentIndex() {
    // 从后往前寻找状态为 None 或 Sent 的消息
    if (chatFragment.msgAdapter == null) {
      return -1;
    }
    if (chatFragment.msgAdapter.getItemCount() > 0) {
      for (int i = chatFragment.msgAdapter.getItemCount() - 1; i >= 0; i--) {
        ExtraAVIMMessage message = chatFragment.msgAdapter.getItem(i);
        if (message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
            || message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Scans forward from unreadIndex + 1 and skips null items. It returns null when nothing matches,
   * which makes appendMessagesBefore insert the whole fetched list.
   */
  private ExtraAVIMMessage findNextUnsentMessage() {
    // unreadIndex 之后下一条状态为 None 或 Sent 的消息
    if (unreadIndex != -1) {
      for (int i = unreadIndex + 1; i <= chatFragment.msgAdapter.getItemCount() - 1; i++) {
        ExtraAVIMMessage message = chatFragment.msgAdapter.getItem(i);
        if (message == null) {
          continue;
        }
        if (message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
            || message.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
          return message;
        }
      }
    }
    return null;
  }

  /**
   * Messages are compared to target by timestamp. Messages before the first one at or after
   * target's timestamp are kept.
   */
  private void appendMessagesBefore(ExtraAVIMMessage target, List messages)
      throws Exception {
    // 对截取到的消息列表重新过滤
    if (target != null) {
      List<ExtraAVIMMessage> objects = new ArrayList<>();
      for (ExtraAVIMMessage message: (List<ExtraAVIMMessage>)messages) {
        // The loop stops at the first message at or after the target, so later entries are dropped
        // even if they are older: for a target at 500 and timestamps [100, 300, 500, 600], it
        // keeps [100, 300].
        if (message.message.getTimestamp() >= target.message.getTimestamp()) break;
        objects.add(message); // 小于target的消息，添加
      }
      // 显示在 unreadIndex 之后，target 之前
      insertMessages(objects);
    } else {
      // 显示在 unreadIndex 之后
      insertMessages(messages);
    }
  }

  /**
   * Runs only when msgAdapter is present and unreadIndex is not -1; the start item's timestamp is
   * the lower bound of the request.
   */
  private void loadHistoryAfterReconnect() {
    final ExtraAVIMMessage startMessage = chatFragment.msgAdapter.getItem(unreadIndex);
    if (startMessage == null) {
      return;
    }
    long startTime = startMessage.message.getTimestamp();
    // Taken before the asynchronous request, so the cutoff reflects the list as it was when the
    // connection returned.
    final ExtraAVIMMessage targetMessage = findNextUnsentMessage();

    // The false flag and 1000-item limit differ from the paging loader's request; startMessage is
    // passed to the conversion. A failed request leaves the list unchanged.
    io.reactivex.disposables.Disposable disposable = lectureService.getMsgList(chatFragment.lectureId, startTime, false, 1000)
        .map(new Function<LectureService.GetMsgRecordListResponse, List<ExtraAVIMMessage>>() {
          @Override
          public List<ExtraAVIMMessage> apply(LectureService.GetMsgRecordListResponse it) throws Exception {
            List avimTypedMessages = MessageConverter.toTypedMessages(it.list);
            List<ExtraAVIMMessage> messages = MessageHelper.toLiveExtraAVIMMessages(avimTypedMessages, startMessage);
            return messages;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.computation())
        .subscribe(messageList -> appendMessagesBefore(targetMessage, messageList), throwable -> {
        });
    // Added to the fragment's disposables so it is disposed together with the fragment's other
    // subscriptions.
    chatFragment.disposables.add(disposable);
  }

  /**
   * Inserts after the recorded position: with unreadIndex 4 and three messages, they occupy
   * positions 5 to 7. The timestamps shown are then updated, the range insert is notified, and the
   * fragment scrolls or shows a tip. An empty list changes nothing.
   */
  public void insertMessages(List<ExtraAVIMMessage> messages) {
    // 将消息插入到 unreadIndex 后一位开始
    if (!messages.isEmpty()) {
      int startIndex = unreadIndex + 1;
      chatFragment.msgAdapter.addToMessageList(startIndex, messages);
      chatFragment.msgAdapter.updateShowTimeItem(messages, false, true);
      chatFragment.msgAdapter.notifyItemRangeInserted(startIndex, messages.size());
      chatFragment.scrollOrShowTip();
    }
  }

  @Override
  public void onConnectionChanged(boolean isConnected) {
    if (isReplay) {
      return;
    }
    if (isConnected) {
      LogUtils.d("in living, leancloud is reconnected!");
      // The fragment refreshes first; the history fill then uses the unreadIndex recorded at the
      // last disconnect.
      chatFragment.refreshAfterReconnect();
      if (null != chatFragment.msgAdapter && unreadIndex != -1) {
        loadHistoryAfterReconnect();
      }
    } else {
      LogUtils.d("in living, leancloud is disconnected!");
      // 记录断线时最后一条状态为 None 或 Sent 的消息位置
      unreadIndex = findLastUnsentIndex();
    }
  }
}
