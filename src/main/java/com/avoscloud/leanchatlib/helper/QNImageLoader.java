/*
 * Builds a thumbnail url for an image from its original url, size and mode, and can load the
 * result into a Fresco SimpleDraweeView. Callers chain the setters for url, size and mode, then
 * call createQiniuUrl for the string or display for the view. getThumbUrlByWidth does the same for
 * a url alone, with no view.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 七牛图片地址：在原图地址后加 ?imageView2/<mode>/w/<宽>/h/<高> 取缩略图，再交给 Fresco 显示。
 * 只处理 http(s) 地址；本地地址或已带参数的地址原样使用。
 */
public class QNImageLoader {
    /** 头像默认取 120 像素的缩略图 */
    public static final int AVATAR_SIZE = 120;

    private final Context context;
    private SimpleDraweeView draweeView;
    private String oriUrl;
    private int width;
    private int height;
    /**
     * Defaults to mode 1 when mode() is never called.
     */
    private int mode = 1;

    public QNImageLoader(Context context) {
        this.context = context;
    }

    public QNImageLoader(Context context, SimpleDraweeView draweeView) {
        this.context = context;
        this.draweeView = draweeView;
    }

    public QNImageLoader addOriUrl(String url) {
        this.oriUrl = url;
        return this;
    }

    public QNImageLoader addUserAvatarUrl(String url) {
        this.oriUrl = url;
        // Fills in the avatar size only where none was configured, so configWidth called earlier
        // wins and configWidth called later overrides it.
        if (width <= 0) {
            width = AVATAR_SIZE;
        }
        if (height <= 0) {
            height = AVATAR_SIZE;
        }
        return this;
    }

    public QNImageLoader configWidth(int width) {
        this.width = width;
        return this;
    }

    public QNImageLoader configHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 七牛 imageView2 的模式：1 按宽高裁剪，2 限定长边等比缩放
     */
    public QNImageLoader mode(int mode) {
        this.mode = mode;
        return this;
    }

    public String createQiniuUrl() {
        // startsWith("http") also accepts https. For example, url u with width 200, height 0 and
        // mode 1 gives "u?imageView2/1/w/200". Null, local paths and urls that already have a
        // query come back unchanged.
        if (TextUtils.isEmpty(oriUrl) || !oriUrl.startsWith("http") || oriUrl.contains("?")) {
            return oriUrl;
        }
        StringBuilder builder = new StringBuilder(oriUrl).append("?imageView2/").append(mode);
        // A size of 0 or less leaves that dimension out of the url.
        if (width > 0) {
            builder.append("/w/").append(width);
        }
        if (height > 0) {
            builder.append("/h/").append(height);
        }
        return builder.toString();
    }

    public void display() {
        // Without a view there is nothing to load into, so only createQiniuUrl is of use.
        if (draweeView == null) {
            return;
        }
        String url = createQiniuUrl();
        if (TextUtils.isEmpty(url)) {
            // A null or empty url clears the image shown in the view.
            draweeView.setImageURI((String) null);
        } else {
            draweeView.setImageURI(url);
        }
    }

    /**
     * 按宽度等比缩放的缩略图地址
     */
    public static String getThumbUrlByWidth(String url, int width) {
        // A null context is fine here because createQiniuUrl never uses it. For example, width 300
        // gives "u?imageView2/2/w/300".
        return new QNImageLoader(null).addOriUrl(url).mode(2).configWidth(width).createQiniuUrl();
    }
}
