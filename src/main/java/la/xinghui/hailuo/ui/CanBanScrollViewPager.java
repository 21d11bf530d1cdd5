/*
 * canScroll gates both touch hooks. When it is false the pager neither intercepts nor consumes
 * touches, so they go to the children or the parent instead.
 */
package la.xinghui.hailuo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止手势翻页的 ViewPager（如录音时），setCurrentItem 仍然有效。
 */
public class CanBanScrollViewPager extends ViewPager {
    private boolean canScroll = true;

    public CanBanScrollViewPager(Context context) {
        super(context);
    }

    public CanBanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, super is not called at all when scrolling is off, so
        // ViewPager sees no part of the gesture.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
