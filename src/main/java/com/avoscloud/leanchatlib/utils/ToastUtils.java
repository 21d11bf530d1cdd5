/*
 * Shows a toast through the application context, short by default. A null context shows nothing.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showToast(context, Toast.LENGTH_SHORT, msg);
    }

    /**
     * @param duration Toast.LENGTH_SHORT / Toast.LENGTH_LONG
     */
    public static void showToast(Context context, int duration, String msg) {
        if (context == null) {
            return;
        }
        // The application context means the toast does not hold on to the caller's activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
