/*
 * Wraps an existing screen, fragment view or plain view in a LoadingAndRetryLayout by putting the
 * layout in the view's place in its parent. It then hands the retry, empty and loading pages and
 * the layout itself to the listener before showing the content. After construction, the show
 * methods simply forward to the layout.
 */
package com.avoscloud.leanchatlib.loadandretry;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 给页面或视图套上 LoadingAndRetryLayout，统一切换加载中、重试、空页面、内容。
 * generate 接受 Activity(包住其内容视图)、Fragment(包住其根视图) 或任意已有父容器的 View。
 */
public class LoadingAndRetryManager {

    private final LoadingAndRetryLayout layout;

    public static LoadingAndRetryManager generate(Object activityOrFragmentOrView, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(activityOrFragmentOrView, listener);
    }

    public LoadingAndRetryManager(Object activityOrFragmentOrView, OnLoadingAndRetryListener listener) {
        ViewGroup contentParent;
        View oldContent;
        // For an Activity the wrapped view is the first child of the window's content frame, so
        // setContentView must already have run.
        if (activityOrFragmentOrView instanceof Activity) {
            Activity activity = (Activity) activityOrFragmentOrView;
            contentParent = activity.findViewById(android.R.id.content);
            oldContent = contentParent.getChildAt(0);
        } else if (activityOrFragmentOrView instanceof Fragment) {
            oldContent = ((Fragment) activityOrFragmentOrView).getView();
            contentParent = (ViewGroup) oldContent.getParent();
        } else if (activityOrFragmentOrView instanceof View) {
            oldContent = (View) activityOrFragmentOrView;
            contentParent = (ViewGroup) oldContent.getParent();
        } else {
            throw new IllegalArgumentException("the argument's type must be Activity, Fragment or View");
        }
        layout = new LoadingAndRetryLayout(oldContent.getContext());
        // A view with no parent is wrapped without being placed anywhere, so the caller has to
        // attach getLayout() itself.
        if (contentParent != null) {
            // The layout takes the old view's index and layout params, so siblings and sizing stay
            // the same; the old view is removed before it goes inside the layout because a view
            // can have only one parent.
            int index = contentParent.indexOfChild(oldContent);
            ViewGroup.LayoutParams lp = oldContent.getLayoutParams();
            contentParent.removeView(oldContent);
            contentParent.addView(layout, index, lp);
        }
        layout.setContentView(oldContent);
        if (listener != null) {
            listener.setRetryEvent(layout.getRetryView());
            listener.setEmptyEvent(layout.getEmptyView());
            listener.setLoadingEvent(layout.getLoadingView());
            listener.showHeader(layout);
        }
        // Starts on the content, so a wrapped screen looks unchanged until a state is requested.
        layout.showContent();
    }

    public LoadingAndRetryLayout getLayout() {
        return layout;
    }

    public void showLoading() {
        layout.showLoading();
    }

    public void showRetry() {
        layout.showRetry();
    }

    public void showRetry(String message) {
        layout.setRetryText(message);
        layout.showRetry();
    }

    public void showEmpty() {
        layout.showEmpty();
    }

    public void showEmpty(int textRes) {
        // textRes is a string resource id, resolved through the layout's context.
        layout.setEmptyText(layout.getContext().getString(textRes));
        layout.showEmpty();
    }

    public void showContent() {
        layout.showContent();
    }
}
