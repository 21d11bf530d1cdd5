/*
 * Keeps each category's remaining download count in a static map, so every instance in the process
 * sees the same values and nothing survives a restart.
 */
package la.xinghui.hailuo.filedownload.function;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类详情页删除条目后记下分类剩余的下载数。
 * 分类列表的数量由库里已下载完的记录汇总得出，这里记的是页面刚算出的值，供同一进程里读取。
 */
public class DownloadCategoryStore {

    private static final Map<String, Integer> downloadCounts = new HashMap<>();

    public DownloadCategoryStore(Context context) {
    }

    public void updateDownloadCount(String categoryId, int count) {
        synchronized (downloadCounts) {
            downloadCounts.put(categoryId, count);
        }
    }

    public int getDownloadCount(String categoryId) {
        synchronized (downloadCounts) {
            Integer count = downloadCounts.get(categoryId);
            // An unknown category reads as 0, the same as one whose count was stored as 0.
            return count == null ? 0 : count;
        }
    }
}
