/*
 * Action sheet that decides whether its cancel row shows. onCreateView keeps the root view the
 * base class builds. After the base has set up the UI, setUiBeforShow shows or hides the last
 * child of that root.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.List;

/**
 * 底部选项菜单；与 ActionSheetDialog 相比默认不显示“取消”，hideCancel(false) 可显示
 */
public class CustomSheetDialog extends ActionSheetDialog {

    private boolean hideCancel = true;
    private View rootView;

    public CustomSheetDialog(Context context, String[] items, View animateView) {
        super(context, items, animateView);
    }

    /**
     * The list is copied into an array, so later changes to the list do not reach the dialog.
     */
    public CustomSheetDialog(Context context, List<String> items, View animateView) {
        this(context, items.toArray(new String[0]), animateView);
    }

    public CustomSheetDialog hideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    @Override
    public View onCreateView() {
        rootView = super.onCreateView();
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // Skipped when the base returns a root that is not a ViewGroup.
        if (rootView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) rootView;
            View cancel = container.getChildAt(container.getChildCount() - 1);
            cancel.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        }
    }
}
