/*
 * Stand-in for com.flyco.banner.widget.Banner.BaseIndicatorBanner (Flyco banner library, not served
 * by a registry): a banner view that holds its source list, shows one page per item in a pager (each
 * page made by the subclass's onCreateItemView), turns the pages while auto-scroll is on and hands a
 * page tap to the item click listener with the item's position. It draws no indicator. E is the item
 * type, T the concrete banner.
 */
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends RelativeLayout {
    /** Time between two pages while auto-scrolling */
    private static final long PERIOD = 5000;

    protected List<E> mDatas = new ArrayList<>();
    protected boolean mIsIndicatorShow = true;
    protected boolean mIsAutoScrollEnable = true;
    protected boolean mIsScrolling;
    private final ViewPager mViewPager;
    private OnItemClickL mOnItemClickL;
    private final Runnable mNextPage = this::scrollToNextItem;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The page of the item at position; the concrete banner makes it. */
    public View onCreateItemView(int position) {
        return null;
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

    @SuppressWarnings("unchecked")
    public T setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
        return (T) this;
    }

    /** Whether the pages wrap around: only with more than one item. */
    public boolean isLoopViewPager() {
        return mDatas.size() > 1;
    }

    /** Shows the source's pages from the first, then turns them while auto-scroll is on. */
    public void startScroll() {
        pauseScroll();
        mViewPager.setAdapter(new ItemPagerAdapter());
        mIsScrolling = mIsAutoScrollEnable && isLoopViewPager();
        if (mIsScrolling) {
            postDelayed(mNextPage, PERIOD);
        }
    }

    public void pauseScroll() {
        mIsScrolling = false;
        removeCallbacks(mNextPage);
    }

    private void scrollToNextItem() {
        if (mIsScrolling && !mDatas.isEmpty()) {
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            postDelayed(mNextPage, PERIOD);
        }
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class ItemPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = onCreateItemView(position);
            if (page == null) {
                page = new View(getContext());
            }
            page.setOnClickListener(v -> {
                if (mOnItemClickL != null) {
                    mOnItemClickL.onItemClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
