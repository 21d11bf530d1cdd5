/*
 * Serializable image record with several alternative address fields. Each of the two getters picks
 * the first non-empty field in a fixed order.
 */
package com.yunji.imageselector.bean;

import java.io.Serializable;

/**
 * 图片浏览用的一张图。url/originalUrl/originalPath 是大图地址，thumbUrl/thumbnailUrl/bitmapPath 是缩略图。
 */
public class PhotoInfo implements Serializable {

    public String id;
    public int position;

    public String url;
    public String thumbUrl;
    public String originalUrl;
    public String thumbnailUrl;
    public String originalPath;
    public String bitmapPath;

    public int width;
    public int height;
    public int photoWidth;
    public int photoHeight;

    /**
     * 大图地址：依次取 url、originalUrl、originalPath
     */
    public String getLargeUrl() {
        if (url != null && !url.isEmpty()) {
            return url;
        }
        if (originalUrl != null && !originalUrl.isEmpty()) {
            return originalUrl;
        }
        // Falls through to originalPath without a check, so the result can be null or empty when
        // all three fields are unset.
        return originalPath;
    }

    /**
     * 缩略图地址，没有时用大图
     */
    public String getThumbUrl() {
        if (thumbUrl != null && !thumbUrl.isEmpty()) {
            return thumbUrl;
        }
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            return thumbnailUrl;
        }
        if (bitmapPath != null && !bitmapPath.isEmpty()) {
            return bitmapPath;
        }
        // Example: with thumbUrl and thumbnailUrl empty and bitmapPath set, the result is
        // bitmapPath. With all three unset, it is the large address.
        return getLargeUrl();
    }
}
