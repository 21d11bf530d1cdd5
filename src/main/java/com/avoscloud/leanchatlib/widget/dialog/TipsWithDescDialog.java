/*
 * Adds a description line to TipsDialog. onCreateView inserts an empty TextView right after the
 * content text. setUiBeforShow later copies onto it the values stored by the chainable setters.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框，正文下方多一行说明文字(desc)
 */
public class TipsWithDescDialog extends TipsDialog {

    private TextView mTvDesc;
    private String mDesc;
    private int mDescGravity = Gravity.CENTER;
    private int mDescTextColor = Color.parseColor("#999999");
    private float mDescTextSize = 13f;

    public TipsWithDescDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = super.onCreateView();
        mTvDesc = new TextView(mContext);
        mTvDesc.setPadding(dp2px(15), 0, dp2px(15), dp2px(15));
        // The new view goes just below mTvContent; if mTvContent is not in the container,
        // indexOfChild gives -1 and the index becomes 0.
        int index = mLlContainer.indexOfChild(mTvContent) + 1;
        mLlContainer.addView(mTvDesc, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // The setters only store fields, so values set before the UI is applied show up here. This
        // step must follow onCreateView, or mTvDesc is still null.
        mTvDesc.setText(mDesc);
        mTvDesc.setGravity(mDescGravity);
        mTvDesc.setTextColor(mDescTextColor);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDescTextSize);
        // A null or empty desc removes the line from the layout.
        mTvDesc.setVisibility(TextUtils.isEmpty(mDesc) ? View.GONE : View.VISIBLE);
    }

    public TipsWithDescDialog desc(String desc) {
        mDesc = desc;
        return this;
    }

    public TipsWithDescDialog descGravity(int gravity) {
        mDescGravity = gravity;
        return this;
    }

    public TipsWithDescDialog descTextColor(int color) {
        mDescTextColor = color;
        return this;
    }

    public TipsWithDescDialog descTextSize(float sp) {
        mDescTextSize = sp;
        return this;
    }
}
