/*
 * A PtrFrameLayout that installs the text header when it is built, so layouts need no header
 * setup.
 */
package la.xinghui.ptr_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带默认文字头部的 PtrFrameLayout。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being added in the constructor, the header comes before any inflated children, and
        // getContentView takes the first non-header child as content.
        setHeaderView(new PtrClassicDefaultHeader(context));
    }
}
