/*
 * Fluent builder that starts a photo browser activity. with names the activity class, the setters
 * collect the photo list and the start index, and start packs them into the PictureBrowseActivity
 * extras. setCurrentPosition forwards to setPosition. The layout-manager, view-id and animation
 * setters keep nothing.
 */
package com.yunji.imageselector.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yunji.imageselector.bean.PhotoInfo;

import java.util.ArrayList;

/**
 * 打开大图浏览页：PictureBrowser.with(context, PictureBrowseActivity.class) 设好图片和位置后 start()。
 */
public class PictureBrowser {

    public static Builder with(Context context, Class<? extends Activity> browserClass) {
        return new Builder(context, browserClass);
    }

    public static class Builder {
        private final Context context;
        private final Class<? extends Activity> browserClass;
        /**
         * Defaults to an empty list, so start works without setPhotos.
         */
        private ArrayList<PhotoInfo> photos = new ArrayList<>();
        /**
         * Defaults to 0, the first photo.
         */
        private int position;

        Builder(Context context, Class<? extends Activity> browserClass) {
            this.context = context;
            this.browserClass = browserClass;
        }

        public Builder setPhotos(ArrayList<PhotoInfo> photos) {
            this.photos = photos;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setCurrentPosition(int position) {
            return setPosition(position);
        }

        /** 列表的 LayoutManager，用于转场动画；浏览页不做转场 */
        public Builder setLayoutManager(LinearLayoutManager layoutManager) {
            return this;
        }

        /** 列表项里图片 View 的 id，用于转场动画；浏览页不做转场 */
        public Builder setViewId(int viewId) {
            return this;
        }

        /**
         * Ignores the flag and only returns the builder so the chain continues.
         */
        public Builder setAnimated(boolean animated) {
            return this;
        }

        /**
         * Ignores the flag and only returns the builder so the chain continues.
         */
        public Builder setEnableAnimation(boolean enable) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(context, browserClass);
            // Whatever list was set is sent as is. A null list is turned into an empty list by the
            // browser.
            intent.putExtra(PictureBrowseActivity.EXTRA_PHOTOS, photos);
            intent.putExtra(PictureBrowseActivity.EXTRA_POSITION, position);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
