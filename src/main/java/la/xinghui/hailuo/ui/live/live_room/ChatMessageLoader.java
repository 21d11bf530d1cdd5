/*
 * Fetches a page of live-room chat from the server, reverses its order, converts it to display
 * messages and, when the local cache is on, appends the locally stored failed messages before
 * handing the list to a callback on the main thread. Each request is an RxJava chain whose
 * subscription goes into the shared disposables set so the owner can cancel it. Danmu messages
 * come through a separate model that passes its subscription back to the same set. The save and
 * remove helpers change the local table only when caching is enabled and a table is set.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LiveVideoTransientMsgModel;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;

/**
 * Loads chat pages and danmu for a live room. The cache flags and disposables are set from
 * outside. disposables must be non-null before loadMessagesWithDelay runs.
 */
public class ChatMessageLoader {

	/**
	 * When true, which is the default, failed messages from the local table are merged into each
	 * loaded page, but only if caching is also enabled and a table is set.
	 */
	public boolean includeFailedMessages = true;
	protected boolean cacheEnabled;
	/**
	 * Local message table; every cache operation here is skipped while it is null.
	 */
	protected MessageTblManager messageTable;
	/**
	 * The danmu path checks this set for null before adding.
	 */
	public CompositeDisposable disposables;

	/**
	 * Deletes the given id within the message's conversation; does nothing unless caching is on
	 * and the table is set.
	 */
	protected void removeMessage(AVIMTypedMessage message, String messageId) {
		if (cacheEnabled && messageTable != null) {
			messageTable.deleteMessage(message.getConversationId(), messageId);
		}
	}

	/**
	 * Inserts into the local table under the same two conditions as removeMessage.
	 */
	protected void saveMessage(AVIMTypedMessage message) {
		if (cacheEnabled && messageTable != null) {
			messageTable.insertMessage(message, 1);
		}
	}

	/**
	 * Receives either the loaded list or the failure; loadMessagesWithDelay calls it on the main
	 * thread.
	 */
	public interface MessagesCallback {
		void onLoaded(List<ExtraAVIMMessage> extraMessages);

		void onError(Throwable throwable);
	}

	/**
	 * Same as the delayed load with delay 0, which skips the delay step.
	 */
	public void loadMessages(final String conversationId, final long timestamp, final MessagesCallback callback) {
		this.loadMessagesWithDelay(conversationId, timestamp, callback, 0);
	}

	/**
	 * 按时间戳分页拉取消息
	 */
	public void loadMessagesWithDelay(final String conversationId, final long timestamp,
										final MessagesCallback callback, final long delay) {
		// The page size passed to the server is 20.
		Observable<List<ExtraAVIMMessage>> messagesObservable =
				RestClient.getInstance().getLiveService().getMsgList(conversationId, timestamp, 20)
						.map(msgListResModel -> {
							// Reverses the server list in place, so the callback gets the messages
							// in the opposite order to the response.
							Collections.reverse(msgListResModel.list);
							List<AVIMTypedMessage> msgList = MessageConverter.toTypedMessages(msgListResModel.list);
							return MessageHelper.toLiveExtraAVIMMessages(msgList, null);
						});

		// 合并发送失败的消息 和 网络消息
		if (cacheEnabled && messageTable != null && includeFailedMessages) {
			Observable<List<ExtraAVIMMessage>> failedMessagesObservable =
					messageTable.listFailedMessages(conversationId).map(
							msgList -> MessageHelper.toLiveExtraAVIMMessages(msgList, null));
			// zip waits for one list from each source and appends failed messages after the online
			// ones; an error from either source goes to onError instead.
			messagesObservable = Observable.zip(messagesObservable, failedMessagesObservable,
					(onlineMessages, failedMessages) -> {
						onlineMessages.addAll(failedMessages);
						return onlineMessages;
					});
		}

		// 处理延迟设置
		if (delay > 0) {
			// The delay is in milliseconds. A value of 0 or less adds no delay.
			messagesObservable = messagesObservable.delay(delay, TimeUnit.MILLISECONDS);
		}

		// subscribeOn starts the network and table work on the computation scheduler, and
		// observeOn delivers both callbacks on the main thread; with delay 500 the list arrives at
		// least 500 ms after the data is ready.
		Disposable disposable = messagesObservable.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.computation())
				.subscribe(extraMessageList -> {
					if (callback != null) {
						callback.onLoaded(extraMessageList);
					}
				}, throwable -> {
					// Errors are always logged; with a null callback the result or error is simply
					// dropped.
					LogUtils.logException(throwable);
					if (callback != null) {
						callback.onError(throwable);
					}
				});
		// Keeping the disposable lets the owner cancel a pending request by clearing the set.
		disposables.add(disposable);
	}

	public void loadDanmuMessages(Context context, String lectureId, RequestInf<List<DanmuMessage>> callback) {

		LiveVideoTransientMsgModel chatModel = new LiveVideoTransientMsgModel(context, lectureId, 3);
		chatModel.retrieveDanmuMsg(new RequestInf<List<DanmuMessage>>() {

			@Override
			public void loadSuccess(List<DanmuMessage> t) {
				// callback must be non-null here, unlike in loadMessagesWithDelay.
				callback.loadSuccess(t);
			}

			@Override
			public void addDispose(Disposable disposable) {
				// A null set is tolerated here: the subscription is then not tracked.
				if (disposables != null) {
					disposables.add(disposable);
				}
			}

			@Override
			public void loadFailed(Throwable mThrowable) {
				callback.loadFailed(mThrowable);
			}

		});
	}
}
