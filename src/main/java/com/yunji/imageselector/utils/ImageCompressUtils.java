/*
 * Compresses a list of ImageItem through a new ImageCompressor for each call. compress only
 * forwards to compressImages.
 */
package com.yunji.imageselector.utils;

import android.content.Context;

import com.yunji.imageselector.bean.ImageItem;
import com.yunji.imageselector.compress.ImageCompressor;

import java.util.List;

/**
 * 压缩选中的图片，见 ImageCompressor。
 */
public class ImageCompressUtils {

    public static void compressImages(Context context, List<ImageItem> images, ImageCompressor.CompressListener listener) {
        new ImageCompressor(context).compress(images, listener);
    }

    /**
     * Same effect as compressImages: the same arguments reach the same ImageCompressor call.
     */
    public static void compress(Context context, List<ImageItem> images, ImageCompressor.CompressListener listener) {
        compressImages(context, images, listener);
    }
}
