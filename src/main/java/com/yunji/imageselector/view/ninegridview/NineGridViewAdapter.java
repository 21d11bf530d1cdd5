/*
 * Holds the photo list for a NineGridView and decides what a tap does: by default it opens
 * PictureBrowseActivity at the tapped index through PictureBrowser. Subclasses can override
 * onImageItemClick to change that.
 */
package com.yunji.imageselector.view.ninegridview;

import android.content.Context;

import com.yunji.imageselector.bean.PhotoInfo;
import com.yunji.imageselector.ui.PictureBrowseActivity;
import com.yunji.imageselector.ui.PictureBrowser;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格的数据：图片列表，点击某张打开大图浏览。
 */
public class NineGridViewAdapter {

    protected final Context context;
    private final List<PhotoInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<PhotoInfo> imageInfo) {
        this.context = context;
        // A null list becomes an empty one, which NineGridView hides.
        this.imageInfo = imageInfo == null ? new ArrayList<>() : imageInfo;
    }

    public List<PhotoInfo> getImageInfo() {
        return imageInfo;
    }

    /**
     * 点击第 index 张
     */
    protected void onImageItemClick(Context context, NineGridView view, int index, List<PhotoInfo> imageInfo) {
        // The list is copied into an ArrayList because the builder takes an ArrayList and sends it
        // as a Serializable extra.
        PictureBrowser.with(context, PictureBrowseActivity.class)
                .setPhotos(new ArrayList<>(imageInfo))
                .setPosition(index)
                .start();
    }
}
