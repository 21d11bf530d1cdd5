/*
 * Sends IM messages into one conversation in two ways. On the queued path, sendText, sendImage,
 * sendAudio and sendMsg go through sendMessage. It stamps an id, the sender, the time and the
 * sending state, calls prepareSending, then adds a SendMessageTask to a TaskQueue; if no queue was
 * given, it looks one up by conversation id and starts it when idle. The task waits on a latch for
 * the SDK callback for up to 30 seconds, and finish marks failures and passes the result to
 * handleTaskResult. sendTransientMessage and sendMessageWithRetry bypass the queue and report
 * through SendCallback on the main thread. The lecture, question and live fields only feed
 * buildCustomMsgAttrs, so they must be set before the attributes are built.
 */
package com.avoscloud.leanchatlib.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.task.Task;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 往一个会话发消息。
 * 普通消息（sendText/sendImage/sendAudio/sendMsg）进任务队列逐条发送：发送前带临时 id 交给
 * TaskHandleCallback.prepareSending，发完（含重试）后把结果交给 handleTaskResult，结果里的 tempId
 * 是那个临时 id。即时消息（sendTransientMessage）直接发，不存历史，结果走 SendCallback。
 */
public class MessageAgent {
    /** 发送结果的错误码：不在会话中 */
    public static final int ERROR_NOT_MEMBER = 4401;

    /**
     * Bound to the main looper; runOnMain uses it to deliver transient-send callbacks on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AVIMConversation conversation;
    /**
     * It may stay null until the first queued send, which then looks up the queue for the
     * message's conversation id and keeps it.
     */
    private TaskQueue taskQueue;
    /**
     * It may be null: then prepareSending is skipped and queued results are only used to mark
     * failures.
     */
    private TaskHandleCallback<AVIMTypedMessage> taskHandleCallback;
    private String lectureId;
    /**
     * Picks between lecture and live attributes in buildCustomMsgAttrs.
     */
    private boolean inLecture;
    private String questionId;
    private String questionName;
    private String materialId;

    public interface SendCallback {
        void onStart(AVIMTypedMessage message);

        void onSuccess(AVIMTypedMessage message);

        void onError(AVIMTypedMessage message, Exception e);
    }

    /**
     * 默认什么都不做，按需覆盖
     */
    public static class DefaultSendCallback implements SendCallback {
        @Override
        public void onStart(AVIMTypedMessage message) {
        }

        @Override
        public void onSuccess(AVIMTypedMessage message) {
        }

        @Override
        public void onError(AVIMTypedMessage message, Exception e) {
        }
    }

    public interface TaskHandleCallback<T> {
        /**
         * 消息进入队列前（带临时 id、发送中状态）
         */
        void prepareSending(T message);

        /**
         * 在发送线程上调用
         */
        void handleTaskResult(TaskResult<T> taskResult);
    }

    /**
     * Leaves conversation null. Until setConversationAndTaskQueue is called, queued tasks finish
     * as failures with "no conversation" and transient sends report onError.
     */
    public MessageAgent(boolean inLecture) {
        this.inLecture = inLecture;
    }

    public MessageAgent(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public MessageAgent(AVIMConversation conversation, TaskQueue taskQueue) {
        this.conversation = conversation;
        this.taskQueue = taskQueue;
    }

    /**
     * Only later sends use the new values: each SendMessageTask keeps the conversation it was
     * created with.
     */
    public void setConversationAndTaskQueue(AVIMConversation conversation, TaskQueue taskQueue) {
        this.conversation = conversation;
        this.taskQueue = taskQueue;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public void setTaskHandleCallback(TaskHandleCallback<AVIMTypedMessage> taskHandleCallback) {
        this.taskHandleCallback = taskHandleCallback;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public MessageAgent setInLecture(boolean inLecture) {
        this.inLecture = inLecture;
        return this;
    }

    public MessageAgent setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public MessageAgent setQuestionName(String questionName) {
        this.questionName = questionName;
        return this;
    }

    /**
     * 正在讲的素材 id，之后发的课程文字消息带上它
     */
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getAttrMaterialId() {
        return materialId;
    }

    /**
     * 课程（inLecture）或直播的消息属性，另带当前回答的问题
     */
    public Map<String, Object> buildCustomMsgAttrs() {
        // Both MessageHelper builders return a fresh map on each call, so the question keys added
        // below don't leak into other messages. For example, with inLecture true, lectureId "L"
        // and questionId "q", the map holds username, avatar, device, module=lecture, lectureId=L
        // and questionId=q.
        Map<String, Object> attrs = inLecture ? MessageHelper.buildCustomMsgAttrs(lectureId)
                : MessageHelper.buildCustomLiveMsgAttrs(lectureId);
        if (questionId != null) {
            attrs.put(MessageHelper.ATTR_QUESTION_ID, questionId);
        }
        if (questionName != null) {
            attrs.put(MessageHelper.ATTR_QUESTION_NAME, questionName);
        }
        return attrs;
    }

    public void sendText(String content, Map<String, Object> attrs) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(content);
        message.setAttrs(attrs);
        sendMsg(message);
    }

    public void sendImage(String imagePath, Map<String, Object> attrs) {
        try {
            // Building the message from a local path can throw IOException. Then the error is only
            // logged: there is no prepareSending and no task result, so the caller gets no sign of
            // the failure.
            AVIMImageMessage message = new AVIMImageMessage(imagePath);
            message.setAttrs(attrs);
            sendMsg(message);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 图片已在网上，只发它的 url
     */
    public void sendNetWorkImage(String url, Map<String, Object> attrs) {
        // Wraps the remote url in an AVFile named after the current time in milliseconds, so
        // nothing has to be uploaded.
        AVFile file = new AVFile(String.valueOf(System.currentTimeMillis()), url, null);
        AVIMImageMessage message = new AVIMImageMessage(file);
        message.setAttrs(attrs);
        sendMsg(message);
    }

    public void sendAudio(String audioPath, Map<String, Object> attrs) {
        try {
            AVIMAudioMessage message = new AVIMAudioMessage(audioPath);
            message.setAttrs(attrs);
            sendMsg(message);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 通过任务队列发送
     */
    public void sendMsg(AVIMTypedMessage message) {
        sendMessage(message, false);
    }

    /**
     * resend 为 true 时是重发失败的消息：沿用它原来的 id 作为临时 id，不再调用 prepareSending
     */
    public void sendMessage(AVIMTypedMessage message, boolean resend) {
        // A new send always gets a new UUID. A resend keeps its id, for example "abc", so the row
        // already shown under "abc" is updated rather than duplicated; a resend with no id still
        // gets a UUID.
        if (message.getMessageId() == null || !resend) {
            message.setMessageId(UUID.randomUUID().toString());
        }
        if (message.getConversationId() == null && conversation != null) {
            message.setConversationId(conversation.getConversationId());
        }
        // Sender and timestamp are overwritten on every call, resends included, so a resent
        // message carries the time of the resend.
        message.setFrom(ChatManager.getInstance().getSelfId());
        message.setTimestamp(System.currentTimeMillis());
        message.setMessageIOType(AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut);
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        // prepareSending runs on the caller's thread before the task is queued, so the row exists
        // before handleTaskResult can report on it.
        if (!resend && taskHandleCallback != null) {
            taskHandleCallback.prepareSending(message);
        }
        if (taskQueue == null) {
            taskQueue = TaskQueue.getTaskQueue(message.getConversationId());
        }
        if (!taskQueue.isRunning()) {
            taskQueue.start();
        }
        // The task records the message id at this moment as its tempId and as its queue
        // identifier.
        taskQueue.add(new SendMessageTask(conversation, message, taskHandleCallback));
    }

    /**
     * 即时消息，不关心结果
     */
    public void sendTransientMessage(AVIMTypedMessage message) {
        sendTransientMessage(message, null);
    }

    /**
     * 即时消息：不进历史，不重试
     */
    public void sendTransientMessage(final AVIMTypedMessage message, final SendCallback callback) {
        if (callback != null) {
            // onStart runs on the caller's thread and comes before the conversation check, so
            // onError can follow it at once.
            callback.onStart(message);
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onError(message, new IllegalStateException("no conversation"));
            }
            return;
        }
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(true);
        conversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // The SDK callback may arrive on another thread, and runOnMain moves it to the
                // main thread. The null-callback check runs inside, so a fire-and-forget send
                // still completes quietly.
                runOnMain(() -> {
                    if (callback == null) {
                        return;
                    }
                    if (e == null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, e);
                    }
                });
            }
        });
    }

    /**
     * 失败后每隔 1 秒重试，最多 3 次；结果在主线程回调，callback 可为 null
     */
    @SuppressLint("CheckResult")
    public void sendMessageWithRetry(final AVIMTypedMessage message, boolean isTransient, final SendCallback callback) {
        if (callback != null) {
            callback.onStart(message);
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onError(message, new IllegalStateException("no conversation"));
            }
            return;
        }
        // The send is subscribed on the io scheduler and observed on the main thread. onError
        // fires only after the retries are used up, with the original message; onSuccess gets the
        // message that was emitted. A Throwable that is not an Exception is wrapped before it is
        // passed to onError.
        LeanchatUtils.sendMessage(conversation, message, isTransient)
                .retryWhen(new RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    if (callback != null) {
                        callback.onSuccess(sent);
                    }
                }, throwable -> {
                    LogUtils.logException(throwable);
                    if (callback != null) {
                        callback.onError(message, throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                });
    }

    public void sendUserOnLine(String lectureId, boolean isVideo) {
        // Presence notices for the room go through the transient path without a callback, so
        // failures are dropped.
        sendTransientMessage(AVIMRoomStateMessage.createRoomStateMessage(lectureId, AVIMRoomStateMessage.ConnectType.USER_ON_LINE, isVideo), null);
    }

    public void sendUserOffline(String lectureId, boolean isVideo) {
        sendTransientMessage(AVIMRoomStateMessage.createRoomStateMessage(lectureId, AVIMRoomStateMessage.ConnectType.USER_OFF_LINE, isVideo), null);
    }

    private void runOnMain(Runnable runnable) {
        // Runs at once when already on the main thread, so the callback is not delayed by a post;
        // otherwise it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 在任务线程上同步发送一条消息，等待发送回调
     */
    private static class SendMessageTask extends Task<AVIMTypedMessage> {
        /**
         * Bounds the wait so that a callback that never comes cannot hold the worker thread
         * forever.
         */
        private static final long SEND_TIMEOUT_SECONDS = 30;

        private final AVIMConversation conversation;
        private final AVIMTypedMessage message;
        private final TaskHandleCallback<AVIMTypedMessage> callback;
        /**
         * Keeps the id the UI received in prepareSending, so the result matches that row whatever
         * the message's id is afterwards.
         */
        private final String tempId;

        SendMessageTask(AVIMConversation conversation, AVIMTypedMessage message, TaskHandleCallback<AVIMTypedMessage> callback) {
            this.conversation = conversation;
            this.message = message;
            this.callback = callback;
            this.tempId = message.getMessageId();
            setIdentifier(tempId);
        }

        @Override
        public TaskResult execute() {
            // The result always carries tempId and the message, even on failure, so
            // handleTaskResult can find the row.
            TaskResult<AVIMTypedMessage> result = new TaskResult<>();
            result.tempId = tempId;
            result.result = message;
            if (conversation == null) {
                result.isSuccess = false;
                result.exception = new IllegalStateException("no conversation");
                return result;
            }
            // The latch turns the asynchronous SDK callback into a blocking call, so execute
            // returns only once the send has completed or timed out.
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the anonymous callback pass the error back out, since
            // captured locals must be effectively final.
            final AVIMException[] error = new AVIMException[1];
            conversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    error[0] = e;
                    latch.countDown();
                }
            });
            try {
                // On timeout the result uses the SDK's TIMEOUT code. A callback that arrives later
                // only writes error[0] and counts down, and nothing reads them any more.
                if (!latch.await(SEND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    result.isSuccess = false;
                    result.exception = new AVIMException(AVException.TIMEOUT, "send timeout");
                    result.errorCode = AVException.TIMEOUT;
                    return result;
                }
            } catch (InterruptedException e) {
                // An interrupted wait leaves errorCode at its default value.
                result.isSuccess = false;
                result.exception = e;
                return result;
            }
            // Success means the callback brought no error; errorCode is 0 on success and the SDK's
            // code otherwise.
            result.isSuccess = error[0] == null;
            result.exception = error[0];
            result.errorCode = error[0] == null ? 0 : error[0].getCode();
            return result;
        }

        @Override
        public void finish(TaskResult<AVIMTypedMessage> result) {
            if (!result.isSuccess) {
                // Only failure changes the status here, so the UI can offer a resend; on success
                // the status is left as it is.
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            }
            if (callback != null) {
                callback.handleTaskResult(result);
            }
        }
    }
}
