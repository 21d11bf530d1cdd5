/*
 * Null-safe collection empty check, plus the cache directory used for lists, which comes from
 * HailuoUtils.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

import java.io.File;
import java.util.Collection;

/**
 * 集合判空与列表缓存目录
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 当前用户的数据缓存目录
     */
    public static File getCacheDir(Context context) {
        // The path includes the current user id, so each logged-in user gets a separate directory.
        return HailuoUtils.getDataCacheFile(context);
    }
}
