/*
 * Thin wrapper over its own DownloadRecordManager that exposes the category query as an RxJava
 * Observable and passes category-wide status updates through; the Context argument is not kept.
 */
package la.xinghui.hailuo.filedownload.function;

import android.content.Context;

import java.util.List;

import io.reactivex.Observable;
import la.xinghui.hailuo.filedownload.db.DownloadRecordManager;
import la.xinghui.repository.entity.DownloadRecord;

/**
 * 已下载列表按分类读写下载记录
 */
public class DownloadRecordStore {

    private final DownloadRecordManager recordManager = new DownloadRecordManager();

    public DownloadRecordStore(Context context) {
    }

    /**
     * 某分类下已下载完的记录
     */
    public Observable<List<DownloadRecord>> findRecords(String categoryId, int categoryType) {
        // fromCallable defers the query until subscription, runs it on the subscribing thread and
        // emits the whole list once.
        return Observable.fromCallable(() -> recordManager.queryByCategory(categoryId, categoryType));
    }

    /**
     * 把某分类的记录全部设为 status
     */
    public void updateStatus(String categoryId, int status) {
        // Runs synchronously on the caller's thread.
        recordManager.updateCategoryStatus(categoryId, status);
    }
}
