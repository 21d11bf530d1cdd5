/*
 * ViewPager that can stop responding to user swipes. When locked, both touch hooks return false
 * before the pager sees the event. Otherwise they delegate to ViewPager and turn an
 * IllegalArgumentException into false.
 */
package com.avoscloud.leanchatlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 装可缩放图片的 ViewPager：多点触控缩放时 ViewPager 可能抛出 pointerIndex 越界，这里吞掉该异常。
 * setLocked(true) 时禁止手势翻页(代码翻页不受影响)。
 */
public class HackyViewPager extends ViewPager {

    private boolean isLocked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager neither intercepts nor consumes the gesture, so it goes
        // to children or stays unhandled.
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
