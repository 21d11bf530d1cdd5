/*
 * Stand-in for com.flyco.banner.widget.Banner.BaseIndicatorBanner (Flyco banner library, not served
 * by a registry): a banner view that holds its source list and an auto-scroll switch; it draws
 * nothing itself. E is the item type, T the concrete banner.
 */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends RelativeLayout {
    protected List<E> mDatas = new ArrayList<>();
    protected boolean mIsIndicatorShow = true;
    protected boolean mIsAutoScrollEnable = true;
    protected boolean mIsScrolling;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorShow(boolean isIndicatorShow) {
        mIsIndicatorShow = isIndicatorShow;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setAutoScrollEnable(boolean isAutoScrollEnable) {
        mIsAutoScrollEnable = isAutoScrollEnable;
        return (T) this;
    }

    /** Whether the pages wrap around: only with more than one item. */
    public boolean isLoopViewPager() {
        return mDatas.size() > 1;
    }

    public void startScroll() {
        mIsScrolling = mIsAutoScrollEnable && isLoopViewPager();
    }

    public void pauseScroll() {
        mIsScrolling = false;
    }
}
