/*
 * Thin wrappers over android.util.Log that all use one fixed tag.
 */
package com.avoscloud.leanchatlib.utils;

import android.util.Log;

/**
 * 日志工具，统一使用一个 tag
 */
public class LogUtils {

    public static final String TAG = "leanchatlib";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void logException(Throwable tr) {
        // Always logs at error level, with the fixed message "exception" and the full stack trace.
        Log.e(TAG, "exception", tr);
    }
}
