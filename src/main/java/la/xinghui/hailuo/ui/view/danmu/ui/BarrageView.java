/*
 * Shows queued danmu items one at a time, spaced by Options.interval, each sliding right to left
 * across the view. A single main-thread Handler post at a time pulls the next item: schedule()
 * posts, and showNext() polls the adapter, builds and places the view, animates it, then
 * reschedules if more are waiting. The adapter's added callback restarts scheduling when new items
 * arrive. Attach and detach gate all posting, and in loop mode items are re-queued when their
 * animation ends.
 */
package la.xinghui.hailuo.ui.view.danmu.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import la.xinghui.hailuo.ui.view.danmu.adapter.BaseRecyclerAdapter;

/**
 * 弹幕层：按 Options 的间隔从适配器队列里取弹幕，放在若干行中的一行，从右向左飘过。
 */
public class BarrageView extends FrameLayout {

    /**
     * 弹幕参数：gravity 0 全屏分行、1 靠上、2 靠下；interval 两条之间的最小间隔（毫秒）；
     * speed 每秒移动的像素数及随机浮动范围；mode 0 只显示一遍、1 循环；clickable 弹幕能否点击。
     */
    public static class Options {
        /**
         * Gravity 1, the default, falls through to the last branch in showNext, which stacks lines
         * from the top by item height.
         */
        int gravity = 1;
        long interval = 500;
        int speed = 200;
        int speedRange = 0;
        int mode = 0;
        boolean clickable = false;
        /**
         * Number of rows items rotate through. Values below 1 are treated as 1.
         */
        int lines = 3;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int range) {
            this.speed = speed;
            this.speedRange = range;
            return this;
        }

        public Options setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Options setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Options setLines(int lines) {
            this.lines = lines;
            return this;
        }
    }

    private Options options = new Options();
    /**
     * Raw type, so polled items are handled as Object.
     */
    private BaseRecyclerAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Row for the next item, cycling 0..lines-1. With 3 lines the rows go 0, 1, 2, 0, 1, …
     */
    private int nextLine = 0;
    /**
     * True while a showNext post is waiting. It prevents stacking several posts when many items
     * arrive at once.
     */
    private boolean scheduled = false;
    private boolean attached = false;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    /**
     * Hooks the adapter so each new item triggers schedule. Any items already queued start too,
     * but only once the view is attached.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnItemAddedListener(this::schedule);
            schedule();
        }
    }

    /**
     * Nothing is posted while detached. onAttachedToWindow picks the queue back up.
     */
    private void schedule() {
        if (!scheduled && attached) {
            scheduled = true;
            handler.postDelayed(this::showNext, options.interval);
        }
    }

    private void showNext() {
        // Cleared first so the schedule() calls below and from the adapter can post again.
        scheduled = false;
        if (adapter == null || !adapter.hasPending()) {
            return;
        }
        Object item = adapter.poll();
        // createItemView sets a click listener, which turns clickable on. This line then applies
        // the option's value.
        View itemView = adapter.createItemView(this, item);
        itemView.setClickable(options.clickable);
        addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Measured unconstrained before any layout pass, so its natural size is known for the row
        // and travel distance calculations below.
        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = itemView.getMeasuredHeight();
        int itemWidth = itemView.getMeasuredWidth();
        // Rows are assigned round-robin without checking whether earlier items in that row have
        // cleared.
        int lines = Math.max(1, options.lines);
        int line = nextLine;
        nextLine = (nextLine + 1) % lines;
        float top;
        // Bottom gravity counts rows up from the bottom edge. For example, with a height of 600,
        // an item height of 50 and row 1, the top is 600 - 50*2 = 500.
        if (options.gravity == 2) {
            top = getHeight() - itemHeight * (line + 1);
        } else if (options.gravity == 0 && getHeight() > 0) {
            top = (getHeight() / (float) lines) * line;
        } else {
            top = itemHeight * line;
        }
        // Negative values, such as a bottom row taller than the view, are clamped to the top edge.
        itemView.setTranslationY(Math.max(0, top));
        // Starts just past the right edge and ends when the item's right side has passed the left
        // edge.
        float from = getWidth();
        float to = -itemWidth;
        // Speed is the base plus a random extra in [0, speedRange), in pixels per second.
        int speed = options.speed + (options.speedRange > 0 ? (int) (Math.random() * options.speedRange) : 0);
        // Duration is distance over speed. For example, a width of 1080, an item width of 200 and
        // a speed of 200 give 1280*1000/200 = 6400 ms. Both the speed and the result are kept at
        // least 1.
        long duration = (long) ((from - to) * 1000 / Math.max(1, speed));
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, duration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(itemView);
                // In loop mode the finished item is queued again. addItem then fires the added
                // listener, which schedules the next round, unless the adapter has been released.
                if (options.mode == 1 && adapter != null) {
                    adapter.addItem(item);
                }
            }
        });
        animator.start();
        // If the queue is empty now, scheduling resumes only when the adapter reports a new item.
        if (adapter.hasPending()) {
            schedule();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (adapter != null && adapter.hasPending()) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the waiting post. scheduled is reset so reattaching can post again. Animations
        // already running are left alone.
        handler.removeCallbacksAndMessages(null);
        scheduled = false;
    }
}
