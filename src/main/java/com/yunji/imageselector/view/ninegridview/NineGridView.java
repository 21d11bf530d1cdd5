/*
 * ViewGroup that shows up to nine photos from a NineGridViewAdapter as a three-column grid, or a
 * single photo sized by its aspect ratio. setAdapter creates one SimpleDraweeView for each shown
 * photo, and clicks on them go to the adapter's onImageItemClick. onMeasure computes either the
 * single-image size or the square cell size and stores it in fields that onLayout then reads.
 * onLayout places each child, and loads its URL, rewritten through the optional ImageLoader for
 * the laid-out size, only when it differs from the URL already shown.
 */
package com.yunji.imageselector.view.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yunji.imageselector.bean.PhotoInfo;

import java.util.List;

/**
 * 九宫格图片：最多 9 张，3 列；只有一张时按图片宽高比显示。
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /** 按显示大小生成缩略图地址 */
    public interface ImageLoader {
        String getThumbUrl(String url, int width, int height);
    }

    /**
     * Gap between cells: 3dp converted to pixels in the constructor.
     */
    private final int spacing;
    private ImageLoader imageLoader;
    private NineGridViewAdapter adapter;
    /**
     * Set by onMeasure and read by onLayout, so layout relies on a measure pass having run first.
     */
    private int cellSize;
    private int singleWidth;
    private int singleHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<PhotoInfo> images = adapter.getImageInfo();
        // Children are created only for the first nine photos. Each click still passes the full
        // list, so the browser can show all photos.
        int count = Math.min(images.size(), MAX_COUNT);
        // An empty list hides the whole view.
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            // The index is captured per child so that the browser opens at the tapped photo.
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, images));
            addView(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (count == 1 && adapter != null) {
            PhotoInfo info = adapter.getImageInfo().get(0);
            // Prefers photoWidth and photoHeight, and falls back to width and height when those
            // are not positive.
            int w = info.photoWidth > 0 ? info.photoWidth : info.width;
            int h = info.photoHeight > 0 ? info.photoHeight : info.height;
            singleWidth = contentWidth * 2 / 3;
            // With 900px of content, the image is 600px wide. A 1000x2000 photo would be 1200px
            // tall, so it is capped at 900. Unknown sizes give a 600x600 square.
            singleHeight = (w > 0 && h > 0) ? Math.min(singleWidth * h / w, contentWidth) : singleWidth;
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(singleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));
            height = singleHeight;
        } else if (count > 1) {
            // With 900px of content and 9px spacing, each cell is (900 - 18) / 3 = 294px.
            cellSize = (contentWidth - spacing * (COLUMNS - 1)) / COLUMNS;
            // Rounds up: 4 photos take 2 rows, laid out in columns 0, 1, 2 and then 0, not as a
            // 2x2 grid.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY));
            }
            height = rows * cellSize + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (adapter == null || count == 0) {
            return;
        }
        List<PhotoInfo> images = adapter.getImageInfo();
        for (int i = 0; i < count; i++) {
            SimpleDraweeView child = (SimpleDraweeView) getChildAt(i);
            int w = count == 1 ? singleWidth : cellSize;
            int h = count == 1 ? singleHeight : cellSize;
            // A single image has index 0, so it sits at the padding corner whatever cellSize
            // holds.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + spacing);
            child.layout(left, top, left + w, top + h);
            String url = images.get(i).getLargeUrl();
            if (url != null) {
                String shown = imageLoader != null ? imageLoader.getThumbUrl(url, w, h) : url;
                // The shown URL is kept in the tag, so repeated layouts do not reload an image
                // that is already set.
                if (!shown.equals(child.getTag())) {
                    child.setTag(shown);
                    child.setImageURI(shown);
                }
            }
        }
    }
}
