/*
 * Builds the text shown for listening progress and for the download button state. Progress comes
 * from the stored listen position for an id, compared against the given duration.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.widget.TextView;

import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.repository.store.AudioListenProgressRepository;

/**
 * 播放进度、下载状态的显示文字
 */
public class DownloadTextUtils {

    /**
     * 按保存的收听位置给出“已播 x%”或“已播完”；没听过返回空串。
     * duration 为毫秒，位置到 99% 以上算播完
     */
    public static String getPlayProgress(Context context, String id, long duration) {
        // The position is looked up on each call, so a list that calls this per row does one
        // lookup per row.
        int position = new AudioListenProgressRepository().getListenPosition(id);
        // Never listened, or an unknown duration, both give an empty string.
        if (position <= 0 || duration <= 0) {
            return "";
        }
        // Example: duration 100000 ms and position 99000 gives the finished text, since 99000 >=
        // 99000.
        if (position >= duration * 0.99) {
            return "已播完";
        }
        // 100L makes the multiplication long, so a large int position cannot overflow. Example:
        // 30000 of 200000 gives 15.
        int percent = (int) (position * 100L / duration);
        // Very early positions round down to 0, so they are raised to 1. Example: 500 of 100000
        // gives 0, shown as 1%.
        return "已播" + Math.max(percent, 1) + "%";
    }

    /**
     * 详情页下载按钮的文字，status 为下载标记
     */
    public static void bindStatusText(TextView textView, int status, String path) {
        // Any flag not listed, including NORMAL, shows the plain download text.
        switch (status) {
            case DownloadFlag.COMPLETED:
                textView.setText("已下载");
                break;
            case DownloadFlag.WAITING:
                textView.setText("等待下载");
                break;
            case DownloadFlag.STARTED:
                textView.setText("下载中");
                break;
            case DownloadFlag.PAUSED:
                textView.setText("已暂停");
                break;
            case DownloadFlag.FAILED:
                textView.setText("下载失败");
                break;
            default:
                textView.setText("下载");
                break;
        }
    }
}
