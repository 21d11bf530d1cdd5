/*
 * Wraps one inflated item view, keeps itself as that view's tag and caches child lookups by id, so
 * a recycled view yields the same helper with its cache intact. Adapters get one through obtain
 * and fill it with the chained setters.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHelper {
    private int position;

    private View convertView;


    private final SparseArray<View> views;

    protected ItemViewHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // obtain later casts this tag back, so any convertView passed to obtain must have been
        // inflated here.
        convertView.setTag(this);
    }

    /**
     * Holds whatever the adapter bound last; FooterListAdapter stores the row's item here.
     */
    Object tag;

    static ItemViewHelper obtain(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        // A null convertView means there is nothing to recycle, so a fresh layout is inflated;
        // otherwise only the stored position changes and the cached children are kept.
        if (convertView == null) {
            return new ItemViewHelper(context, parent, layoutId, position);
        } else {
            ItemViewHelper helper = (ItemViewHelper) convertView.getTag();
            helper.position = position;
            return helper;
        }
    }

    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor "
                            + "with position if you need to retrieve the position.");
        }
        return position;
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T findView(int viewId) {
        return findViewCached(viewId);
    }

    public <T extends View> T getView(int viewId) {
        return findViewCached(viewId);
    }

    /**
     * Looks up each id once per helper and reuses the cached view; a missing id is stored as null
     * and searched again next time. The cast is unchecked, so asking for the wrong view type fails
     * at the caller's assignment.
     */
    protected <T extends View> T findViewCached(int id) {
        View view = views.get(id);
        if (view==null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ItemViewHelper setImageResource(int viewId, int imageResId) {
        ImageView iv = findViewCached(viewId);
        iv.setImageResource(imageResId);
        return this;
    }

    public ItemViewHelper setText(int viewId, String text) {
        TextView tv = findViewCached(viewId);
        tv.setText(text);
        return this;
    }

    public ItemViewHelper setVisible(int id, boolean visible) {
        View v = findViewCached(id);
        // Hidden views use GONE, so they take no space in the row.
        v.setVisibility(visible? View.VISIBLE : View.GONE);
        return this;
    }
}
