/*
 * Size text for list rows; it simply returns FileSizeFormatter.formatSize.
 */
package la.xinghui.hailuo.util;

/**
 * 列表里音视频大小的显示
 */
public class FormatUtils {

    public static String format(long size) {
        return FileSizeFormatter.formatSize(size);
    }
}
