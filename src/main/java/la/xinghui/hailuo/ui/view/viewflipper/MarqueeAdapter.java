/*
 * Supplies the rows of a VMarqueeView from its own copy of the caller's list. setData replaces
 * that copy and then runs the callback VMarqueeView registered, which rebuilds every row by
 * reading getCount and getView.
 */
package la.xinghui.hailuo.ui.view.viewflipper;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * VMarqueeView 的数据适配器：每条数据生成一行 View，数据变化后 VMarqueeView 重新填充。
 */
public abstract class MarqueeAdapter<T> {
    protected List<T> data;
    private Runnable onChanged;

    public MarqueeAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(ViewGroup parent, int position);

    public void setData(List<T> list) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public void refreshData(List<T> list) {
        setData(list);
    }

    /**
     * Package-private, so only the view in this package registers. A later call replaces the
     * earlier callback.
     */
    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }
}
