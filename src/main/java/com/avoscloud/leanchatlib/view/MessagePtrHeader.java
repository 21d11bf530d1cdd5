/*
 * A pull-to-refresh header for the message list that holds one 20dp ProgressBar with half that
 * size as padding above and below. The PtrUIHandler callbacks show the spinner while preparing and
 * refreshing and hide it on reset and on completion.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrUIHandler;

/**
 * 消息列表下拉加载更早消息时的头部：只有一个小的转圈
 */
public class MessagePtrHeader extends FrameLayout implements PtrUIHandler {

    private final ProgressBar progressBar;

    public MessagePtrHeader(Context context) {
        super(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        // Example: at density 3, the spinner is 60 px, the padding is 30 px, and the header is 120
        // px tall.
        int padding = size / 2;
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        // INVISIBLE keeps the spinner's space in the layout, so the header height does not change
        // when it appears.
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
    }
}
