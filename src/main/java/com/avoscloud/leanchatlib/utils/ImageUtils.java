/*
 * Decodes, scales, compresses, rotates and composes bitmaps, and renders views into bitmaps.
 * getScaledBitmap reads the bounds first, picks a power-of-two sample size with
 * calculateInSampleSize, then decodes and scales down to fit. compressImage writes that result to
 * a new file and returns the source file on failure. addBgColorToBitmap, addFrame and
 * joinHeaderAndFooter each return a new ARGB_8888 bitmap and only read their input.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩放压缩、截图、加边框/底色、保存
 */
public class ImageUtils {

    /** 压缩图片的缓存目录 */
    public static String getImageCacheDir(Context context) {
        // Creates the "images" folder under the app cache dir on first use, and returns its
        // absolute path either way.
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static Bitmap getBitmapFromFilePath(String filePath) {
        // Empty or missing paths return null before any decoding. decodeFile can still return null
        // for unreadable data.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /** 按目标尺寸计算 2 的幂次采样率 */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved sides, divided by the current size, still reach the
            // target, so neither decoded side drops below the request. For 4000x3000 with a
            // 1000x750 target, the size goes 1, 2, 4 and stops at 4, decoding to 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** 读出图片并等比缩放到 maxWidth x maxHeight 之内 */
    public static Bitmap getScaledBitmap(Context context, String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. An
        // unreadable file leaves them non-positive, which returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The float limits are truncated to int only for choosing the sample size.
        options.inSampleSize = calculateInSampleSize(options, (int) maxWidth, (int) maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Sampling only reduces in powers of two, so this ratio does the exact fit. A 1000x750
        // decode with 800x800 limits gets min(0.8, 1.067) = 0.8 and becomes 800x600. Images
        // already inside the limits are returned as decoded and never enlarged.
        float ratio = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (ratio < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            // createScaledBitmap can return the same object, so the source is recycled only when
            // it differs from the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    /** 缩放并压缩到 destinationDirectoryPath 下的新文件；失败时返回原文件 */
    public static File compressImage(Context context, String path, float maxWidth, float maxHeight,
                                     Bitmap.CompressFormat compressFormat, int quality, String destinationDirectoryPath) {
        Bitmap bitmap = getScaledBitmap(context, path, maxWidth, maxHeight);
        if (bitmap == null) {
            // The original file is also returned when decoding fails, so the result does not show
            // whether compression happened.
            return new File(path);
        }
        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Any format other than PNG gets ".jpg". The file name is the current time in
        // milliseconds.
        String ext = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File out = new File(dir, System.currentTimeMillis() + ext);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, quality, fos);
        } catch (IOException e) {
            LogUtils.logException(e);
            return new File(path);
        } finally {
            // The scaled bitmap is recycled on every path, so only the file reaches the caller.
            bitmap.recycle();
        }
        return out;
    }

    /** 用默认参数(Compressor.getDefault)压缩 */
    public static File getCompressedImgFile(Context context, String path) {
        return Compressor.getDefault(context).compressToFile(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360, including 0 and -360, return the same instance. Other angles produce a
        // new rotated bitmap and do not recycle the input.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 把 view 当前的样子画到一张位图上 */
    public static Bitmap captureScreenByDraw(View view) {
        // Zero sizes are clamped to 1 so createBitmap accepts a view that has not been laid out;
        // such a view gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** 同 captureScreenByDraw，view 未布局时先按其布局参数测量布局 */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // UNSPECIFIED specs let the view report its natural content size. The layout at 0,0
            // then gives it real bounds before drawing.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return captureScreenByDraw(view);
    }

    /** 以 quality 保存为 JPEG */
    public static boolean saveBitmapFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first so the output stream can open the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Returns compress's own result; an I/O failure is logged and reported as false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /** 铺上底色(透明处显示为 color) */
    public static Bitmap addBgColorToBitmap(Bitmap bitmap, int color) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Filling with the color before drawing the source makes transparent source pixels show
        // that color.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }

    /** 四周加 frameWidth 宽的 color 边框 */
    public static Bitmap addFrame(Bitmap bitmap, int frameWidth, int color) {
        // A frame width below 1 is raised to 1, so even 0 gives a one-pixel border. A 100x80
        // bitmap with width 5 becomes 110x90, with the source drawn at (5,5).
        int fw = Math.max(1, frameWidth);
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + fw * 2, bitmap.getHeight() + fw * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, fw, fw, null);
        return out;
    }

    /**
     * 分享长图：去掉截图顶部 headerHeight 与底部 footerHeight，
     * 上方加一条显示 title 的标题栏，下方加一条显示应用名的底栏。
     */
    public static Bitmap joinHeaderAndFooter(Context context, Bitmap in, int headerHeight, int footerHeight, String title) {
        int width = in.getWidth();
        // top is clamped to [0, height] and bottom to at least top, so oversized crop values give
        // an empty strip rather than a negative size. With height 2000, header 200 and footer 100,
        // rows 200 to 1900 are kept: 1700 rows, plus two bands.
        int top = Math.max(0, Math.min(headerHeight, in.getHeight()));
        int bottom = Math.max(top, in.getHeight() - Math.max(0, footerHeight));
        int contentHeight = bottom - top;
        int band = PixelUtils.dp2px(56);
        Bitmap out = Bitmap.createBitmap(width, contentHeight + band * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(PixelUtils.sp2px(17));
        paint.setTextAlign(Paint.Align.CENTER);
        if (title != null) {
            // Subtracting half of descent plus ascent (ascent is negative) centers the text
            // vertically on the header band's midline.
            canvas.drawText(title, width / 2f, band / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // The source rect crops the kept strip, and the destination rect places it directly below
        // the header band at unchanged scale.
        canvas.drawBitmap(in, new Rect(0, top, width, bottom), new Rect(0, band, width, band + contentHeight), null);
        paint.setColor(Color.GRAY);
        paint.setTextSize(PixelUtils.sp2px(13));
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // The footer shows the app label, centered in the bottom band with the same vertical
        // centering.
        canvas.drawText(appName.toString(), width / 2f,
                band + contentHeight + band / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return out;
    }

    /** 圆角纯色背景，按下时换成 pressedColor */
    public static StateListDrawable getStateListDrawable(int normalColor, int pressedColor, int radius) {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(normalColor);
        normal.setCornerRadius(radius);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the empty catch-all set must be
        // added after the pressed state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
