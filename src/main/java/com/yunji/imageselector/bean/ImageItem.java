/*
 * Serializable pair of paths; ImageCompressor fills in compressPath in place after compressing the
 * file at path.
 */
package com.yunji.imageselector.bean;

import java.io.Serializable;

/**
 * 选中的一张图片：原图路径和压缩后的路径。
 */
public class ImageItem implements Serializable {

    public String path;
    public String compressPath;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
