/*
 * Refills chat messages missed while the IM connection of a video live room was down. On
 * disconnect it records the adapter index of the last message whose status is None or Sent. On
 * reconnect it rejoins the conversation, fetches messages from that message's timestamp, and
 * inserts them right after the recorded index, stopping before the next None or Sent message
 * already in the list. It works on the fragment's adapter, lecture id and disposables, and nothing
 * happens while liveMode is true.
 */
package la.xinghui.hailuo.ui.live.live_room;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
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

/**
 * 同步离线消息
 */
public class LiveMessageSyncer implements ChatManager.ConnectionListener {

	/**
	 * Adapter index recorded at the last disconnect; -1 skips the reload. As an int field it
	 * starts at 0, so a reconnect seen before any disconnect anchors on the first item.
	 */
	private int firstUnsentIndex;
	private VideoLiveRoomFragment fragment;
	/**
	 * Copied once from fragment.liveEnded in the constructor; while true, connection changes are
	 * ignored.
	 */
	private boolean liveMode;

	public LiveMessageSyncer(VideoLiveRoomFragment fragment) {
		this.fragment = fragment;
		liveMode = fragment.liveEnded;
	}

	/**
	 * Scans from the end and returns the first match, or -1 when the adapter is missing, empty or
	 * has no match; for statuses [Sent, Sent, Failed] it returns 1.
	 */
	private int findLastUnsentIndex() {
		if (fragment.messageAdapter == null || fragment.messageAdapter.getItemCount() <= 0) {
			// 尚未初始化
			return -1;
		}
		for (int i = fragment.messageAdapter.getItemCount() - 1; i >= 0; i--) {
			ExtraAVIMMessage msg = fragment.messageAdapter.getItem(i);
			if (msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
					|| msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 记录位置之后第一条状态为 None 或 Sent 的消息
	 */
	private ExtraAVIMMessage findNextUnsentMessage() {
		if (firstUnsentIndex == -1) {
			return null;
		}

		// Null items are skipped; the scan stops at the first match after the recorded index.
		for (int i = firstUnsentIndex + 1; i <= fragment.messageAdapter.getItemCount() - 1; i++) {
			ExtraAVIMMessage msg = fragment.messageAdapter.getItem(i);
			if (msg != null &&
					(msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone
							|| msg.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent)) {
				return msg;
			}
		}
		return null;
	}

	/**
	 * Messages are copied until one has the same message id as referenceMsg. If none
	 * matches or referenceMsg is null, the whole list goes in.
	 */
	private void addMessagesBefore(ExtraAVIMMessage referenceMsg, List<ExtraAVIMMessage> fetchedMessages) throws Exception {
		if (referenceMsg != null) {
			List<ExtraAVIMMessage> filteredList = new ArrayList<>();
			String referenceId = referenceMsg.message.getMessageId();
			for (ExtraAVIMMessage msg : fetchedMessages) {
				// A null reference id never matches, so the whole list is inserted; for fetched
				// [a, b, c] and reference b, only [a] goes in.
				if (referenceId != null && referenceId.equals(msg.message.getMessageId())) {
					break;
				}
				filteredList.add(msg);
			}

			insertMessages(filteredList);
			return;
		}
		insertMessages(fetchedMessages);
	}

	/**
	 * 以记录位置的消息时间戳为起点重新拉取消息
	 */
	private void reloadUnsentMessages() {
		// The recorded message supplies the fetch start; a null item aborts the reload.
		ExtraAVIMMessage firstExtraMessage = fragment.messageAdapter.getItem(firstUnsentIndex);
		if (firstExtraMessage == null) {
			return;
		}
		AVIMMessage firstMsg = firstExtraMessage.message;

		long fromTimestamp = firstMsg.getTimestamp();

		// Looked up before the request, so it reflects the adapter at reconnect time.
		final ExtraAVIMMessage nextMessage = findNextUnsentMessage();

		// Results are handled on the main thread; a failed request leaves the list unchanged.
		Disposable disposable = RestClient.getInstance().getLectureService().getMsgList(fragment.lectureId, fromTimestamp, false, 1000)
				.map(msgListResModel -> {
					List<AVIMTypedMessage> msgList = MessageConverter.toTypedMessages(msgListResModel.list);
					// The recorded message is passed as the reference for conversion.
					return MessageHelper.toLiveExtraAVIMMessages(msgList, firstExtraMessage);
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.computation())
				.subscribe(extraMessageList -> addMessagesBefore(nextMessage, extraMessageList), throwable -> {
				});

		// Tracked in the fragment's disposables set together with its other subscriptions.
		fragment.disposables.add(disposable);
	}

	/**
	 * An empty list does nothing; otherwise items go in at firstUnsentIndex + 1, so with index 4
	 * and three messages they take positions 5 to 7, and their time labels are updated before the
	 * range is announced.
	 */
	public void insertMessages(List<ExtraAVIMMessage> messages) {
		if (!messages.isEmpty()) {
			int insert = firstUnsentIndex + 1;
			fragment.messageAdapter.addToMessageList(insert, messages);
			fragment.messageAdapter.updateShowTimeItem(messages, false, true);
			fragment.messageAdapter.notifyItemRangeInserted(insert, messages.size());
			fragment.scrollOrShowTips();
		}
	}

	@Override
	public void onConnectionChanged(boolean connected) {
		// 离线消息的刷新
		if (liveMode) {
			return;
		}
		if (connected) {
			LogUtils.d("in living, leancloud is reconnected!");
			// Rejoins the conversation before reloading the missed messages.
			fragment.joinConversation();
			if (fragment.messageAdapter != null && firstUnsentIndex != -1) {
				reloadUnsentMessages();
			}
		} else {
			LogUtils.d("in living, leancloud is disconnected!");
			// The anchor is recorded only on disconnect and is reused on every later reconnect.
			firstUnsentIndex = findLastUnsentIndex();
		}
	}
}
