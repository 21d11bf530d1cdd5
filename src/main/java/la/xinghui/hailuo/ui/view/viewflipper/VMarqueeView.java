/*
 * Builds a vertical ticker on ViewFlipper: every adapter row becomes a child, and every 3000 ms
 * the next child slides up into view while the current one slides up and fades out. setAdapter
 * registers populate with the adapter, so a later setData rebuilds the children. Flipping resumes
 * only if it was running and at least two rows exist.
 */
package la.xinghui.hailuo.ui.view.viewflipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖直滚动的跑马灯：由 MarqueeAdapter 提供各行，startFlipping 后每隔几秒向上翻一行。
 */
public class VMarqueeView extends ViewFlipper {
    private static final int FLIP_INTERVAL = 3000;

    private MarqueeAdapter adapter;

    public VMarqueeView(Context context) {
        this(context, null);
    }

    public VMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // The in animation moves from one own-height below (fromY 1) to rest while fading in. The
        // out animation moves from rest to one height above (toY -1) while fading out. Both last
        // 500 ms.
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // Passing true makes the translate and the alpha share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(500);
        return set;
    }

    public MarqueeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MarqueeAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnChanged(this::populate);
        }
        populate();
    }

    private void populate() {
        // The flipping state is read before stopFlipping, since isFlipping would report false
        // afterwards and the ticker would never resume.
        boolean wasFlipping = isFlipping();
        stopFlipping();
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(this, i));
            }
        }
        if (wasFlipping && getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    public void startFlipping() {
        // With zero or one child there is nothing to swap, so flipping is refused; populate's
        // restart check mirrors this.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
