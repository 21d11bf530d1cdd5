/*
 * Static helpers for fullscreen playback. getActivity unwraps a view's context to reach the
 * window, and the enter and exit methods toggle that window's fullscreen flag. dp2px and
 * getScreenWidth together give the screen-edge bands where shouldIgnoreGesture lets touches pass
 * to the system.
 */
package la.xinghui.hailuo.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 全屏播放用到的方法
 */
public class FullScreenUtils {

    /** 屏幕边缘这么宽（dp）内的手势留给系统 */
    private static final float EDGE_DP = 40f;

    /**
     * 从 context 一路找到 Activity，找不到返回 null
     */
    public static Activity getActivity(Context context) {
        Context current = context;
        // The loop unwraps ContextWrapper layers, since a view's context is often wrapped, for
        // example by a theme wrapper. A context that is not a wrapper ends the loop with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public static void enterFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            // Only the window's fullscreen flag changes; when no Activity is found, nothing
            // happens.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void exitFullScreen(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕宽度；isIncludeNav 为 true 时按整块屏幕算
     */
    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With the navigation bar included, the real display size is used, so a visible navigation
        // bar does not shrink the width.
        if (isIncludeNav) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics real = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(real);
            return real.widthPixels;
        }
        return metrics.widthPixels;
    }

    /**
     * 从屏幕左右边缘开始的手势不处理（留给系统返回手势）
     */
    public static boolean shouldIgnoreGesture(Context context, MotionEvent event) {
        int edge = dp2px(context, EDGE_DP);
        float x = event.getRawX();
        // For example, at density 3 the 40dp edge is 120 px. On a 1080 px-wide screen, a raw x
        // below 120 or above 960 is ignored.
        return x < edge || x > getScreenWidth(context, true) - edge;
    }
}
