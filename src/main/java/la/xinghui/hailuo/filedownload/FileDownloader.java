/*
 * Saves download records through DownloadRecordManager and runs each download on a three-thread
 * pool. The response body is written to a ".tmp" file next to the target, which is renamed into
 * place when the download finishes. Every state change goes through post, which stores the state
 * in latest and pushes it onto the shared events subject. observeDownloadStatus first emits the
 * current state and then follows those events on the main thread. pause, pauseAll and delete
 * rewrite the stored status and cancel the running OkHttp call; runDownload checks the stored
 * status under the runningCalls lock, so a task paused while queued is skipped.
 */
package la.xinghui.hailuo.filedownload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import la.xinghui.hailuo.api.YjOkHttpFactory;
import la.xinghui.hailuo.filedownload.db.DownloadRecordManager;
import la.xinghui.hailuo.filedownload.entity.DownloadEntity;
import la.xinghui.hailuo.filedownload.entity.DownloadErrorMessages;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理：把下载记录存进库，用 OkHttp 把 url 的内容写进应用存储里的文件，
 * 进度与状态经 observe* 发给页面（主线程）。同一时间至多下载三个任务，其余排队等待。
 */
public class FileDownloader {

    private static final int BUFFER_SIZE = 8 * 1024;
    /** 进度事件最短间隔 */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * The single shared instance; getInstance replaces it when it is given a different application
     * context.
     */
    private static FileDownloader instance;

    private final Context context;
    private final DownloadRecordManager recordManager = new DownloadRecordManager();
    /**
     * Three threads means at most three runDownload calls work at once. Further tasks wait in the
     * executor's queue, still marked WAITING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * toSerialized lets worker threads and the pause or delete callers call onNext concurrently. A
     * PublishSubject emits only events posted after subscription, which is why observers get the
     * current state from currentOf first.
     */
    private final Subject<DownloadEntity> events = PublishSubject.<DownloadEntity>create().toSerialized();
    /** 正在下载的请求，暂停、删除时取消 */
    private final Map<String, Call> runningCalls = new ConcurrentHashMap<>();
    /** 内存里的最新进度 */
    private final Map<String, DownloadEntity> latest = new ConcurrentHashMap<>();

    private FileDownloader(Context context) {
        // Keeps the application context, so the singleton holds no reference to the context that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized FileDownloader getInstance(Context context) {
        // 应用重新启动（新的 Application）时重建，记录和文件都按新的应用上下文找
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FileDownloader(context);
        }
        return instance;
    }

    // ---------------- 开始 ----------------

    /**
     * 保存记录并排队下载；发出保存后的记录
     */
    public Observable<DownloadRecord> download(DownloadRecord record) {
        // fromCallable defers the work until subscription. Nothing is saved or queued unless the
        // caller subscribes, and the work runs on whatever scheduler the subscriber chooses.
        return Observable.fromCallable(() -> enqueue(record));
    }

    public Observable<DownloadRecord> startDownload(DownloadRecord record) {
        return download(record);
    }

    public Observable<DownloadRecord> start(DownloadRecord record) {
        return download(record);
    }

    /**
     * 一次加入多条；taskName 标识这一批
     */
    public Observable<List<DownloadRecord>> addDownloads(List<DownloadRecord> records, String taskName) {
        // Records with an empty extra are tagged with taskName. If enqueue throws partway through,
        // the records already queued stay queued and the error ends the stream.
        return Observable.fromCallable(() -> {
            List<DownloadRecord> added = new ArrayList<>();
            for (DownloadRecord record : records) {
                if (TextUtils.isEmpty(record.getExtra())) {
                    record.setExtra(taskName);
                }
                added.add(enqueue(record));
            }
            return added;
        });
    }

    private DownloadRecord enqueue(DownloadRecord record) {
        // If a stored record is COMPLETED and its file still exists, that record is returned and
        // nothing is downloaded. Otherwise the stored record replaces the one passed in and is
        // downloaded again.
        DownloadRecord stored = recordManager.findRecord(record.getId());
        if (stored != null) {
            if (stored.getStatus() == DownloadFlag.COMPLETED && resolveFile(stored).exists()) {
                return stored;
            }
            // 已有的任务（暂停、失败）沿用库里的记录重新开始
            record = stored;
        }
        // The path is filled in before saving, so resolveFile finds the same file in later calls.
        fillPath(record);
        // A restarted task keeps its first download time.
        if (record.getDownloadTime() == 0) {
            record.setDownloadTime(System.currentTimeMillis());
        }
        record.setStatus(DownloadFlag.WAITING);
        recordManager.save(record);
        // WAITING is saved before the task is submitted, because runDownload only proceeds while
        // that status is still stored.
        post(record.getId(), DownloadFlag.WAITING, 0, null);
        String id = record.getId();
        // Only the id is handed to the worker, so it reads the latest stored status rather than
        // this object.
        executor.execute(() -> runDownload(id));
        return record;
    }

    /**
     * 目录与文件名补齐到 savePath、saveName，之后都按这两项找文件
     */
    private void fillPath(DownloadRecord record) {
        // The directory comes from downloadDir, then dirPath, then "download" under the app's
        // files directory. The name comes from fileName, then name, then the id; for example, a
        // record with no names and id "a1" is saved as files/download/a1.
        if (TextUtils.isEmpty(record.getSavePath())) {
            String dir = !TextUtils.isEmpty(record.getDownloadDir()) ? record.getDownloadDir() : record.getDirPath();
            if (TextUtils.isEmpty(dir)) {
                dir = new File(context.getFilesDir(), "download").getAbsolutePath();
            }
            record.setSavePath(dir);
        }
        if (TextUtils.isEmpty(record.getSaveName())) {
            String name = !TextUtils.isEmpty(record.getFileName()) ? record.getFileName() : record.getName();
            record.setSaveName(TextUtils.isEmpty(name) ? record.getId() : name);
        }
    }

    private void runDownload(String id) {
        DownloadRecord record;
        File file;
        // The status is checked and set to STARTED under the same lock that pause uses. A pause
        // therefore lands either before this block, so the task is skipped, or after it, so the
        // call is cancelled.
        synchronized (runningCalls) {
            record = recordManager.findRecord(id);
            // 排队期间被暂停或删除的不再下载
            if (record == null || record.getStatus() != DownloadFlag.WAITING) {
                return;
            }
            file = resolveFile(record);
            recordManager.updateStatus(id, DownloadFlag.STARTED);
            post(id, DownloadFlag.STARTED, 0, new DownloadEntity.Progress(0, 0, file.getAbsolutePath()));
        }
        // The url falls back to downloadUrl. When both are empty, the task fails with the network
        // error code.
        String url = !TextUtils.isEmpty(record.getUrl()) ? record.getUrl() : record.getDownloadUrl();
        File temp = new File(file.getPath() + ".tmp");
        if (TextUtils.isEmpty(url)) {
            fail(id, file, DownloadErrorMessages.ERROR_NETWORK);
            return;
        }
        Call call = YjOkHttpFactory.create().newCall(new Request.Builder().url(url).build());
        // This second check covers a pause or delete that arrives between the two locked blocks.
        // In that case the method returns without registering or executing the call.
        synchronized (runningCalls) {
            DownloadRecord current = recordManager.findRecord(id);
            if (current == null || current.getStatus() != DownloadFlag.STARTED) {
                return;
            }
            runningCalls.put(id, call);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(id, file, DownloadErrorMessages.ERROR_NETWORK);
                return;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // contentLength is -1 when the length is unknown. Progress then reports the downloaded
            // count as the total, so the bar reads full.
            long total = body.contentLength();
            long downloaded = 0;
            long lastPost = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    long now = System.currentTimeMillis();
                    // Limits progress events to one every 300 ms. Because lastPost starts at 0,
                    // the first chunk always posts.
                    if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                        lastPost = now;
                        post(id, DownloadFlag.STARTED, 0,
                                new DownloadEntity.Progress(downloaded, total > 0 ? total : downloaded, file.getAbsolutePath()));
                    }
                }
            }
            // Any old file at the target path is removed first, so the finished temp file takes
            // its place.
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                fail(id, file, DownloadErrorMessages.ERROR_FILE);
                return;
            }
            // COMPLETED is written only after the rename, so a completed record has its file at
            // the resolveFile path.
            recordManager.updateStatus(id, DownloadFlag.COMPLETED);
            post(id, DownloadFlag.COMPLETED, 0, new DownloadEntity.Progress(downloaded, downloaded, file.getAbsolutePath()));
        } catch (IOException e) {
            temp.delete();
            // A cancelled call means pause or delete has already written the status and posted it,
            // so reporting a failure here would overwrite PAUSED or the deleted state.
            if (call.isCanceled()) {
                // 暂停或删除时取消的请求，状态已由 pause/delete 写好
                return;
            }
            DownloadErrorHandler.logError(e);
            // An IOException whose message contains "ENOSPC" is reported as no space; any other
            // IOException is reported as a network error.
            boolean noSpace = e.getMessage() != null && e.getMessage().contains("ENOSPC");
            fail(id, file, noSpace ? DownloadErrorMessages.ERROR_NO_SPACE : DownloadErrorMessages.ERROR_NETWORK);
        } finally {
            // Unregisters the call on every exit path after the try begins; after cancelCall this
            // removal does nothing.
            runningCalls.remove(id);
        }
    }

    private void fail(String id, File file, int errorCode) {
        recordManager.updateStatus(id, DownloadFlag.FAILED);
        // A failure posts zero progress and only the file path.
        post(id, DownloadFlag.FAILED, errorCode, new DownloadEntity.Progress(0, 0, file.getAbsolutePath()));
    }

    // ---------------- 暂停、删除 ----------------

    /**
     * 暂停任务；在主线程发出 id，排在此前发给页面的状态之后
     */
    public Observable<String> pause(String id) {
        // Completed records are left untouched. PAUSED is stored before the cancel, so the
        // worker's catch sees a cancelled call and returns without failing the task.
        return Observable.fromCallable(() -> {
            DownloadRecord record = recordManager.findRecord(id);
            if (record != null && record.getStatus() != DownloadFlag.COMPLETED) {
                synchronized (runningCalls) {
                    recordManager.updateStatus(id, DownloadFlag.PAUSED);
                    cancelCall(id);
                    post(id, DownloadFlag.PAUSED, 0, progressOf(id));
                }
            }
            return id;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<DownloadRecord>> pauseAll() {
        // Pauses only WAITING and STARTED records. The list returned is the one read before
        // pausing, and unlike pause it is not moved onto the main thread.
        return Observable.fromCallable(() -> {
            List<DownloadRecord> records = recordManager.queryDownloading();
            for (DownloadRecord record : records) {
                if (record.getStatus() == DownloadFlag.WAITING || record.getStatus() == DownloadFlag.STARTED) {
                    synchronized (runningCalls) {
                        recordManager.updateStatus(record.getId(), DownloadFlag.PAUSED);
                        cancelCall(record.getId());
                        post(record.getId(), DownloadFlag.PAUSED, 0, progressOf(record.getId()));
                    }
                }
            }
            return records;
        });
    }

    /**
     * 删除任务和记录；deleteFile 为 true 时连文件一起删
     */
    public Observable<String> delete(String id, boolean deleteFile) {
        return Observable.fromCallable(() -> {
            // The call is cancelled before the record is removed. A still-queued task then finds
            // no record in runDownload and stops. After latest is cleared, post stores a NORMAL
            // state there again.
            cancelCall(id);
            DownloadRecord record = recordManager.findRecord(id);
            if (record != null) {
                if (deleteFile) {
                    File file = resolveFile(record);
                    file.delete();
                    new File(file.getPath() + ".tmp").delete();
                }
                recordManager.deleteRecord(id);
            }
            latest.remove(id);
            post(id, DownloadFlag.NORMAL, 0, null);
            return id;
        });
    }

    private void cancelCall(String id) {
        // The call is removed before it is cancelled, so any call is cancelled at most once.
        Call call = runningCalls.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    // ---------------- 查询 ----------------

    public DownloadRecord getDownloadRecord(String id) {
        return recordManager.findRecord(id);
    }

    public Observable<List<DownloadRecord>> queryByCategory(String categoryId, int categoryType) {
        return Observable.fromCallable(() -> recordManager.queryByCategory(categoryId, categoryType));
    }

    public Observable<List<DownloadCategory>> getDownloadedCategories() {
        return Observable.fromCallable(recordManager::queryCategories);
    }

    public Observable<List<DownloadRecord>> getDownloadingRecords() {
        return Observable.fromCallable(recordManager::queryDownloading);
    }

    // ---------------- 状态 ----------------

    /**
     * 先发出当前状态，之后是该任务的每次变化；在主线程回调
     */
    public Observable<DownloadEntity> observeDownloadStatus(String id) {
        // The first emission is the current state from currentOf. After it come only the events
        // whose key matches this id, all delivered on the main thread.
        return Observable.fromCallable(() -> currentOf(id))
                .concatWith(events.filter(entity -> id.equals(entity.getKey())))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DownloadEntity> receiveDownloadStatus(String id) {
        return observeDownloadStatus(id);
    }

    public Observable<DownloadEntity> observeStatus(String id) {
        return observeDownloadStatus(id);
    }

    public Observable<DownloadEntity> observeDownload(String id) {
        return observeDownloadStatus(id);
    }

    public Observable<DownloadEntity> observeDownloadState(String id) {
        return observeDownloadStatus(id);
    }

    private DownloadEntity currentOf(String id) {
        // The in-memory state comes first, then the stored record. A missing record gives NORMAL
        // with null progress; for example, after a process restart a STARTED record with no
        // registered call is reported as PAUSED.
        DownloadEntity entity = latest.get(id);
        if (entity != null) {
            return entity;
        }
        DownloadRecord record = recordManager.findRecord(id);
        if (record == null) {
            return new DownloadEntity(id, DownloadFlag.NORMAL, 0, null);
        }
        File file = resolveFile(record);
        int status = record.getStatus();
        // 进程重启后，上次没下完的任务算暂停
        if (status == DownloadFlag.WAITING || status == DownloadFlag.STARTED) {
            if (!runningCalls.containsKey(id)) {
                status = DownloadFlag.PAUSED;
            }
        }
        // An unfinished download's data sits in the temp file, so its reported size is 0 until the
        // rename.
        long size = file.exists() ? file.length() : 0;
        return new DownloadEntity(id, status, 0, new DownloadEntity.Progress(size, size, file.getAbsolutePath()));
    }

    private DownloadEntity.Progress progressOf(String id) {
        DownloadEntity entity = latest.get(id);
        return entity == null ? null : entity.getProgress();
    }

    private void post(String id, int flag, int errorCode, DownloadEntity.Progress progress) {
        DownloadEntity entity = new DownloadEntity(id, flag, errorCode, progress);
        // The state is stored before it is emitted, so an observer that subscribes later still
        // gets the latest state through currentOf.
        latest.put(id, entity);
        events.onNext(entity);
    }

    public File resolveFile(DownloadRecord record) {
        // Builds the path from savePath and saveName, the two fields that fillPath fills in.
        return DownloadErrorHandler.getFile(record.getSavePath(), record.getSaveName());
    }
}
