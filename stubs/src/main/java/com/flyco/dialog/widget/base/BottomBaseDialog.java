/*
 * Stand-in for com.flyco.dialog.widget.base.BottomBaseDialog (Flyco dialog library, not served by
 * a registry): a full-width sheet at the bottom of the window that slides up on show.
 */
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Pins the content to the window bottom and, on show, slides it up from mMaxHeight pixels below.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BottomTopBaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop.setGravity(Gravity.BOTTOM);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", mMaxHeight, 0));
            }
        };
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, mMaxHeight));
            }
        };
    }
}
