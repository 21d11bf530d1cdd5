/*
 * Turns a byte count into a short size label with one decimal place and a B, K, M or G suffix,
 * using 1024 steps.
 */
package la.xinghui.hailuo.util;

import java.text.DecimalFormat;

/**
 * 文件大小显示：B、K、M、G
 */
public class FileSizeFormatter {

    public static String formatSize(long size) {
        // Zero or negative sizes give an empty string, not "0B".
        if (size <= 0) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        // Bytes are shown as a whole number, e.g. 512 becomes "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Example: 1536 gives 1536 / 1024 = 1.5, shown as "1.5K". 5 * 1024 * 1024 would give
            // "5.0M".
            return format.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "M";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "G";
    }
}
