/*
 * Wraps callback-based LeanCloud IM calls as RxJava Observables: opening a client, querying
 * history, and joining, quitting and sending in a conversation. Each wrapper starts its SDK call
 * only on subscription and turns the callback into onNext with a result or onError with the
 * exception. The later overloads add retryWhen with RetryWithDelay and compose with
 * RxUtils.io_main(). Some of them also subscribe at once and return a Disposable or nothing.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LeanchatUtils {


    /**
     * 对即时通信服务做一个简要封装
     */
    public static Observable<Boolean> connectLeancloud(final AVIMClient client) {
        // The open call is made inside subscribe, so each resubscription by retryWhen opens the
        // client again. Emits true once on success.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                client.open(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException callbackException) {
                        if (callbackException == null) {
                            e.onNext(true);
                        } else {
                            e.onError(callbackException);
                        }
                        e.onComplete();                    }
                });
            }
        });
    }


    /**
     * Asks the conversation for up to queryLimit messages, anchored at msgId and fromTimestamp.
     * Only AVIMTypedMessage instances are kept; other AVIMMessage entries are dropped. The kept
     * messages are emitted after conversion by MessageHelper.toMessageList. A null result list is
     * treated as empty.
     */
    public static Observable<List<ExtraAVIMMessage>> fetchMessagesFormServer(final AVIMConversation conversation, final String msgId, final long fromTimestamp,
                                                                             final int queryLimit) {
        return Observable.create(new ObservableOnSubscribe<List<ExtraAVIMMessage>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ExtraAVIMMessage>> e) throws Exception {
                conversation.queryMessages(msgId, fromTimestamp, queryLimit, new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> list, AVIMException callbackException) {
                        if (callbackException == null) {
                            List<AVIMTypedMessage> realMessageList = new ArrayList<AVIMTypedMessage>();
                            if (list != null) {
                                for (AVIMMessage msg : list) {
                                    if (msg instanceof AVIMTypedMessage) {
                                        realMessageList.add((AVIMTypedMessage) msg);
                                    }
                                }
                            }
                            e.onNext(MessageHelper.toMessageList(realMessageList));
                        } else {
                            e.onError(callbackException);
                        }
                        e.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Emits true when the join callback reports no exception; a resubscription issues a new join
     * request.
     */
    public static Observable<Boolean> joinConversation(final AVIMConversation conversation) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                conversation.join(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException callbackException) {
                        if (callbackException == null) {
                            e.onNext(true);
                        } else {
                            e.onError(callbackException);
                        }
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Mirror of joinConversation for leaving; the name quitConversion is kept by the overload
     * further down.
     */
    public static Observable<Boolean> quitConversion(final AVIMConversation conversation) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                conversation.quit(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException callbackException) {
                        if (callbackException == null) {
                            e.onNext(true);
                        } else {
                            e.onError(callbackException);
                        }
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * A fresh option per subscription carries the transient flag. On success it emits the same
     * message object that was passed in.
     */
    public static Observable<AVIMTypedMessage> sendMessage(final AVIMConversation conversation, final AVIMTypedMessage message, final boolean isTransient) {
        return Observable.create(new ObservableOnSubscribe<AVIMTypedMessage>() {
            @Override
            public void subscribe(final ObservableEmitter<AVIMTypedMessage> e) throws Exception {
                AVIMMessageOption option = new AVIMMessageOption();
                option.setTransient(isTransient);
                conversation.sendMessage(message, option, new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException callbackException) {
                        if (callbackException == null) {
                            e.onNext(message);
                        } else {
                            e.onError(callbackException);
                        }
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Subscribes at once with no consumers, passing 5 and 3000 to RetryWithDelay. Disposing the
     * returned Disposable cancels any retries still pending.
     */
    public static Disposable tryToJoinConversation(AVIMConversation conversation) {
        return LeanchatUtils.joinConversation(conversation).retryWhen(new RetryWithDelay(5, 3000)).compose(RxUtils.io_main()).subscribe();
    }

    /**
     * Unlike tryToJoinConversation, returns the Observable unsubscribed, so nothing happens until
     * the caller subscribes. retryTimes and 10000 are passed to RetryWithDelay.
     */
    public static Observable<Boolean> joinConversation(final AVIMConversation conversation, int retryTimes) {
        return LeanchatUtils.joinConversation(conversation).retryWhen(new RetryWithDelay(retryTimes, 10000)).compose(RxUtils.io_main());
    }

    /**
     * pauseTime is passed as RetryWithDelay's second argument, with 3 as its first.
     */
    public static Observable<Boolean> quitConversion(final AVIMConversation conversation, int pauseTime) {
        return LeanchatUtils.quitConversion(conversation).retryWhen(new RetryWithDelay(3, pauseTime)).compose(RxUtils.io_main());
    }

    /**
     * Resolves the conversation by id through ChatManager and returns silently when it is null.
     * Otherwise it sends and subscribes at once with RetryWithDelay(3, 1000), discarding both the
     * Disposable and the emitted message.
     */
    public static void sendMessage(String id, final AVIMTypedMessage message, final boolean isTransient) {
        final AVIMConversation conversation = ChatManager.getInstance().getConversation(id);
        if (conversation == null) {
            return;
        }
        LeanchatUtils.sendMessage(conversation, message, isTransient)
                .retryWhen(new RetryWithDelay(3, 1000))
                .compose(RxUtils.io_main()).subscribe();
    }
}
