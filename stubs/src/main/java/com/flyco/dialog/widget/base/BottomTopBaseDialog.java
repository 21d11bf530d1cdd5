/*
 * Stand-in for com.flyco.dialog.widget.base.BottomTopBaseDialog (Flyco dialog library, not served
 * by a registry): a BaseDialog whose content slides in from an edge of the window. A subclass
 * names the content's in and out animations (null for none); innerAnimDuration sets their length.
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomTopBaseDialog<T extends BottomTopBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;
    protected long mInnerAnimDuration = 350;
    private BaseAnimatorSet mWindowInAs;
    private BaseAnimatorSet mWindowOutAs;

    public BottomTopBaseDialog(Context context) {
        super(context);
        widthScale(1);
    }

    /** The animation that brings the content in, or null. */
    protected abstract BaseAnimatorSet getWindowInAs();

    /** The animation that takes the content out, or null. */
    protected abstract BaseAnimatorSet getWindowOutAs();

    @SuppressWarnings("unchecked")
    public T innerAnimDuration(long innerAnimDuration) {
        this.mInnerAnimDuration = innerAnimDuration;
        return (T) this;
    }

    @Override
    protected BaseAnimatorSet getShowAnimation() {
        BaseAnimatorSet showAnim = super.getShowAnimation();
        if (showAnim != null) {
            return showAnim;
        }
        if (mWindowInAs == null) {
            mWindowInAs = getWindowInAs();
        }
        if (mWindowInAs != null) {
            mWindowInAs.duration(mInnerAnimDuration);
        }
        return mWindowInAs;
    }
}
