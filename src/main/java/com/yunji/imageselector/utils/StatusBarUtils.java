/*
 * Static helpers that change an activity's status bar: its background color, whether content draws
 * beneath it, and whether its icons are dark. Color and transparency work by clearing
 * FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the window's own status
 * bar color takes effect. Icon shade works by toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the
 * decor view while keeping its other flags. Most methods only forward to setColor, setTransparent,
 * setTransparentForToolbar or setDarkMode. The class keeps no state of its own; every call acts on
 * the window it is given.
 */
package com.yunji.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：颜色、透明/沉浸、图标深浅。
 * 各方法里的 boolean dark 都指“状态栏图标用深色”（浅色背景时）。
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform "status_bar_height" dimen by name. If no such resource is found,
        // the id is 0 and the height reported is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // ---------------- 颜色 ----------------

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status flag would override the color set below, so it is cleared before
        // the window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }

    /**
     * 让窗口自己画状态栏背景，之后再设颜色
     */
    public static void prepare(Activity activity) {
        // Does the same flag steps as setColor without touching the color, so a later
        // setStatusBarColor call takes effect.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * 白色状态栏、深色图标
     */
    public static void initStatusBar(Activity activity) {
        // Sets the white background first, then turns on dark icons so they stay visible on it.
        setColor(activity, Color.WHITE);
        setDarkMode(activity, true);
    }

    // ---------------- 透明 / 沉浸 ----------------

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The existing flags are kept by OR-ing. LAYOUT_FULLSCREEN lets content extend under the
        // status bar, and LAYOUT_STABLE keeps the reported insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    /**
     * 透明状态栏，toolbar 往下让出状态栏高度
     */
    public static void setTransparentForToolbar(Activity activity, View content, View toolbar) {
        setTransparent(activity);
        if (toolbar != null) {
            // The status bar height is added on top of the toolbar's current top padding. Each
            // call adds it again, so call this once per toolbar.
            int statusHeight = getStatusBarHeight(activity);
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusHeight,
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            // Only a fixed positive height is enlarged. MATCH_PARENT and WRAP_CONTENT are
            // negative, so they stay as they are and the padding alone makes room.
            if (toolbar.getLayoutParams() != null && toolbar.getLayoutParams().height > 0) {
                toolbar.getLayoutParams().height += statusHeight;
            }
        }
    }

    public static void setTransparentWithToolbar(Activity activity, View content, View toolbar) {
        setTransparentForToolbar(activity, content, toolbar);
    }

    // ---------------- 图标深浅 ----------------

    /**
     * 深色状态栏背景时用：图标改回浅色
     */
    public static void setDarkMode(Activity activity) {
        // Passing false clears the light-status-bar flag, which gives light icons for a dark
        // background.
        setDarkMode(activity, false);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag draws dark icons, so dark=true sets it and dark=false clears
        // it. All other visibility flags are kept.
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Context context, boolean dark) {
        // A context that is not an Activity has no window to change, so the call does nothing.
        if (context instanceof Activity) {
            setDarkMode((Activity) context, dark);
        }
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setDarkStatusBar(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setDarkFont(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }
}
