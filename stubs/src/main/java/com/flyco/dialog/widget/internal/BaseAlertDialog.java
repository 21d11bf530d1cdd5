/*
 * Stand-in for com.flyco.dialog.widget.internal.BaseAlertDialog (Flyco dialog library, not served
 * by a registry): an alert with a title, a content text and one to three buttons, all plain
 * TextViews. btnText, btnTextSize, btnTextColor and setOnBtnClickL take their values in the order
 * left, right, middle; btnNum(1) shows the left button only, btnNum(2) left and right. A button
 * without a listener dismisses the dialog.
 */
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Builds a white rounded card: a bold title, the content text, a one-pixel divider and a row of
 * three equal-width buttons laid out left, middle, right. The setters only store values, and
 * setUiBeforShow copies them into the views on every show, hiding the right button when btnNum is
 * below 2 and the middle one when it is below 3. A button click runs that button's listener if one
 * is set and otherwise dismisses, so a listener that wants the dialog closed must call dismiss
 * itself.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected LinearLayout mLlBtns;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnRight;
    protected TextView mTvBtnMiddle;

    protected String mTitle = "温馨提示";
    protected boolean mIsTitleShow = true;
    protected String mContent;
    protected int mContentGravity = Gravity.CENTER;
    protected float mContentTextSize = 15f;
    protected int mBtnNum = 2;
    protected String mBtnLeftText = "取消";
    protected String mBtnRightText = "确定";
    protected String mBtnMiddleText = "继续";
    protected int mBtnLeftTextColor = Color.parseColor("#8a000000");
    protected int mBtnRightTextColor = Color.parseColor("#8a000000");
    protected int mBtnMiddleTextColor = Color.parseColor("#8a000000");
    protected float mBtnLeftTextSize = 15f;
    protected float mBtnRightTextSize = 15f;
    protected float mBtnMiddleTextSize = 15f;
    protected OnBtnClickL mOnBtnLeftClickL;
    protected OnBtnClickL mOnBtnRightClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;

    public BaseAlertDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        mLlContainer = new LinearLayout(mContext);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mLlContainer.setBackground(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));

        mTvTitle = new TextView(mContext);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setPadding(dp2px(15), dp2px(15), dp2px(15), 0);
        mLlContainer.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvContent = new TextView(mContext);
        mTvContent.setTextColor(Color.parseColor("#666666"));
        mTvContent.setPadding(dp2px(15), dp2px(12), dp2px(15), dp2px(15));
        mLlContainer.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#DCDCDC"));
        mLlContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        mTvBtnLeft = newButton();
        mTvBtnMiddle = newButton();
        mTvBtnRight = newButton();
        mLlBtns.addView(mTvBtnLeft, buttonParams());
        mLlBtns.addView(mTvBtnMiddle, buttonParams());
        mLlBtns.addView(mTvBtnRight, buttonParams());
        mLlContainer.addView(mLlBtns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45)));

        mTvBtnLeft.setOnClickListener(v -> onButtonClick(mOnBtnLeftClickL));
        mTvBtnRight.setOnClickListener(v -> onButtonClick(mOnBtnRightClickL));
        mTvBtnMiddle.setOnClickListener(v -> onButtonClick(mOnBtnMiddleClickL));
        return mLlContainer;
    }

    private TextView newButton() {
        TextView button = new TextView(mContext);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }

    private LinearLayout.LayoutParams buttonParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    }

    private void onButtonClick(OnBtnClickL listener) {
        if (listener != null) {
            listener.onBtnClick();
        } else {
            dismiss();
        }
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvContent.setGravity(mContentGravity);
        mTvContent.setText(mContent);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);

        mTvBtnLeft.setText(mBtnLeftText);
        mTvBtnRight.setText(mBtnRightText);
        mTvBtnMiddle.setText(mBtnMiddleText);
        mTvBtnLeft.setTextColor(mBtnLeftTextColor);
        mTvBtnRight.setTextColor(mBtnRightTextColor);
        mTvBtnMiddle.setTextColor(mBtnMiddleTextColor);
        mTvBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnLeftTextSize);
        mTvBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnRightTextSize);
        mTvBtnMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnMiddleTextSize);

        mTvBtnLeft.setVisibility(View.VISIBLE);
        mTvBtnRight.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
        mTvBtnMiddle.setVisibility(mBtnNum >= 3 ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unchecked")
    public T title(String title) {
        mTitle = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T content(String content) {
        mContent = content;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T contentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return (T) this;
    }

    /** Content text size in sp. */
    @SuppressWarnings("unchecked")
    public T contentTextSize(float contentTextSizeSp) {
        mContentTextSize = contentTextSizeSp;
        return (T) this;
    }

    /** How many buttons show, 1 to 3. */
    @SuppressWarnings("unchecked")
    public T btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        mBtnNum = btnNum;
        return (T) this;
    }

    /** Button texts: left; left, right; or left, right, middle. */
    @SuppressWarnings("unchecked")
    public T btnText(String... btnTexts) {
        if (btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalStateException(" range of param btnTexts length is [1,3]!");
        }
        // A shorter array leaves the later buttons' texts as they were, so btnText("OK") with
        // btnNum(1) gives a single OK button.
        mBtnLeftText = btnTexts[0];
        if (btnTexts.length >= 2) {
            mBtnRightText = btnTexts[1];
        }
        if (btnTexts.length == 3) {
            mBtnMiddleText = btnTexts[2];
        }
        return (T) this;
    }

    /** Button text colors, in the order of btnText. */
    @SuppressWarnings("unchecked")
    public T btnTextColor(int... btnTextColors) {
        if (btnTextColors.length < 1 || btnTextColors.length > 3) {
            throw new IllegalStateException(" range of param textColors length is [1,3]!");
        }
        mBtnLeftTextColor = btnTextColors[0];
        if (btnTextColors.length >= 2) {
            mBtnRightTextColor = btnTextColors[1];
        }
        if (btnTextColors.length == 3) {
            mBtnMiddleTextColor = btnTextColors[2];
        }
        return (T) this;
    }

    /** Button text sizes in sp, in the order of btnText. */
    @SuppressWarnings("unchecked")
    public T btnTextSize(float... btnTextSizes) {
        if (btnTextSizes.length < 1 || btnTextSizes.length > 3) {
            throw new IllegalStateException(" range of param btnTextSizes length is [1,3]!");
        }
        mBtnLeftTextSize = btnTextSizes[0];
        if (btnTextSizes.length >= 2) {
            mBtnRightTextSize = btnTextSizes[1];
        }
        if (btnTextSizes.length == 3) {
            mBtnMiddleTextSize = btnTextSizes[2];
        }
        return (T) this;
    }

    /** Button listeners, in the order of btnText. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        // Listeners are read at click time, so setting them after show still takes effect; unlike
        // the other setters this returns nothing and ends a chain.
        if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3) {
            throw new IllegalStateException(" range of param onBtnClickLs length is [1,3]!");
        }
        mOnBtnLeftClickL = onBtnClickLs[0];
        if (onBtnClickLs.length >= 2) {
            mOnBtnRightClickL = onBtnClickLs[1];
        }
        if (onBtnClickLs.length == 3) {
            mOnBtnMiddleClickL = onBtnClickLs[2];
        }
    }
}
