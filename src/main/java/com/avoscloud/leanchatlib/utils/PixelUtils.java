/*
 * Converts dp and sp to pixels using the system Resources display metrics, so no Context is
 * needed.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp / sp 与像素换算，按系统屏幕密度计算
 */
public class PixelUtils {

    public static int dp2px(float dp) {
        // The cast truncates; for example, 10 dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }
}
