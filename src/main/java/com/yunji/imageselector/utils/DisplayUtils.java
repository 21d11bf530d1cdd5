/*
 * Converts dp to pixels using the system display density. Adding 0.5 rounds the result, so 10dp at
 * density 2.75 gives 28px.
 */
package com.yunji.imageselector.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按系统屏幕密度。
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
