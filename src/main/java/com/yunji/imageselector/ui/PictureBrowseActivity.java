/*
 * Shows a swipeable, full-screen pager of photos on a black background, with a "current/total"
 * label at the top; tapping a photo closes the screen. onCreate reads the PhotoInfo list and the
 * start index from the intent, falls back to an empty list when the list is missing, and wires the
 * pager so that each page change updates the label through showIndex. PhotoPagerAdapter creates a
 * PhotoDraweeView for each page on demand, loads it from the photo's large URL, and removes it
 * again when the pager drops the page.
 */
package com.yunji.imageselector.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yunji.imageselector.bean.PhotoInfo;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动切换，顶部显示“当前/总数”，单击图片关闭。
 * 图片列表在 EXTRA_PHOTOS（ArrayList&lt;PhotoInfo&gt;），起始位置在 EXTRA_POSITION。
 */
public class PictureBrowseActivity extends Activity {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_POSITION = "extra_position";

    private ArrayList<PhotoInfo> photos;
    private TextView indexView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list arrives as a Serializable extra. A null extra, which PictureBrowser sends when
        // setPhotos(null) was called, becomes an empty list.
        photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        // 16dp converted to pixels: at density 3 this gives 48px of padding on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        indexView.setPadding(padding, padding, padding, padding);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // A start position outside 0 to size-1 is ignored, so the pager stays on page 0.
        if (position >= 0 && position < photos.size()) {
            pager.setCurrentItem(position, false);
        }
        // Called directly because no page-change event fires when the pager stays on page 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int index) {
        // For index 0 of 5 photos this gives "1/5". With one photo or none the label is empty.
        indexView.setText(photos.size() > 1 ? (index + 1) + "/" + photos.size() : "");
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
            // A null large URL leaves that page blank, but it can still be tapped to close.
            String url = photos.get(position).getLargeUrl();
            if (url != null) {
                photoView.setPhotoUri(Uri.parse(url));
            }
            // A single tap, as detected by PhotoDraweeView, closes the whole browser.
            photoView.setOnPhotoTapListener((view, x, y) -> finish());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
