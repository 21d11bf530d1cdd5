/*
 * Pull-to-refresh container that adds nothing to PtrClassicFrameLayout; its three constructors,
 * for code, XML inflation and a default style attribute, pass straight to the superclass.
 */
package la.xinghui.ptr_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 应用里用的下拉刷新容器，行为同 PtrClassicFrameLayout。
 */
public class YunjiPtrFrameLayout extends PtrClassicFrameLayout {

    public YunjiPtrFrameLayout(Context context) {
        super(context);
    }

    public YunjiPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YunjiPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
