/*
 * Builds download directory paths under the app's external files area, falling back to internal
 * storage, in the form download/userId/type/id.
 */
package la.xinghui.hailuo.filedownload.function;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的目录：应用存储下的 download/用户/类型/分组
 */
public class DownloadPathUtils {

    public static File getRootDir(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "download");
    }

    /**
     * 专辑（分组）的下载目录
     */
    public static String getDownloadDir(Context context, String userId, int type, String albumId) {
        // Example: user u1, type 2 and album a9 give download/u1/2/a9 under the base;
        // getDownloadPath builds the same layout with a video id. Neither method creates the
        // directory.
        return new File(getRootDir(context), userId + File.separator + type + File.separator + albumId).getAbsolutePath();
    }

    /**
     * 单个视频的下载目录
     */
    public static String getDownloadPath(Context context, String userId, int type, String videoId) {
        return new File(getRootDir(context), userId + File.separator + type + File.separator + videoId).getAbsolutePath();
    }
}
