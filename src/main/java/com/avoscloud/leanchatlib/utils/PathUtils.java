/*
 * Builds file locations for chat data: a file in the app cache dir, and a per-conversation photo
 * path in app storage.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;

import java.io.File;

/**
 * 聊天相关文件的路径
 */
public class PathUtils {

    /** 应用缓存目录下的文件(name 为空时即缓存目录本身) */
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /** 拍照图片的保存路径：聊天图片目录/会话 id/当前时间.jpg */
    public static String getPicturePathByCurrentTime(String conversationId) {
        Context context = ChatManager.getContext();
        File base = context.getExternalFilesDir("pictures");
        // When external app storage is unavailable, a "pictures" folder in internal files storage
        // is used instead.
        if (base == null) {
            base = new File(context.getFilesDir(), "pictures");
        }
        // A null conversation id maps to a "default" folder. Each file is named with the current
        // time in milliseconds.
        File dir = new File(base, conversationId == null ? "default" : conversationId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
