/*
 * Image helpers that shrink a photo file to a size-bounded JPEG, free bitmaps, build Fresco
 * controllers for avatars, and show an image from a local file when it exists, else from its URL.
 * compressImage decodes twice: first it reads only the bounds to choose a subsample factor, then
 * it decodes the pixels. It rescales when the decoded bitmap is still over the limit. The two
 * display helpers differ in the view type they fill and in how they treat a null URL.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {

    /**
     * Writes inputFile to outputfile as a quality-80 JPEG with neither side above 3000 px, then
     * returns outputfile; returns null when inputFile cannot be decoded or outputfile written.
     */
    public static String compressImage(String inputFile, String outputfile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so a huge
        // photo is measured cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile, options);
        int sample = 1;
        int maxSide = 3000;
        if (options.outWidth > maxSide || options.outHeight > maxSide) {
            // Takes the ceiling of the larger ratio. For 4000x3000, max(ceil(1.33), ceil(1.0)) =
            // 2, so it decodes at 2000x1500. The decoder rounds the factor down to a power of two,
            // so a width of 7000 gives 3, which is used as 2 and decodes 3500 wide.
            sample = (int) Math.max(Math.ceil(options.outWidth * 1.0 / maxSide)
                    , Math.ceil(options.outHeight * 1.0 / maxSide));
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap temp = BitmapFactory.decodeFile(inputFile, options);
        if (temp == null) {
            return null;
        }
        int initWidth = temp.getWidth();
        int initHeight = temp.getHeight();
        int scaledWidth;
        int scaledHeight;
        // This catches what subsampling left over the limit. In the 3500 case the width becomes
        // 3000 and the height keeps the aspect ratio; otherwise the size is unchanged.
        if (initWidth <= 3000 && initHeight <= 3000) {
            scaledWidth = initWidth;
            scaledHeight = initHeight;
        } else if (initWidth > initHeight) {
            scaledWidth = 3000;
            scaledHeight = (int) (3000 * 1.0 * initHeight / initWidth);
        } else {
            scaledHeight = 3000;
            scaledWidth = (int) (3000 * 1.0 * initWidth / initHeight);
        }
        Bitmap scaledImg = Bitmap.createScaledBitmap(temp, scaledWidth, scaledHeight, false);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputfile);
            scaledImg.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
            // A null return tells the caller that no output file was opened.
            outputfile = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both bitmaps are freed. createScaledBitmap returns the source itself when the size is
        // unchanged, and recycle's isRecycled check handles that second call.
        recycle(scaledImg);
        recycle(temp);
        return outputfile;

    }

    // 为了内存效率，在使用完了图片以后。需要主动去回收。
    public static void recycle(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Requests a garbage collection on every call, even when bitmap is null or already
        // recycled.
        System.gc();
    }

    /**
     * ResizeOptions makes Fresco decode near width x height instead of at full size.
     */
    public static DraweeController getAvatarController(String path, int width, int height) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request);

        return builder.build();
    }

    public static void displayImageCacheElseNetwork(SimpleDraweeView view, String localPath, String url) {
        if (localPath != null && new File(localPath).exists()) {
            FrescoImageLoader.displayImage(view, "file:///" + localPath);
        } else {
            FrescoImageLoader.displayImage(view, url);
        }
    }

    /**
     * Unlike the SimpleDraweeView overload, a null url with no local file leaves the view
     * unchanged; context is not read.
     */
    public static void displayImageCacheElseNetwork(Context context, PhotoDraweeView photoView, String localPath, String url) {
        if (localPath != null && new File(localPath).exists()) {
            photoView.setPhotoUri(Uri.parse("file:///" + localPath));
        } else if (url != null) {
            photoView.setPhotoUri(Uri.parse(url));
        }
    }
    /**
     * Shows the bundled default_avatar drawable, with animation autoplay turned off.
     */
    public static DraweeController getUserAvatarController() {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.default_avatar)
                .build();
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(false);
        return builder.build();
    }

}
