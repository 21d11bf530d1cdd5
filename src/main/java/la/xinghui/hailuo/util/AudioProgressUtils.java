/*
 * Forwards to DownloadTextUtils.getPlayProgress to build the listening-progress text for one
 * downloaded audio item.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

/**
 * 已下载列表里的收听进度文字
 */
public class AudioProgressUtils {

    /**
     * duration 为毫秒
     */
    public static String formatProgress(Context context, String audioId, long duration) {
        return DownloadTextUtils.getPlayProgress(context, audioId, duration);
    }
}
