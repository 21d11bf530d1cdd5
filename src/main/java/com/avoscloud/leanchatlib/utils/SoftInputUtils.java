/*
 * Shows or hides the soft keyboard through the system InputMethodManager. Both public helpers
 * return silently on a null context or view. closeKeybord picks the focused view, or the window's
 * decor view when nothing has focus, and hands it to hideSoftInput.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class SoftInputUtils {

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view takes focus before the request so the keyboard attaches to it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs only the window token, so any view attached to the same window works.
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 关闭当前页面获得焦点的输入框的键盘 */
    public static void closeKeybord(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the activity window's token.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, focus);
    }
}
