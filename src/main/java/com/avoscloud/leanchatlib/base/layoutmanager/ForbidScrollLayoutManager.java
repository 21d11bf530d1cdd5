/*
 * A LinearLayoutManager whose vertical scrolling can be switched off; canScrollVertically reports
 * false while enableScroll is false and otherwise follows the orientation.
 */
package com.avoscloud.leanchatlib.base.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭纵向滚动的 LinearLayoutManager
 */
public class ForbidScrollLayoutManager extends LinearLayoutManager {

    private boolean enableScroll = true;

    public ForbidScrollLayoutManager(Context context) {
        super(context);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return enableScroll && super.canScrollVertically();
    }
}
