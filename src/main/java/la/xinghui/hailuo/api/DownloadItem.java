/*
 * A mutable holder with no checks; both fields stay null until assigned.
 */
package la.xinghui.hailuo.api;

/**
 * 一个待下载的文件：远程地址和保存到本地的路径
 */
public class DownloadItem {
    public String downloadUrl;
    public String localUrl;
}
