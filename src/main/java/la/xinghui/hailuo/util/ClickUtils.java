/*
 * Drops a repeated tap on the same view id that arrives within a given interval. One shared id and
 * timestamp is kept for the whole app, under a class lock.
 */
package la.xinghui.hailuo.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    /**
     * Only one slot is kept, so tapping a different id in between clears the block for the first
     * id.
     */
    private static int lastClickId = -1;
    private static long lastClickTime = 0;

    /**
     * 同一个 id 在 interval 毫秒内再次点击返回 true
     */
    public static synchronized boolean isFastDoubleClick(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        // Example with interval 500: id 7 at 1000 ms, then id 7 at 1300 ms gives true. The time is
        // still updated, so steady rapid taps stay blocked.
        boolean fast = id == lastClickId && now - lastClickTime < interval;
        lastClickId = id;
        lastClickTime = now;
        return fast;
    }
}
