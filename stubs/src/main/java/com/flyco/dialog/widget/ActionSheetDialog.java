/*
 * Stand-in for com.flyco.dialog.widget.ActionSheetDialog (Flyco dialog library, not served by a
 * registry): a bottom sheet with an optional title, a list of text rows and a cancel row; a row
 * click goes to the OnOperItemClickL with the row's position, cancel dismisses.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.flyco.dialog.widget.internal.ItemListAdapter;

/**
 * Builds a bottom sheet: a rounded panel with the title above a ListView of the items, and below
 * it a separate rounded cancel row whose click only dismisses. The setters just store values, and
 * setUiBeforShow copies them into the views and the ItemListAdapter on every show, so a change
 * made while the sheet is open appears on the next show. setOnOperItemClickL is the one setter
 * that also writes straight into the adapter once onCreateView has built it.
 */
public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private TextView mTvTitle;
    private ListView mLv;
    private TextView mTvCancel;
    private ItemListAdapter mAdapter;

    private String mTitle = "提示";
    private boolean mIsTitleShow = true;
    private float mTitleTextSize = 14.5f;
    private int mItemTextColor = Color.parseColor("#44A2FF");
    private float mItemTextSize = 17.5f;
    private float mItemHeight = 48f;
    private float mDividerHeight = 0.8f;
    private String mCancelText = "取消";
    private float mCancelTextSize = 17.5f;
    private OnOperItemClickL mOnOperItemClickL;

    /** animateView: a view of the screen behind the sheet that the real library animates; unused here. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
        mAnimateView = animateView;
    }

    @Override
    public View onCreateView() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dp2px(8), 0, dp2px(8), dp2px(8));

        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ddffffff"), dp2px(5)));

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        sheet.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLv = new ListView(mContext);
        mAdapter = new ItemListAdapter(mContext, mItems, mLv);
        sheet.addView(mLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvCancel = new TextView(mContext);
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setTextColor(Color.parseColor("#44A2FF"));
        mTvCancel.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ddffffff"), dp2px(5)));
        mTvCancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        cancelParams.topMargin = dp2px(7);
        container.addView(mTvCancel, cancelParams);
        return container;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvCancel.setText(mCancelText);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
        mLv.setDivider(new ColorDrawable(Color.parseColor("#D7D7D9")));
        mLv.setDividerHeight(dp2px(mDividerHeight));
        mAdapter.itemTextColor = mItemTextColor;
        mAdapter.itemTextSizeSp = mItemTextSize;
        mAdapter.itemHeightPx = dp2px(mItemHeight);
        mAdapter.onOperItemClickL = mOnOperItemClickL;
        mLv.setAdapter(mAdapter);
    }

    public ActionSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    /** Title text size in sp. */
    public ActionSheetDialog titleTextSize_SP(float titleTextSizeSp) {
        mTitleTextSize = titleTextSizeSp;
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        return this;
    }

    /** Row text size in sp. */
    public ActionSheetDialog itemTextSize(float itemTextSize) {
        mItemTextSize = itemTextSize;
        return this;
    }

    /** Row height in dp. */
    public ActionSheetDialog itemHeight(float itemHeight) {
        mItemHeight = itemHeight;
        return this;
    }

    /** Divider height in dp. */
    public ActionSheetDialog dividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    /** Cancel text size in sp. */
    public ActionSheetDialog cancelTextSize(float cancelTextSize) {
        mCancelTextSize = cancelTextSize;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
        if (mAdapter != null) {
            mAdapter.onOperItemClickL = onOperItemClickL;
        }
    }
}
