/*
 * Base adapter for subclasses that create and bind their own holders. It keeps the context, one
 * inflater under two names and one data list under five names, and offers list edits with matching
 * notify calls. Row click and long-click handling is installed only when a subclass calls
 * super.onBindViewHolder, and it reports the live adapter position.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存 context、inflater 和数据列表，子类自己实现 onCreateViewHolder / onBindViewHolder。
 */
public abstract class BaseRecycerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected LayoutInflater layoutInflater;
    /** list、dataList、data、datas、items 是同一个列表 */
    protected List<T> list;
    protected List<T> dataList;
    protected List<T> data;
    protected List<T> datas;
    protected List<T> items;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position);
    }

    public BaseRecycerViewAdapter(Context context, List<T> list) {
        this.context = context;
        // A null context leaves both inflater fields null, so subclasses must not inflate through
        // them in that case.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
            this.layoutInflater = inflater;
        }
        bindList(list == null ? new ArrayList<>() : list);
    }

    private void bindList(List<T> l) {
        this.list = l;
        this.dataList = l;
        this.data = l;
        this.datas = l;
        this.items = l;
    }

    /**
     * 子类调用 super.onBindViewHolder 时把整行的点击、长按交给设置的监听。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (onItemClickListener != null) {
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
                // Returning true consumes the long press so no normal click follows it.
                return true;
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads dataList while the other methods read list; they are equal as long as only
        // bindList assigns them.
        return dataList.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    public List<T> getDataList() {
        return list;
    }

    public List<T> getData() {
        return list;
    }

    /**
     * 替换全部数据并刷新。
     */
    public void setData(List<T> data) {
        // A call with the same list only refreshes. Otherwise the input, or an empty list for
        // null, is copied, so the caller keeps ownership of its list.
        if (data != list) {
            List<T> copy = new ArrayList<>();
            if (data != null) {
                copy.addAll(data);
            }
            bindList(copy);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = list.size();
            list.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * 在 position 处插入一项并刷新。
     */
    public void addItem(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
        // Rows from position to the end are rebound so holders that rely on position get fresh
        // values. For example, inserting at 1 into 3 items rebinds positions 1 to 3.
        notifyItemRangeChanged(position, list.size() - position);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
            // For example, removing position 0 from 3 items rebinds the remaining positions 0 and
            // 1.
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
