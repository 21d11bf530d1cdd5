/*
 * Colour helper for scroll effects.
 */
package la.xinghui.hailuo.ui.view.observablescrollview;

import android.graphics.Color;

/**
 * 滑动时标题栏渐变用的颜色工具。
 */
public class ScrollColorUtils {

    /**
     * 把 baseColor 的透明度换成 alpha（0~1，超出范围时截断）。
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        float a = Math.min(1, Math.max(0, alpha));
        // An alpha of 0.5 gives (int) 127.5 = 127; red, green and blue are copied from baseColor,
        // and baseColor's own alpha is dropped.
        return Color.argb((int) (a * 255), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
