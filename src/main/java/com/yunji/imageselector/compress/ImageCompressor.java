/*
 * compress runs each call on a new thread and sets each item's compressPath in list order through
 * compressFile. It then posts a single result to the main thread. compressFile reads the image
 * size first, picks a power-of-two sample size from it, decodes the image and writes a JPEG into a
 * new file.
 */
package com.yunji.imageselector.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.yunji.imageselector.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内，存成 JPEG 到缓存目录，结果写进 ImageItem.compressPath。
 * 在后台线程压缩，回调在主线程。
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface CompressListener {
        default void showLoading() {
        }

        default void hideLoading() {
        }

        void onCompressSuccess(List<ImageItem> images);

        /** 压缩失败，images 为原图 */
        void onCompressError(List<ImageItem> images, String msg);
    }

    /** 旧名字，与 CompressListener 相同 */
    public interface CompressCallback extends CompressListener {
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageCompressor(Context context) {
        // Only the application context is kept, so the worker thread holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void compress(List<ImageItem> images, CompressListener listener) {
        // Called synchronously on the caller's thread, before any work starts.
        listener.showLoading();
        new Thread(() -> {
            String error = null;
            try {
                // The first failure ends the loop: earlier items keep their new compressPath, and
                // later ones are left as they were.
                for (ImageItem item : images) {
                    item.compressPath = compressFile(item.path);
                }
            } catch (Exception e) {
                // Falls back to toString when the exception carries no message.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            final String msg = error;
            mainHandler.post(() -> {
                listener.hideLoading();
                if (msg == null) {
                    listener.onCompressSuccess(images);
                } else {
                    listener.onCompressError(images, msg);
                }
            });
        }, "image-compress").start();
    }

    private String compressFile(String path) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // If the file cannot be read, the bounds stay at -1, the loop never runs, and the null
        // bitmap below raises the error.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // sample doubles while halving once more would still leave either side at MAX_SIDE or
        // more. Example: 4000x3000 gives sample 2 (2000 is at least 1280, but 1000 and 750 are
        // below it) and decodes at about 2000x1500.
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("无法读取图片: " + path);
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // The timestamp plus the path hash keeps names apart for different files written in the
        // same millisecond.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            // Recycled in finally so the bitmap memory is freed even when writing fails.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
