/*
 * Collects an image address, a placeholder resource and a scale type through chained calls, then
 * applies them to a SimpleDraweeView's hierarchy and sets the image URI in into(). Each with()
 * returns a fresh loader, so settings do not carry over from one chain to the next.
 */
package com.avoscloud.leanchatlib.helper.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 显示图片的链式写法：with(context).load(url).placeholder(res).actualScaleType(type).into(view)
 */
public class FrescoLoader {
    private final Context context;
    private String url;
    private int placeholderRes;
    private ScalingUtils.ScaleType actualScaleType;

    private FrescoLoader(Context context) {
        this.context = context;
    }

    public static FrescoLoader with(Context context) {
        return new FrescoLoader(context);
    }

    public FrescoLoader load(String url) {
        this.url = url;
        return this;
    }

    public FrescoLoader placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public FrescoLoader actualScaleType(ImageView.ScaleType scaleType) {
        this.actualScaleType = toFrescoScaleType(scaleType);
        return this;
    }

    /**
     * Maps the ImageView scale types that have a Fresco counterpart; MATRIX, CENTER_CROP and any
     * other value all become CENTER_CROP.
     */
    private static ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            default:
                return ScalingUtils.ScaleType.CENTER_CROP;
        }
    }

    public void into(SimpleDraweeView view) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Zero and null mean leave as is: the hierarchy belongs to the view, so a reused view
        // keeps the placeholder and scale type from an earlier call unless this chain sets new
        // ones.
        if (placeholderRes != 0) {
            hierarchy.setPlaceholderImage(placeholderRes);
        }
        if (actualScaleType != null) {
            hierarchy.setActualImageScaleType(actualScaleType);
        }
        // A null or empty address passes a null URI rather than parsing an empty string.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
