/*
 * A scale type that takes the larger of the two axis scales so the image covers the parent. It
 * centers the image horizontally and pins its top to the parent's top, so any overflow is cut at
 * the bottom.
 */
package com.avoscloud.leanchatlib.view;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Fresco 缩放方式：等比放大铺满，水平居中、顶部对齐(裁掉下方多出的部分)
 */
public class TopCenterScaleType extends ScalingUtils.AbstractScaleType {

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        float scale = Math.max(scaleX, scaleY);
        // Example: parent 100x100 at left 0 and child 50x200 give scales 2 and 0.5. The scale is
        // 2, the scaled width is 100, and dx is 0. The image is 400 tall, so 300 px below the
        // parent is cut off.
        float dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
        float dy = parentRect.top;
        outTransform.setScale(scale, scale);
        // Offsets are rounded to whole pixels so the image is not drawn at sub-pixel positions.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }
}
