/*
 * Turns off the change animation of a RecyclerView's item animator.
 */
package com.avoscloud.leanchatlib.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * RecyclerView 相关
 */
public class RecyclerViewUtils {

    /** 关掉条目刷新时的闪烁(change 动画) */
    public static void applyNoCangeAnim(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator has this switch; a null or other animator is left unchanged.
        // With it off, updated items rebind in place without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
