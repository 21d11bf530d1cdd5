/*
 * Pages a list of items through a ViewPager, inflating each page from one layout through
 * ItemViewHelper and letting subclasses bind items in convert. Pages removed by destroyItem go
 * onto a stack and are popped by instantiateItem, whose obtain call reuses the helper stored in
 * the view's tag. viewCache maps positions to the pages currently attached.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class QuickPagerAdapter<T> extends PagerAdapter {
    private final SparseArray<View> viewCache;
    private final List<T> items;
    private final int layoutId;
    protected final Context context;
    private Stack<View> recycledViews;


    public QuickPagerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // Copies the given list, and null becomes an empty list, so addItem never changes the
        // caller's list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        viewCache = new SparseArray<>();
        recycledViews = new Stack<View>();
    }

    protected abstract void convert(ItemViewHelper helper, T item);

    public void addItem(T t) {
        items.add(t);
        // Tells the pager to recount pages after the append.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        if (position >= getCount()) return null;
        else return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept for reuse instead of dropped, so a later page skips inflation.
        recycledViews.push(view);
        viewCache.remove(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        // When the stack is empty, convertView stays null and obtain inflates a fresh page.
        if (recycledViews != null && !recycledViews.empty()) {
            try {
                convertView = recycledViews.pop();
            } catch (Exception e) {
            }
        }
        ItemViewHelper helper = ItemViewHelper.obtain(context, convertView, container, layoutId, position);
        convert(helper, getItem(position));

        convertView = helper.getConvertView();
        // The page view itself is the key object, which isViewFromObject compares by identity.
        container.addView(convertView, 0);
        viewCache.put(position, convertView);

        return convertView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
