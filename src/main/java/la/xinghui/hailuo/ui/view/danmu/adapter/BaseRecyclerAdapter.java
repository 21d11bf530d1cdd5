/*
 * Holds a FIFO queue of danmu items waiting to be shown and builds a bound View for each item on
 * request. Producers call addItem or addItems. Each accepted item fires OnItemAddedListener, which
 * the display layer uses to schedule itself. The display layer drains the queue with hasPending
 * and poll, then calls createItemView. After release() the queue is empty and further adds are
 * ignored.
 */
package la.xinghui.hailuo.ui.view.danmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕适配器：addItem 把弹幕放进待显示队列，BarrageView 按节奏取出，用 getLayoutId 的布局
 * 和 createViewHolder 生成一条弹幕 View。点击弹幕回调 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> {

    public interface OnItemClickListener<T> {
        void onItemClick(ItemViewHolder<T> holder, T item);
    }

    /**
     * 队列里有新弹幕时通知 BarrageView。
     */
    public interface OnItemAddedListener {
        void onItemAdded();
    }

    /**
     * Subclasses fill the view in bindItem. bind stores the item first, so getItem already returns
     * it while bindItem runs.
     */
    public abstract static class ItemViewHolder<T> extends RecyclerView.ViewHolder {
        protected T item;
        protected View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        void bind(T item) {
            this.item = item;
            bindItem(item);
        }

        public T getItem() {
            return item;
        }

        protected abstract void bindItem(T item);
    }

    protected Context context;
    /**
     * Pending items in arrival order; poll removes from the head.
     */
    private final LinkedList<T> pending = new LinkedList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemAddedListener onItemAddedListener;
    private boolean released = false;

    /**
     * Items passed to the constructor are queued directly without firing OnItemAddedListener,
     * which usually is not set yet anyway.
     */
    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.context = context;
        if (data != null) {
            pending.addAll(data);
        }
    }

    protected abstract ItemViewHolder<T> createViewHolder(View itemView, int viewType);

    public abstract int getLayoutId(T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemAddedListener(OnItemAddedListener listener) {
        this.onItemAddedListener = listener;
    }

    public void addItem(T item) {
        // After release, and for null items, nothing is queued and no listener fires.
        if (released || item == null) {
            return;
        }
        pending.add(item);
        if (onItemAddedListener != null) {
            onItemAddedListener.onItemAdded();
        }
    }

    /**
     * Adds one item at a time, so the added listener fires once per item. BarrageView's schedule
     * collapses those repeated calls into a single pending post.
     */
    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        for (T item : items) {
            addItem(item);
        }
    }

    public boolean hasPending() {
        return !pending.isEmpty();
    }

    /**
     * 取出下一条弹幕，队列为空时返回 null。
     */
    public T poll() {
        return pending.poll();
    }

    /**
     * 为一条弹幕生成并绑定 View。
     */
    public View createItemView(ViewGroup parent, T item) {
        // Uses the adapter's context when set, otherwise the parent's. The view is inflated with
        // the parent's layout params but not attached, so the caller must add it.
        View itemView = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(getLayoutId(item), parent, false);
        // The view type is always 0 here. Subclasses choose a layout per item through getLayoutId
        // instead.
        ItemViewHolder<T> holder = createViewHolder(itemView, 0);
        holder.bind(item);
        // Setting a click listener makes the view clickable. BarrageView therefore calls
        // setClickable after this method to apply its own clickable option.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder, item);
            }
        });
        return itemView;
    }

    public List<T> getPendingItems() {
        // Returns a snapshot copy, so changing the result does not touch the queue.
        return new ArrayList<>(pending);
    }

    /**
     * 页面销毁时调用：清空队列，之后不再接收弹幕。
     */
    public void release() {
        released = true;
        pending.clear();
        // Clearing the listener stops any more scheduling callbacks into the view that was showing
        // the items.
        onItemAddedListener = null;
    }
}
