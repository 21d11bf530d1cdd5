/*
 * Wraps a RecyclerView adapter so that positions run headers first, then the wrapped adapter's
 * items, then footers; position-based calls reach the wrapped adapter after subtracting the header
 * count. Each header or footer view gets its own view type from a shared descending counter, and
 * onCreateViewHolder maps that type back to the view; other types go to the wrapped adapter. An
 * observer registered on the wrapped adapter re-emits its change notifications shifted by the
 * header count. On a GridLayoutManager a span lookup makes headers and footers fill a whole row.
 */
package la.xinghui.ptr_lib.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 给 RecyclerView.Adapter 加上头部和底部视图。头部在前，被包的列表在中间，底部在后。
 * 加载更多的底部也是由 PtrFrameLayout 加到这里的。
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 头部/底部视图的 viewType 从这里往下分配，避开被包列表自己的类型 */
    private static final int TYPE_HF_BASE = -100000;

    /**
     * headers and headerTypes are parallel lists, index i of one matching index i of the other, so
     * both are added to and removed from together; footers and footerTypes work the same way.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    /**
     * Starts at TYPE_HF_BASE and only decreases, so no type is handed out twice, even after
     * removals; e.g. a first header gets -100000, then a footer -100001.
     */
    private int nextType = TYPE_HF_BASE;

    private RecyclerView.Adapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * spanLookup is the lookup this adapter installed last and spanInner the one it wraps, kept so
     * a later attach does not wrap this adapter's own lookup.
     */
    private GridLayoutManager.SpanSizeLookup spanLookup;
    private GridLayoutManager.SpanSizeLookup spanInner;

    /**
     * Forwards the wrapped adapter's notifications with positions shifted by the header count;
     * e.g. with 2 headers, an insert at inner position 0 is reported at position 2.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // 只有单项移动有对应的通知，多项时整体刷新
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, View view, int position);
    }

    public RecyclerAdapterWithHF() {
    }

    /**
     * Registers the observer at once so changes in the wrapped adapter reach this adapter's own
     * observers.
     */
    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * 换掉被包的 adapter，头部和底部保留
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering from the old adapter stops its later changes from still being forwarded
        // through this wrapper.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Full refresh, since the item count and the view types in the middle section may all have
        // changed.
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 把 position 处的点击交给 setOnItemClickListener 设的监听
     */
    public void dispatchItemClick(int position, View view) {
        // Does nothing when no listener is set; the position is passed on exactly as given, not
        // shifted.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position);
        }
    }

    // ---------------- 头部 / 底部 ----------------

    public void addHeader(View view) {
        // Null and already-added views are ignored, so each view appears once and keeps a single
        // type.
        if (view == null || headers.contains(view)) {
            return;
        }
        headers.add(view);
        headerTypes.add(nextType--);
        // The new header is last among the headers, so its list position is headers.size() - 1.
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(View view) {
        int index = headers.indexOf(view);
        if (index < 0) {
            return;
        }
        // Removes from both parallel lists at the same index; the removed type is not handed out
        // again.
        headers.remove(index);
        headerTypes.remove(index);
        notifyItemRemoved(index);
    }

    public void addFooter(View view) {
        if (view == null || footers.contains(view)) {
            return;
        }
        footers.add(view);
        footerTypes.add(nextType--);
        // Footers follow all other items, so after adding, the new one sits at getItemCount() - 1.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(View view) {
        int index = footers.indexOf(view);
        if (index < 0) {
            return;
        }
        // Computed before removing, from the footer's current index; e.g. 1 header, 5 wrapped
        // items and footer index 0 give position 6.
        int position = getHeaderCount() + getRealItemCount() + index;
        footers.remove(index);
        footerTypes.remove(index);
        notifyItemRemoved(position);
    }

    /**
     * 在底部加一块 heightDp 高的空白
     */
    public View addEmptyFooter(Context context, int heightDp) {
        View space = new View(context);
        // The height goes through dp2px; e.g. 8 dp at density 3.0 gives 24 px.
        space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(heightDp)));
        addFooter(space);
        return space;
    }

    /**
     * Same result as addEmptyFooter, as are initFooter and addBottomSpace.
     */
    public View addFooterSpace(Context context, int heightDp) {
        return addEmptyFooter(context, heightDp);
    }

    public View initFooter(Context context, int heightDp) {
        return addEmptyFooter(context, heightDp);
    }

    public View addBottomSpace(Context context, int heightDp) {
        return addEmptyFooter(context, heightDp);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getHeadSize() {
        return headers.size();
    }

    public boolean hasFooter(View view) {
        return footers.contains(view);
    }

    public int getFooterCount() {
        return footers.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    public boolean isHeaderPosition(int position) {
        return isHeader(position);
    }

    public boolean isFooter(int position) {
        // Footers occupy positions from headers plus wrapped items up to getItemCount(); e.g. 2
        // headers, 3 items and 1 footer make position 5 the footer.
        return position >= getHeaderCount() + getRealItemCount() && position < getItemCount();
    }

    public boolean isHeaderOrFooter(int position) {
        return isHeader(position) || isFooter(position);
    }

    /**
     * 列表位置换成被包 adapter 里的位置
     */
    public int getRealPosition(int position) {
        // Gives a negative value for header positions and a value at or past getRealItemCount()
        // for footers, so it only means a wrapped position for middle rows.
        return position - getHeaderCount();
    }

    public int getRealItemCount() {
        // No wrapped adapter counts as zero items, leaving only headers and footers in the list.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // ---------------- Adapter ----------------

    @Override
    public int getItemCount() {
        return headers.size() + getRealItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerTypes.get(position);
        }
        int real = position - headers.size();
        if (real < getRealItemCount()) {
            return adapter.getItemViewType(real);
        }
        // Any position past the wrapped items is taken as a footer index, so position must be
        // below getItemCount().
        return footerTypes.get(real - getRealItemCount());
    }

    @Override
    public long getItemId(int position) {
        int real = position - headers.size();
        if (real >= 0 && real < getRealItemCount()) {
            return adapter.getItemId(real);
        }
        // Header and footer rows have no stable id and report NO_ID.
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer type lists are searched first; a type found in neither goes to the
        // wrapped adapter.
        int index = headerTypes.indexOf(viewType);
        if (index >= 0) {
            return new HFViewHolder(prepare(headers.get(index)));
        }
        index = footerTypes.indexOf(viewType);
        if (index >= 0) {
            return new HFViewHolder(prepare(footers.get(index)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are left unbound, because their views are supplied already
        // built.
        int real = position - headers.size();
        if (real >= 0 && real < getRealItemCount()) {
            adapter.onBindViewHolder(holder, real);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int real = position - headers.size();
        if (real >= 0 && real < getRealItemCount()) {
            adapter.onBindViewHolder(holder, real, payloads);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // HFViewHolder instances are made by this wrapper, so their lifecycle calls are kept from
        // the wrapped adapter.
        if (!(holder instanceof HFViewHolder) && adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder) && adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder) && adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // 头部和底部占满一行
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
            // If the current lookup is the one this adapter installed earlier, its recorded inner
            // lookup is reused, so repeated attaches do not nest wrappers.
            GridLayoutManager.SpanSizeLookup inner = current == spanLookup ? spanInner : current;
            spanInner = inner;
            spanLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        return grid.getSpanCount();
                    }
                    // Middle rows ask the inner lookup with the wrapped position, or get span 1
                    // when there is none; e.g. with 1 header, grid position 4 asks about inner
                    // position 3.
                    return inner == null ? 1 : inner.getSpanSize(getRealPosition(position));
                }
            };
            grid.setSpanSizeLookup(spanLookup);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (adapter != null) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Detaches the view from any parent other than a RecyclerView, as a view can have only one
     * parent. It then gives the view RecyclerView.LayoutParams, keeping margins when it had them;
     * with no params it becomes full width and wraps its height.
     */
    private static View prepare(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup && !(parent instanceof RecyclerView)) {
            ((ViewGroup) parent).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (!(lp instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(lp instanceof ViewGroup.MarginLayoutParams
                    ? new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : new RecyclerView.LayoutParams(lp));
        }
        return view;
    }

    /**
     * Marks holders made for header and footer views, which the lifecycle forwarding uses to tell
     * them apart.
     */
    static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }
}
