/*
 * Fixes the footer adapter's holder type to ItemViewHelper, so subclasses only implement convert.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleListAdapter<T> extends FooterListAdapter<T, ItemViewHelper> {

    public SimpleListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ItemViewHelper createViewHolder(int position, View currentView, ViewGroup parent) {
        return ItemViewHelper.obtain(context, currentView, parent, layoutId, position);
    }
}
