/*
 * Deletes one regular file given by its path and reports whether it was removed.
 */
package com.yunji.imageselector.utils;

import java.io.File;

/**
 * 文件操作。
 */
public class FileUtils {

    /**
     * 删除文件，路径为空或文件不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // A directory fails the isFile check, so it is never deleted and the method returns false.
        return file.isFile() && file.delete();
    }
}
