/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served by a registry): the
 * image of a share, from a file, a url or a bitmap, with an optional thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Context context;
    private File file;
    private String url;
    private Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return url;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
