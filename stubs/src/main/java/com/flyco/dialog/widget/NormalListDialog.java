/*
 * Stand-in for com.flyco.dialog.widget.NormalListDialog (Flyco dialog library, not served by a
 * registry): a centred dialog with an optional title over a list of text rows; a row click goes to
 * the OnOperItemClickL with the row's position.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.dialog.widget.internal.ItemListAdapter;

/**
 * Builds a white rounded panel, 80% of the screen wide, with a bold title over a ListView of the
 * items. The setters store row style and listener, and setUiBeforShow pushes them into the
 * ItemListAdapter on each show; setOnOperItemClickL also updates an adapter that is already built.
 */
public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final String[] mItems;
    private TextView mTvTitle;
    private ListView mLv;
    private ItemListAdapter mAdapter;

    private String mTitle = "提示";
    private boolean mIsTitleShow = true;
    private int mItemTextColor = Color.parseColor("#303030");
    private float mItemTextSize = 15f;
    private float mItemHeight = 48f;
    private float mDividerHeight = 0.8f;
    private OnOperItemClickL mOnOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items;
        widthScale(0.8f);
    }

    @Override
    public View onCreateView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTvTitle.setPadding(dp2px(18), dp2px(10), 0, dp2px(10));
        container.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLv = new ListView(mContext);
        mAdapter = new ItemListAdapter(mContext, mItems, mLv);
        container.addView(mLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mLv.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        mLv.setDividerHeight(dp2px(mDividerHeight));
        mAdapter.itemTextColor = mItemTextColor;
        mAdapter.itemTextSizeSp = mItemTextSize;
        mAdapter.itemHeightPx = dp2px(mItemHeight);
        mAdapter.onOperItemClickL = mOnOperItemClickL;
        mLv.setAdapter(mAdapter);
    }

    public NormalListDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalListDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalListDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        return this;
    }

    /** Row text size in sp. */
    public NormalListDialog itemTextSize(float itemTextSize) {
        mItemTextSize = itemTextSize;
        return this;
    }

    /** Row height in dp. */
    public NormalListDialog itemHeight(float itemHeight) {
        mItemHeight = itemHeight;
        return this;
    }

    /** Divider height in dp. */
    public NormalListDialog dividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
        if (mAdapter != null) {
            mAdapter.onOperItemClickL = onOperItemClickL;
        }
    }
}
