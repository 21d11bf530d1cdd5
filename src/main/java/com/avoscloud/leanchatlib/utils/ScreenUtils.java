/*
 * Reads screen size, status bar height and display rotation, and triggers haptic feedback.
 */
package com.avoscloud.leanchatlib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.Surface;
import android.view.View;

/**
 * 屏幕尺寸、状态栏高度等
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 状态栏高度(px) */
    public static int getStatusHeight(Context context) {
        // Looks up the platform "status_bar_height" dimension by name and returns 0 when it is not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 屏幕高度减去状态栏 */
    public static int getScreenHeightWithNoStatusBar(Context context) {
        // Subtracts the status bar height from the display-metrics height of the context's
        // resources.
        return getScreenHeight(context) - getStatusHeight(context);
    }

    /** 相机预览需要旋转的角度，按当前屏幕方向计算 */
    public static int getPreviewDegree(Activity activity) {
        // Maps display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_90 gives 0,
        // ROTATION_180 gives 270, ROTATION_270 gives 180. Any other value gives 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 0;
        }
    }

    /** 轻触震动反馈 */
    public static void performHapticFeedback(View view) {
        // FLAG_IGNORE_GLOBAL_SETTING performs the feedback even when the user's system haptic
        // setting is off.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }
}
