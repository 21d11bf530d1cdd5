package com.avoscloud.leanchatlib.loadandretry;

import android.view.View;

/**
 * LoadingAndRetryManager 的回调：给重试页、空页面绑定点击，
 * 以及在状态页生成后调整其顶部的返回栏。
 */
public abstract class OnLoadingAndRetryListener {

    /** 重试页生成后调用，通常给其中的 ll_retry_view 设置点击 */
    public abstract void setRetryEvent(View retryView);

    /** 空页面生成后调用 */
    public void setEmptyEvent(View emptyView) {
    }

    /** 加载页生成后调用 */
    public void setLoadingEvent(View loadingView) {
    }

    /** 状态布局生成后调用，可设置返回栏是否显示及返回按钮的点击 */
    public void showHeader(LoadingAndRetryLayout layout) {
    }
}
