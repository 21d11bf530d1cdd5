/*
 * A vertical LinearLayout that owns a GiftDispatcher and a set number of gift frames, and forwards
 * each added gift to the dispatcher. init must run before addGift, because init creates the
 * dispatcher and the frames.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GiftView extends LinearLayout {

    /**
     * Defaults to three frames. setViewCount only has an effect when it is called before init.
     */
    private int viewCount = 3;

    GiftDispatcher dispatcher ;

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addFrames() {
        for (int i = 0; i < viewCount; i++) {
            final GiftFrameLayout itemFrame = new GiftFrameLayout(getContext());
            // Frames start invisible and become visible when their person fly-in starts.
            itemFrame.setVisibility(INVISIBLE);
            dispatcher.addFrame(itemFrame);
            addView(itemFrame);
        }
    }


    public void addGift(GiftModel gift) {
        dispatcher.addGift(gift);
    }

    public void init() {
        dispatcher = new GiftDispatcher();
        setOrientation(LinearLayout.VERTICAL);
        addFrames();
    }

    /**
     * @param viewCount 不能小于1
     */
    public void setViewCount(int viewCount) {
        if (viewCount < 1) {
            throw new IllegalArgumentException("viewCount 不能小于1");
        }
        this.viewCount = viewCount;
    }
}
