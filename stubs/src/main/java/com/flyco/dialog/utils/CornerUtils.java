/*
 * Stand-in for com.flyco.dialog.utils.CornerUtils (Flyco dialog library, not served by a
 * registry): rounded-rectangle backgrounds for dialog views.
 */
package com.flyco.dialog.utils;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /** A solid bgColor rectangle with every corner rounded by radius pixels. */
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bgColor);
        return drawable;
    }

    /** A solid bgColor rectangle with the given corner radii (8 values, 2 per corner). */
    public static GradientDrawable cornerDrawable(int bgColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(bgColor);
        return drawable;
    }
}
