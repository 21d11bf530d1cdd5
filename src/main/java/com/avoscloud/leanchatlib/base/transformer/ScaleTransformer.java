/*
 * Scales each gallery item about its centre according to its position fraction, so a centred item
 * keeps full size and items shrink linearly toward 80% at a fraction of ±1.
 */
package com.avoscloud.leanchatlib.base.transformer;

import android.view.View;

import com.avoscloud.leanchatlib.base.layoutmanager.GalleryLayoutManager;

/**
 * 画廊条目变换：居中的条目原大，越往两侧越小
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        // The pivot is set to the centre so the scale shrinks the item toward its middle rather
        // than toward its top-left corner.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        // Fraction 0 gives 1.0, ±0.5 gives 0.9 and ±1 gives 0.8; the value is not clamped, so a
        // fraction of 2 would give 0.6.
        float scale = 1 - (1 - MIN_SCALE) * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
