/*
 * Converts dp to pixels at system density; 44 dp at 2.0 gives 88.
 */
package la.xinghui.ptr_lib.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按系统屏幕密度。
 */
public class PixelUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
