/*
 * Seven consecutive status codes, NORMAL 9990 through FAILED 9996, stored in the status column and
 * compared directly in SQL.
 */
package la.xinghui.hailuo.filedownload.entity;

/**
 * 下载标记，也是下载记录里保存的 status
 */
public class DownloadFlag {
    public static final int NORMAL = 9990;
    public static final int WAITING = 9991;
    public static final int STARTED = 9992;
    public static final int PAUSED = 9993;
    public static final int CANCELED = 9994;
    public static final int COMPLETED = 9995;
    public static final int FAILED = 9996;
}
