/*
 * Overrides the three send paths of MessageAgent so each one checks isSendToYj when it is called.
 * When it is false, the call goes to the parent unchanged. When it is true, the message content is
 * posted to the app server through publish. The request is retried with
 * RetryWithDelay(RETRY_TIMES, RETRY_DELAY) and composed with RxUtils.io_main. sendTransientMessage
 * reuses sendMessageWithRetry, so transient sends report through the same callback.
 */
package la.xinghui.hailuo.message;

import android.annotation.SuppressLint;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.util.UUID;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.entity.ui.message.MsgForm;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 视频课堂的消息发送。平时同 MessageAgent 经 LeanCloud 发送；isSendToYj 为 true
 * (服务端要求改用备份通道)时，改由应用服务器的 chat/pub 接口转发，房间里的人通过
 * MsgBackupManager 的长轮询收到。
 */
public class YJMessageAgent extends MessageAgent {
    private static final int RETRY_TIMES = 3;
    private static final int RETRY_DELAY = 1000;

    /** 是否经应用服务器转发 */
    public boolean isSendToYj = false;

    public YJMessageAgent(AVIMConversation conversation) {
        super(conversation);
    }

    public YJMessageAgent(AVIMConversation conversation, TaskQueue taskQueue) {
        super(conversation, taskQueue);
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendMessage(AVIMTypedMessage message, boolean resend) {
        if (!isSendToYj) {
            super.sendMessage(message, resend);
            return;
        }
        // A fresh UUID is used unless this is a resend of a message that already has an id, so a
        // resend keeps its original id.
        if (message.getMessageId() == null || !resend) {
            message.setMessageId(UUID.randomUUID().toString());
        }
        message.setFrom(ChatManager.getInstance().getSelfId());
        message.setTimestamp(System.currentTimeMillis());
        // This path has no callback: success is ignored, and a failure is only logged once the
        // retries are used up.
        publish(message, false)
                .retryWhen(new RetryWithDelay(RETRY_TIMES, RETRY_DELAY))
                .compose(RxUtils.io_main())
                .subscribe(sent -> {
                }, LogUtils::logException);
    }

    @Override
    public void sendTransientMessage(AVIMTypedMessage message, SendCallback callback) {
        if (isSendToYj) {
            sendMessageWithRetry(message, true, callback);
        } else {
            super.sendTransientMessage(message, callback);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendMessageWithRetry(AVIMTypedMessage message, boolean isTransient, SendCallback callback) {
        if (!isSendToYj) {
            super.sendMessageWithRetry(message, isTransient, callback);
            return;
        }
        // onStart fires before the request is subscribed, so it comes before any success or error.
        if (callback != null) {
            callback.onStart(message);
        }
        publish(message, isTransient)
                .retryWhen(new RetryWithDelay(RETRY_TIMES, RETRY_DELAY))
                .compose(RxUtils.io_main())
                .subscribe(sent -> {
                    if (callback != null) {
                        callback.onSuccess(sent);
                    }
                }, error -> {
                    LogUtils.logException(error);
                    if (callback != null) {
                        // A Throwable that is not an Exception is wrapped, because the callback
                        // accepts only Exception.
                        callback.onError(message, error instanceof Exception ? (Exception) error : new Exception(error));
                    }
                });
    }

    /**
     * 经应用服务器转发一条消息
     */
    private Observable<AVIMTypedMessage> publish(AVIMTypedMessage message, boolean isTransient) {
        // fromCallable delays the blocking execute() until subscription, so each retry sends a new
        // HTTP request.
        return Observable.fromCallable(() -> {
            MsgForm form = new MsgForm();
            // The agent's own conversation id is used first; the message's id is the fallback when
            // the agent has no conversation.
            form.convId = getConversation() != null ? getConversation().getConversationId() : message.getConversationId();
            form.content = message.getContent();
            form.isTransient = isTransient;
            Response<MessageService.PublishResponse> response =
                    RestClient.getInstance().getMessageService().sendMessage(form).execute();
            // A non-2xx reply becomes an HttpException, which goes through the retries and then
            // reaches the error handler.
            if (!response.isSuccessful()) {
                throw new HttpException(response);
            }
            // Emits the same message object that was passed in, so onSuccess receives the caller's
            // message.
            return message;
        });
    }
}
