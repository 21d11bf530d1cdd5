/*
 * Base single-layout RecyclerView adapter: every row inflates layoutId, and subclasses fill it in
 * convert with the item and its position. bindList keeps datas, data and dataList pointing at one
 * list. setData swaps in a private copy, so later edits to the argument don't reach the adapter.
 * Each edit method changes data and sends the matching fine-grained notify call.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：每行用 layoutId 生成，子类在 convert 里绑定数据。
 * 数据列表 datas 不为 null；构造时传入的列表会被直接使用。
 */
public abstract class BaseRecvQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    /** datas、data、dataList 是同一个列表；基类方法都读 data，子类可以直接换掉 data */
    protected List<T> datas;
    protected List<T> data;
    protected List<T> dataList;
    protected int layoutId;
    protected OnItemClickListener onItemClickListener;
    protected BaseRecycerViewAdapter.OnItemLongClickListener onItemLongClickListener;

    /**
     * Starts with no context and layout id 0. The context is then taken from the parent in
     * onCreateViewHolder, and a subclass must set layoutId or override onCreateViewHolder before
     * any row is created.
     */
    public BaseRecvQuickAdapter() {
        this(null, null, 0);
    }

    public BaseRecvQuickAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        bindList(datas == null ? new ArrayList<>() : datas);
        this.layoutId = layoutId;
    }

    private void bindList(List<T> list) {
        this.datas = list;
        this.data = list;
        this.dataList = list;
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (onItemClickListener != null) {
            // The click reads the holder's current adapter position at click time, not the bound
            // position, so clicks stay correct after inserts or removals without a rebind.
            // NO_POSITION covers a holder that is being removed.
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, holder, pos);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClick(this, holder, pos);
                }
                return true;
            });
        }
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getDatas() {
        return data;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 替换全部数据并刷新；传 null 等于清空。
     */
    public void setData(List<T> list) {
        // Passing the adapter's own list skips the copy and only refreshes. Any other list,
        // including null, is copied into a fresh ArrayList, so later changes to the caller's list
        // don't affect the rows.
        if (list != data) {
            List<T> copy = new ArrayList<>();
            if (list != null) {
                copy.addAll(list);
            }
            bindList(copy);
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<T> list) {
        setData(list);
    }

    public void addAll(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * 在 position 处插入一批数据（如往前翻页加载的历史消息）。
     */
    public void addAll(int position, List<T> list) {
        if (list != null && !list.isEmpty()) {
            // position is a data index. For example, addAll(0, older) with 3 older items fills
            // positions 0 to 2 and shifts existing rows down by 3.
            data.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addItem(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound because their convert position has shifted.
            // For example, removing 2 of 5 leaves 4 items and rebinds positions 2 and 3.
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseRecycerViewAdapter.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** 用 item 换掉 position 处的条目并刷新该行 */
    public void replaceItem(int position, T item) {
        // Throws on an invalid position, unlike removeItem, which checks bounds first.
        data.set(position, item);
        notifyItemChanged(position);
    }
}
