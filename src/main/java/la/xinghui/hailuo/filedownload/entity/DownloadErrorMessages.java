/*
 * Holds the failure reason codes carried by DownloadEntity and decides from a DownloadFlag whether
 * a task may be started again.
 */
package la.xinghui.hailuo.filedownload.entity;

/**
 * 下载失败的原因码与能否再下载的判断
 */
public class DownloadErrorMessages {

    public static final int ERROR_NONE = 0;
    /** 网络或服务端出错 */
    public static final int ERROR_NETWORK = 1;
    /** 写文件出错 */
    public static final int ERROR_FILE = 2;
    /** 存储空间不足 */
    public static final int ERROR_NO_SPACE = 9;

    /**
     * 还没下载、已取消或失败的可以选中下载；等待中、下载中、暂停、已完成的不行
     */
    public static boolean isDownloadable(int flag) {
        // A flag of 0 is also treated as downloadable, alongside NORMAL, CANCELED and FAILED.
        return flag == DownloadFlag.NORMAL || flag == DownloadFlag.CANCELED || flag == DownloadFlag.FAILED
                || flag == 0;
    }
}
