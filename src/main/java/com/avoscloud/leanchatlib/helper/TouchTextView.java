/*
 * Decides for each touch whether it lands on a ClickableSpan of the given spannable, claiming the
 * gesture only then and firing that span's onClick on release.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView 的触摸监听：只在按到可点击文字时处理（抬起时调用它的 onClick），
 * 其它位置的触摸交还给 TextView，整行的点击、长按照常工作。
 */
public class TouchTextView implements View.OnTouchListener {
    private final Spannable spannable;

    public TouchTextView(Spannable spannable) {
        this.spannable = spannable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        int action = event.getAction();
        // Only down and up are examined; moves and cancels return false and go to the TextView.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        TextView widget = (TextView) v;
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts view coordinates to layout coordinates, e.g. a tap at x=50 with 10px left
        // padding and no scroll becomes x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character, so taps in the blank space beside
        // a short line are rejected here instead of hitting its edge character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = spannable.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        // Consuming the down event is what makes the matching up event arrive here; when several
        // spans overlap, only the first one's onClick runs.
        return true;
    }
}
