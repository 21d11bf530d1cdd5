/*
 * Supplies TagFlowLayout with items: the layout reads getCount and getItem, and the subclass's
 * getView builds one tag per position.
 */
package la.xinghui.hailuo.ui.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器：子类为每个数据项生成一个标签 View。
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        // A null list becomes an empty list, so getCount then returns 0.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
