/*
 * Keeps per-conversation state in four static collections, all read and written under the class
 * lock: a running status check, a paused marker, a running backup poll, and the timestamp of the
 * newest delivered message. A status check is not started while a poll runs, and starting a poll
 * cancels the check, so at most one of the two runs per conversation. Poll results arrive on the
 * main thread and move the stored timestamp forward, and each new request reads it again.
 */
package la.xinghui.hailuo.message;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.ui.lecture.live_room.MessageConverter;

import org.greenrobot.eventbus.EventBus;

/**
 * 课堂会话的消息备份通道。
 * 1. LeanStatus 检查：会话收到消息后开始定时询问服务端 LeanCloud 是否可用，
 *    服务端要求改用备份时发出 UseBackupMsgEvent，检查随之停止。
 * 2. 备份接收：startBackUpMsg 之后按时间戳长轮询应用服务器，把收到的消息作为
 *    longPollingMsg 的 ImTypeMessageEvent 发出。
 * 页面进入后台时暂停检查(temporaryStop)，回到前台恢复(resume)，销毁时全部停止。
 */
public class MsgBackupManager {
    /** LeanStatus 检查间隔(秒) */
    private static final long STATUS_CHECK_INTERVAL = 30;
    /** 两次长轮询之间的间隔(秒) */
    private static final long POLL_INTERVAL = 2;

    /**
     * Keyed by conversation id; an entry means a status check subscription is live and must be
     * disposed when it is stopped.
     */
    private static final Map<String, Disposable> statusChecks = new HashMap<>();
    private static final Set<String> pausedChecks = new HashSet<>();
    private static final Map<String, Disposable> backups = new HashMap<>();
    private static final Map<String, Long> backupTimestamps = new HashMap<>();

    /**
     * 开始定时检查 LeanStatus；已在检查、已暂停或已在备份中时不做事
     */
    public static synchronized void checkCanCheckLeanstatus(String convId) {
        if (convId == null || statusChecks.containsKey(convId) || pausedChecks.contains(convId)
                || backups.containsKey(convId)) {
            return;
        }
        // The first request goes out at once, then every 30 s. A failed request becomes an empty
        // stream, so one network error does not end the check. take(1) ends it at the first status
        // whose backup flag is true.
        Disposable check = Observable.interval(0, STATUS_CHECK_INTERVAL, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(tick -> RestClient.getInstance().getMessageService().checkLeanCloudStatus()
                        .onErrorResumeNext(Observable.empty()))
                .filter(status -> status.backup)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onBackupRequired(convId), LogUtils::logException);
        statusChecks.put(convId, check);
    }

    private static synchronized void onBackupRequired(String convId) {
        stopStatusCheck(convId);
        EventBus.getDefault().post(new UseBackupMsgEvent(convId));
    }

    /** 页面进入后台：暂停 LeanStatus 检查 */
    public static synchronized void temporaryStopLeanstatus(String convId) {
        if (convId == null) {
            return;
        }
        // Only a check that is actually running is marked paused, so resume never starts a check
        // for a conversation that had none.
        if (statusChecks.containsKey(convId)) {
            stopStatusCheck(convId);
            pausedChecks.add(convId);
        }
    }

    /** 回到前台：恢复之前暂停的 LeanStatus 检查 */
    public static synchronized void resumeCheckLeanstatus(String convId) {
        // remove returns true only when the conversation was paused, so calling resume twice
        // starts at most one check.
        if (convId != null && pausedChecks.remove(convId)) {
            checkCanCheckLeanstatus(convId);
        }
    }

    /**
     * 从 lastTimestamp 之后开始经应用服务器接收会话消息
     */
    public static synchronized void startBackUpMsg(String convId, long lastTimestamp) {
        if (convId == null || backups.containsKey(convId)) {
            return;
        }
        // The status check is cancelled first, because it would only ask again whether to switch
        // to backup.
        stopStatusCheck(convId);
        backupTimestamps.put(convId, lastTimestamp);
        // defer builds a fresh request on each repeat, so every poll sends the latest stored
        // timestamp. repeatWhen waits 2 s after each completed response, and retryWhen waits 2 s
        // after a failure and subscribes again, with no retry limit.
        Disposable poll = Observable.defer(() -> RestClient.getInstance().getMessageService()
                        .subMessage(convId, currentTimestamp(convId)))
                .repeatWhen(done -> done.delay(POLL_INTERVAL, TimeUnit.SECONDS))
                .retryWhen(errors -> errors.delay(POLL_INTERVAL, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> dispatchMessages(convId, page), LogUtils::logException);
        backups.put(convId, poll);
    }

    public static synchronized boolean isInBackupMsg(String convId) {
        return convId != null && backups.containsKey(convId);
    }

    /** 页面销毁：停止检查和备份接收 */
    public static synchronized void destroyBackupMsgService(String convId) {
        if (convId == null) {
            return;
        }
        stopStatusCheck(convId);
        pausedChecks.remove(convId);
        Disposable poll = backups.remove(convId);
        if (poll != null) {
            poll.dispose();
        }
        // The timestamp is dropped last; a dispatch still running sees that the poll is gone and
        // will not write it back.
        backupTimestamps.remove(convId);
    }

    private static synchronized long currentTimestamp(String convId) {
        Long ts = backupTimestamps.get(convId);
        return ts == null ? 0 : ts;
    }

    /**
     * Not synchronized as a whole, because it posts events. Only the timestamp write at the end
     * takes the class lock.
     */
    private static void dispatchMessages(String convId, PageResponse<MsgRecordView> page) {
        List<MsgRecordView> records = page == null ? null : page.list;
        if (records == null || records.isEmpty()) {
            return;
        }
        AVIMConversation conversation = ChatManager.getInstance().getConversation(convId);
        // Starts from the stored timestamp and keeps the maximum. For example, with 1000 stored
        // and records at 1200 and 1100, latest ends at 1200.
        long latest = currentTimestamp(convId);
        for (MsgRecordView record : records) {
            latest = Math.max(latest, record.timestamp);
            AVIMTypedMessage message = MessageConverter.toMessage(record);
            // Records that convert to null, or that arrive when the conversation cannot be found,
            // are not posted, but their timestamps still move latest forward.
            if (message != null && conversation != null) {
                EventBus.getDefault().post(new ImTypeMessageEvent(message, conversation, -1, true));
            }
        }
        synchronized (MsgBackupManager.class) {
            // The write happens only while the poll is still registered, so a destroy that ran
            // during dispatch is not undone by adding an entry again.
            if (backups.containsKey(convId)) {
                backupTimestamps.put(convId, latest);
            }
        }
    }

    private static void stopStatusCheck(String convId) {
        Disposable check = statusChecks.remove(convId);
        if (check != null) {
            check.dispose();
        }
    }
}
