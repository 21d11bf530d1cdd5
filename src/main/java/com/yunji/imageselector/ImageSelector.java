/*
 * Fluent builder for opening ImageSelectorActivity. Its setters, many of them aliases of each
 * other, adjust three fields. start turns those fields into Intent extras and launches the screen
 * for a result with REQUEST_CODE.
 */
package com.yunji.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yunji.imageselector.ui.ImageSelectorActivity;

/**
 * 图片选择入口：配置好后 start，选择页以 REQUEST_CODE 返回，
 * 选中的路径在结果 Intent 的 EXTRA_RESULT_ITEMS（ArrayList&lt;String&gt;）里。
 * 每次 getInstance()/create() 都是一份新的配置。
 */
public class ImageSelector {

    public static final int REQUEST_CODE = 1006;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    public static final String EXTRA_MULTI = "extra_multi";
    public static final String EXTRA_LIMIT = "extra_limit";
    public static final String EXTRA_SHOW_CAMERA = "extra_show_camera";

    /**
     * Defaults: single choice, up to 9 images once multi is on, and the camera entry shown.
     */
    private boolean multi = false;
    private int limit = 9;
    private boolean showCamera = true;

    public static ImageSelector getInstance() {
        return new ImageSelector();
    }

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector setMultiSelect(boolean multi) {
        this.multi = multi;
        return this;
    }

    public ImageSelector setMultiMode(boolean multi) {
        return setMultiSelect(multi);
    }

    /**
     * Inverted flag: setSingle(false) turns multi selection on.
     */
    public ImageSelector setSingle(boolean single) {
        return setMultiSelect(!single);
    }

    /**
     * 最多选几张，同时切到多选
     */
    public ImageSelector setSelectLimit(int limit) {
        this.limit = limit;
        this.multi = true;
        return this;
    }

    public ImageSelector setMaxCount(int count) {
        return setSelectLimit(count);
    }

    public ImageSelector count(int count) {
        return setSelectLimit(count);
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImageSelector showCamera(boolean showCamera) {
        return setShowCamera(showCamera);
    }

    /**
     * 裁剪比例（宽/高）；选择页不裁剪，返回原图
     */
    public ImageSelector setCrop(boolean crop, float ratio) {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity), REQUEST_CODE);
    }

    public void start(Fragment fragment) {
        // requireContext throws if the fragment is not attached to a context.
        fragment.startActivityForResult(createIntent(fragment.requireContext()), REQUEST_CODE);
    }

    public void start(android.app.Fragment fragment) {
        // The platform Fragment variant builds the Intent from its host activity.
        fragment.startActivityForResult(createIntent(fragment.getActivity()), REQUEST_CODE);
    }

    public void openSelector(Fragment fragment) {
        start(fragment);
    }

    public void openGallery(Fragment fragment) {
        start(fragment);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MULTI, multi);
        // In multi mode a limit below 1 is raised to 1: setSelectLimit(0) sends 1 and
        // setSelectLimit(5) sends 5. setSingle(true) sends 1 whatever the limit is.
        intent.putExtra(EXTRA_LIMIT, multi ? Math.max(1, limit) : 1);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        return intent;
    }
}
