/*
 * Loads pages of live-room chat history for a lecture through RxJava and delivers them to a
 * callback on the main thread, and passes danmu requests through to a transient-message model. A
 * history load fetches twenty records before a timestamp, reverses them, converts them to typed
 * messages and then to display messages. When caching is on, it also appends this conversation's
 * locally failed messages. The hasMore flag is refreshed from each response and gates later loads
 * together with enabled. Every history subscription goes into the shared disposables container, so
 * the owner must assign it before loading and can clear it to cancel pending work.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LectureTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.view.danmu.DanmuMessage;

public class LiveMessageLoader {
    /**
     * When false, only the server page is loaded and no local failed messages are merged; when
     * hasMore is also false, loads return an empty list at once.
     */
    public boolean enabled = true;
    /**
     * Copied from the last server response in toMessages and starts out false.
     */
    protected boolean hasMore;
    protected boolean cacheEnabled;
    /**
     * Local message table; every cache path checks it for null and skips the work when it is
     * unset.
     */
    protected MessageTblManager messageTbl;
    public CompositeDisposable disposables;

    /**
     * Runs inside the map step, off the main thread. The server list is reversed in place before
     * conversion, so the resulting order is the opposite of the response order.
     */
    private List toMessages(LectureService.GetMsgRecordListResponse responseList) throws Exception {
        hasMore = responseList.hasMore;
        Collections.reverse(responseList.list);
        List<AVIMTypedMessage> messageList = MessageConverter.toTypedMessages(responseList.list);
        List<ExtraAVIMMessage> messages = MessageHelper.toLiveExtraAVIMMessages(messageList, null);
        return messages;
    }

    protected void removeLocalMessage(AVIMTypedMessage message, String messageId) {
        if (!cacheEnabled) {
            return;
        }
        if (messageTbl != null) {
            messageTbl.deleteMessage(message.getConversationId(), messageId);
        }
    }

    protected void saveLocalMessage(AVIMTypedMessage message) {
        if (!cacheEnabled) {
            return;
        }
        if (messageTbl != null) {
            messageTbl.insertMessage(message, 1);
        }
    }

    /**
     * A timeout of zero leaves the request without a time limit, because only positive values add
     * the timeout operator.
     */
    public void loadHistory(String lectureId, long timestamp, String convId, MsgLoadCallback callback) {
        loadHistoryWithTimeout(lectureId, timestamp, convId, callback, 0L);
    }

    public void loadHistoryWithTimeout(String lectureId, long timestamp, String convId, MsgLoadCallback callback, long timeOutMillis) {
        // Short-circuits only when both flags are false; with enabled false but hasMore true the
        // request still goes out.
        if (!enabled && !hasMore) {
            if (callback != null) {
                callback.onLoaded(new ArrayList<ExtraAVIMMessage>());
            }
            return;
        }
        Observable<List<ExtraAVIMMessage>> observable =
                RestClient.getInstance().getLectureService().
                        getMsgList(lectureId, timestamp, true, 20).map(responseList -> toMessages(responseList));
        if (cacheEnabled) {
            if (messageTbl != null && enabled) {

                // Failed messages are read from the local table for convId and converted the same
                // way as server messages, so both lists share one element type.
                Observable<List<ExtraAVIMMessage>> localFailedMessages = messageTbl.listFailedMessages(convId).map(avimTypedMessages -> MessageHelper.toLiveExtraAVIMMessages(avimTypedMessages, null));
                // appends the locally failed messages to the loaded page
                observable = Observable.zip(observable, localFailedMessages, (messages, failedMessages) -> {
                    messages.addAll(failedMessages);
                    return messages;
                });
            }
        }
        if (timeOutMillis > 0) {
            // When the limit is exceeded, the timeout error reaches the error handler below and
            // then onError, just like a network failure.
            observable = observable.timeout(timeOutMillis, TimeUnit.MILLISECONDS);
        }
        // Work is subscribed on the computation scheduler while both callbacks run on the main
        // thread; with a null callback the result or error is only logged or ignored.
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation()).subscribe(messages -> {
                    if (callback != null) {
                        callback.onLoaded(messages);
                    }
                }, throwable -> {
                    LogUtils.logException(throwable);
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                });
        // disposables must be non-null here; clearing it cancels a load that has not finished yet.
        disposables.add(disposable);
    }

    public void loadDanmuMessages(Context context, String lectureId, final RequestInf<List<DanmuMessage>> callback) {
        LectureTransientMsgModel lectureMsgModel = new LectureTransientMsgModel(context, lectureId, 3);
        lectureMsgModel.retrieveDanmuMsg(new RequestInf<List<DanmuMessage>>() {
            @Override
            public void loadSuccess(List<DanmuMessage> data) {
                callback.loadSuccess(data);
            }

            @Override
            public void addDispose(Disposable dispose) {
                // A null container is accepted on this path, and the request then runs without a
                // handle that could cancel it.
                if (disposables != null)
                    disposables.add(dispose);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                callback.loadFailed(throwable);
            }
        });
    }

    public interface MsgLoadCallback {
        void onLoaded(List<ExtraAVIMMessage> messages);

        void onError(Throwable exception);
    }

}
