/*
 * Static helpers that log download errors, turn byte counts into short size text and join a
 * directory and a file name into a File.
 */
package la.xinghui.hailuo.filedownload.function;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载相关的小工具：出错记日志、文件大小显示、下载文件定位
 */
public class DownloadErrorHandler {

    public static void logError(Throwable throwable) {
        LogUtils.logException(throwable);
    }

    /**
     * 如 “512B”“1.5K”“3.2M”“1.1G”
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        // Steps are 1024 apart and the pattern keeps at most one decimal, so 1536 gives 1.5K and
        // 1048576 gives 1M.
        DecimalFormat format = new DecimalFormat("0.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "M";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "G";
    }

    /**
     * 目录加文件名得到下载文件。两个参数哪个是目录都行：以 “/” 开头的那个当目录
     */
    public static File getFile(String first, String second) {
        // Arguments are swapped only when second is absolute and first is not, so getFile("a.mp4",
        // "/data/dl") gives /data/dl/a.mp4; otherwise first is the parent, and a null child
        // becomes an empty name.
        if (second != null && second.startsWith(File.separator)
                && (first == null || !first.startsWith(File.separator))) {
            return new File(second, first == null ? "" : first);
        }
        return new File(first, second == null ? "" : second);
    }
}
