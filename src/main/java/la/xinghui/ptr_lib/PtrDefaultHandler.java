/*
 * Allows a pull only when the content sits at its top. PtrFrameLayout calls checkCanDoRefresh on
 * each move until pulling begins; subclasses supply the refresh callback.
 */
package la.xinghui.ptr_lib;

import android.view.View;
import android.view.ViewGroup;

/**
 * 默认的刷新回调：内容滚到顶部时才能下拉。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // A wrapper whose class name ends in Layout is checked one level down, for example a
        // FrameLayout around a RecyclerView. List views are excluded because they report their own
        // scroll.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AbsListView)
                && view.getClass().getName().endsWith("Layout")) {
            // 内容是个布局时，看它的第一个子 View
            ViewGroup group = (ViewGroup) view;
            return group.getChildCount() > 0 && group.getChildAt(0).canScrollVertically(-1);
        }
        return false;
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed exactly when the content cannot scroll further up; null content counts
        // as being at the top.
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
