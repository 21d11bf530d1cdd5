/*
 * Shows a list of items plus, when hasFooter is set, one extra row holding a centered progress
 * bar. Items use view type 0 and the footer uses type 1, so ListView recycles each kind
 * separately. Subclasses create the row holder and bind the item in convert.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional progress footer.
 */
public abstract class FooterListAdapter<T, H extends ItemViewHelper> extends BaseAdapter {

    protected final Context context;

    protected final int layoutId;

    protected boolean hasFooter = false;

    protected List<T> items;

    public FooterListAdapter(Context context, int layoutId, List<T> items) {
        // Copies the list so later changes by the caller don't reach the adapter; null becomes an
        // empty list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void convert(H helper, T item);

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    private View createFooterView(View currentView, ViewGroup parent) {
        if (currentView == null) {
            FrameLayout footerView = new FrameLayout(context);
            footerView.setForegroundGravity(Gravity.CENTER);
            footerView.addView(new ProgressBar(context));
            currentView = footerView;
        }
        return currentView;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * Keeps the given list itself rather than a copy, so clear() empties the caller's list too.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Example: three items with the footer on give four rows, and position 3 is the footer.
        return items.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public T getItem(int position) {
        // The footer position has no item, so null is returned.
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) return 1;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 rows go through createViewHolder and then convert, and the item is stored on the
        // helper as its tag.
        if (getItemViewType(position) == 0) {
            H helper = createViewHolder(position, convertView, parent);
            T t = getItem(position);
            convert(helper, t);
            helper.setTag(t);
            return helper.getConvertView();
        } else {
            // A recycled footer view is returned as is; only a null one builds a new progress
            // frame.
            return createFooterView(convertView, parent);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Keeps the footer row from being clicked or selected.
        return position < items.size();
    }


}
