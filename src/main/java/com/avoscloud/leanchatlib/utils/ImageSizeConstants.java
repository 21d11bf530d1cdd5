/*
 * Holds thumbnail sizes in pixels. Each value is converted from dp once, at class initialization,
 * by PixelUtils.dp2px using the system display density.
 */
package com.avoscloud.leanchatlib.utils;

/**
 * 向图片服务请求缩略图时使用的尺寸(px)
 */
public class ImageSizeConstants {

    /** 历史课堂列表缩略图 */
    public static final int HISTORY_LECTURE_PIC_W = PixelUtils.dp2px(100);
    public static final int HISTORY_LECTURE_PIC_H = PixelUtils.dp2px(75);

    /** 首页大图 */
    public static final int MAIN_ITEM_B_W = PixelUtils.dp2px(345);
    public static final int MAIN_ITEM_B_H = PixelUtils.dp2px(194);

    /** 标签图标 */
    public static final int TAG_W = PixelUtils.dp2px(60);
    public static final int TAG_H = PixelUtils.dp2px(60);
}
