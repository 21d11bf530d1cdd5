/*
 * Hands out one shared factory instance, which builds a new QNImageLoader bound to the given
 * context and drawee view on each call.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 创建 QNImageLoader。
 */
public class QNImageLoaderFactory {
    private static final QNImageLoaderFactory INSTANCE = new QNImageLoaderFactory();

    public static QNImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    public QNImageLoader createQNImageLoader(Context context, SimpleDraweeView draweeView) {
        return new QNImageLoader(context, draweeView);
    }
}
