/*
 * Loads images into SimpleDraweeView widgets through Fresco controller builders. Every URL passes
 * through toUri, so a null URL becomes an empty Uri instead of null. Controllers reuse the view's
 * current controller. The two ratio-aware loaders resize the view in onFinalImageSet, once the
 * decoded dimensions are known. displayBlurImg and prefetchPptImage return early on empty URLs,
 * and getFrescoLocalUrl only builds a string.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 基于 Fresco 的图片显示
 */
public class FrescoImageLoader {

    private static Uri toUri(String url) {
        // Null is mapped to an empty string so Uri.parse is never called with null.
        return Uri.parse(url == null ? "" : url);
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        view.setImageURI(toUri(url));
    }

    /** 按 width x height 解码，省内存 */
    public static void displayImage(SimpleDraweeView view, String url, int width, int height) {
        // Both sizes are clamped to at least 1, so zero or negative arguments still form valid
        // ResizeOptions. The image is decoded near this size rather than at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url))
                .setResizeOptions(new ResizeOptions(Math.max(1, width), Math.max(1, height)))
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one on each call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 模糊显示(背景图用) */
    public static void displayBlurImg(Context context, SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The box-blur post-processor runs 3 iterations with radius 25 on the decoded bitmap
        // before it is displayed.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(3, 25))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /** 宽度固定为 limitWidth，高度按图片原始比例 */
    public static void displayImageWithOriginRatio(SimpleDraweeView view, String url, int limitWidth) {
        displayImageWithOriginRatio(view, url, limitWidth, 0);
    }

    /**
     * 按图片原始比例设置 view 尺寸：width > 0 时宽度固定、高度按比例；
     * width 为 0 时高度固定为 height、宽度按比例。
     */
    public static void displayImageWithOriginRatio(final SimpleDraweeView view, String url, final int width, final int height) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Missing info or a zero dimension would make the ratio undefined, so the
                        // view's size is left as it is.
                        if (imageInfo == null || imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                            return;
                        }
                        // The ratio is width over height; for example, an 800x600 image gives
                        // about 1.333.
                        float ratio = imageInfo.getWidth() * 1f / imageInfo.getHeight();
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        if (lp == null) {
                            return;
                        }
                        // With width 300 and ratio 1.333, height becomes 225. With width 0 and
                        // height 150, width becomes 200. A limitWidth of 0 passed through the
                        // three-argument overload sets both sides to 0.
                        if (width > 0) {
                            lp.width = width;
                            lp.height = Math.round(width / ratio);
                        } else {
                            lp.height = height;
                            lp.width = Math.round(height * ratio);
                        }
                        // The layout params are changed in place and then set again so the view
                        // requests a new layout.
                        view.setLayoutParams(lp);
                    }
                })
                .build();
        view.setController(controller);
    }

    /** 按原始比例缩放到 limitW x limitH 区域之内 */
    public static void displayImageInLimitArea(final SimpleDraweeView view, String url, final int limitW, final int limitH) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null || imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                            return;
                        }
                        // The smaller scale keeps the whole image inside the area. A 1000x500
                        // image in 300x300 gets scale 0.3 and becomes 300x150. Small images are
                        // enlarged: 100x50 gets scale 3.0, also giving 300x150.
                        float scale = Math.min(limitW * 1f / imageInfo.getWidth(), limitH * 1f / imageInfo.getHeight());
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        if (lp == null) {
                            return;
                        }
                        lp.width = Math.round(imageInfo.getWidth() * scale);
                        lp.height = Math.round(imageInfo.getHeight() * scale);
                        view.setLayoutParams(lp);
                    }
                })
                .build();
        view.setController(controller);
    }

    /** 本地文件路径转成 Fresco 能加载的 uri */
    public static String getFrescoLocalUrl(String localPath) {
        // The path is joined as-is, so an absolute path that starts with a slash yields three
        // slashes after the scheme.
        return "file://" + localPath;
    }

    /** 预先把 PPT 图片下载到磁盘缓存 */
    public static void prefetchPptImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This only fills the disk cache, with no caller context. Nothing is decoded or shown.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
    }
}
