/*
 * Image compressor that passes a max width and height (1280 by default) to ImageUtils. It can
 * return a scaled Bitmap or write a compressed file in a format and quality (JPEG at 90 by
 * default) to a destination directory. The Rx wrappers defer the work until subscription.
 * getDefault returns one lazily created process-wide instance with the defaults, while Builder
 * creates a separate instance and mutates its fields directly.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;

/**
 * 图片压缩工具类
 */
public class Compressor {
  /**
   * volatile lets the double-checked locking in getDefault publish a fully constructed instance to
   * other threads.
   */
  private static volatile Compressor INSTANCE = null;

  private Context context;
  private float maxWidth = 1280.0f;
  private float maxHeight = 1280.0f;
  private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
  private int quality = 90;
  private String destinationDirectoryPath;

  private Compressor(Context context) {
    this.context = context;
    this.destinationDirectoryPath = ImageUtils.getImageCacheDir(context);
  }

  /**
   * The context passed on the first call is the one kept; contexts passed on later calls are
   * ignored.
   */
  public static Compressor getDefault(Context context) {
    if (INSTANCE == null) {
      synchronized (Compressor.class) {
        if (INSTANCE == null) INSTANCE = new Compressor(context);
      }
    }
    return INSTANCE;
  }

  public Bitmap compressToBitmap(String path) {
    return ImageUtils.getScaledBitmap(context, path, maxWidth, maxHeight);
  }

  private Observable<Bitmap> createBitmapObservable(final String path) throws Exception {
    return RxUtils.just(compressToBitmap(path));
  }

  /**
   * defer means compression runs on the subscribing thread, once per subscription, rather than
   * when this method is called.
   */
  public Observable<Bitmap> compressToBitmapAsObservable(final String path) {
    return Observable.defer(() -> createBitmapObservable(path));
  }

  public File compressToFile(String path) {
    return ImageUtils.compressImage(context, path, maxWidth, maxHeight, compressFormat, quality, destinationDirectoryPath);
  }

  private Observable<File> createFileObservable(final String path) throws Exception {
    return RxUtils.just(compressToFile(path));
  }

  public Observable<File> compressToFileAsObservable(final String path) {
    return Observable.defer(() -> createFileObservable(path));
  }

  /**
   * Each Builder owns one new Compressor and build returns that same object, so setters called
   * after build still change it.
   */
  public static class Builder {
    private Compressor compressor;

    public Builder(Context context) {
      compressor = new Compressor(context);
    }

    public Builder setMaxWidth(float maxWidth) {
      compressor.maxWidth = maxWidth;
      return this;
    }

    public Builder setMaxHeight(float maxHeight) {
      compressor.maxHeight = maxHeight;
      return this;
    }

    public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
      compressor.compressFormat = compressFormat;
      return this;
    }

    public Builder setQuality(int quality) {
      compressor.quality = quality;
      return this;
    }

    public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
      compressor.destinationDirectoryPath = destinationDirectoryPath;
      return this;
    }

    public Compressor build() {
      return compressor;
    }
  }
}
