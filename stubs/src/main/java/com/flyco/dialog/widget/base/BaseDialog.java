/*
 * Stand-in for com.flyco.dialog.widget.base.BaseDialog (Flyco dialog library, not served by a
 * registry): a Dialog whose content comes from onCreateView(). The content sits in
 * mLlControlHeight, sized from widthScale/heightScale, inside mLlTop, which fills the window; a
 * tap on mLlTop outside the content cancels when setCanceledOnTouchOutside allows it.
 * setUiBeforShow() runs on every show(). The show animation plays on the content; dismiss() closes
 * at once (the stand-in draws nothing worth animating away).
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** Usable window height in pixels: the screen height less the status bar. */
    protected float mMaxHeight;
    /** Fills the window; its gravity places the content. */
    protected LinearLayout mLlTop;
    /** Holds the view from onCreateView and carries its size. */
    protected LinearLayout mLlControlHeight;
    protected View mOnCreateView;

    protected boolean mCancel = true;
    /** Content width as a share of the screen width; 0 wraps the content. */
    protected float mWidthScale = 0.88f;
    /** Content height as a share of mMaxHeight; 0 wraps the content. */
    protected float mHeightScale = 0f;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mDimEnabled = true;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mMaxHeight = mDisplayMetrics.heightPixels - statusBarHeight(context);
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Builds the content view. mContext, mDisplayMetrics, mLlTop and mLlControlHeight are ready. */
    public abstract View onCreateView();

    /** Called with the view onCreateView made, before it is attached. */
    public void onViewCreated(View inflate) {
    }

    /** Fills the views before each show. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        mLlTop = new LinearLayout(mContext);
        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        // Taps on the content stay in the content; only taps beside it reach mLlTop.
        mLlControlHeight.setClickable(true);

        mOnCreateView = onCreateView();
        onViewCreated(mOnCreateView);
        mLlControlHeight.addView(mOnCreateView);
        mLlTop.addView(mLlControlHeight);
        setContentView(mLlTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLlTop.setOnClickListener(v -> {
            if (mCancel) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        setUiBeforShow();
        applySize();
        BaseAnimatorSet showAnim = getShowAnimation();
        if (showAnim != null && mLlControlHeight != null) {
            showAnim.playOn(mLlControlHeight);
        }
    }

    /** The animation that show() plays on the content. */
    protected BaseAnimatorSet getShowAnimation() {
        return mShowAnim;
    }

    private void applySize() {
        if (mLlControlHeight == null) {
            return;
        }
        int width;
        if (mWidthScale == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        }
        int height;
        if (mHeightScale == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mHeightScale == 1) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = (int) (mMaxHeight * mHeightScale);
        }
        mLlControlHeight.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        this.mCancel = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /** Closes the dialog. */
    @Override
    public void dismiss() {
        superDismiss();
    }

    /** Closes the dialog without any exit animation. */
    public void superDismiss() {
        super.dismiss();
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        this.mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean isDimEnabled) {
        this.mDimEnabled = isDimEnabled;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
