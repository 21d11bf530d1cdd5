/*
 * Builder that opens a picture browser Activity chosen by the caller, with a single PhotoInfo.
 * launch wraps that photo in a list and starts the browser at index 0.
 */
package com.yunji.imageselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yunji.imageselector.bean.PhotoInfo;

import java.util.ArrayList;

/**
 * 打开单张大图：ActivityLauncher.with(activity, PictureBrowseActivity.class) 设好图片后 launch()。
 */
public class ActivityLauncher {

    public static Builder with(Activity activity, Class<? extends Activity> browserClass) {
        return new Builder(activity, browserClass);
    }

    public static class Builder {
        private final Activity activity;
        private final Class<? extends Activity> browserClass;
        private PhotoInfo photoInfo;

        Builder(Activity activity, Class<? extends Activity> browserClass) {
            this.activity = activity;
            this.browserClass = browserClass;
        }

        /** 转场动画的共享 View；浏览页不做转场 */
        public Builder setSharedView(View view) {
            return this;
        }

        public Builder setPhotoInfo(PhotoInfo photoInfo) {
            this.photoInfo = photoInfo;
            return this;
        }

        /** 只看这一张 */
        public Builder setSingleMode(boolean single) {
            return this;
        }

        public void launch() {
            ArrayList<PhotoInfo> photos = new ArrayList<>();
            // Without setPhotoInfo the list is sent empty rather than holding null.
            if (photoInfo != null) {
                photos.add(photoInfo);
            }
            Intent intent = new Intent(activity, browserClass);
            // The ArrayList of Serializable PhotoInfo goes in as a Serializable extra; the browser
            // class has to read EXTRA_PHOTOS and EXTRA_POSITION.
            intent.putExtra(PictureBrowseActivity.EXTRA_PHOTOS, photos);
            intent.putExtra(PictureBrowseActivity.EXTRA_POSITION, 0);
            // Plain startActivity, so no result comes back to the caller.
            activity.startActivity(intent);
        }
    }
}
