/*
 * Extends the single-layout adapter to per-row layouts. typeResolver maps each data index to a
 * layout resource, which doubles as the view type and is inflated directly. Two modes change how
 * adapter positions map to data. An optional header at position 0 shifts data indexes by one. A
 * single message row replaces everything when emptyText is set, there is no header and data is
 * empty. getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all consult the
 * same showingEmpty and hasHeader checks, so they stay consistent.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 多布局的 RecyclerView 适配器：typeResolver 按位置和数据返回该行的布局 id（同时作为 viewType）。
 * 可选一个头部：setHeaderText 之后第 0 行是头部，由 onCreateHeaderViewHolder 生成、bindDemoEntry 绑定，
 * 头部的点击交给 headerClickListener。有头部时 getItem/removeItem 的 position 按含头部的行号计算。
 */
public abstract class BaseMultiRecvQuickAdapter<T> extends BaseRecvQuickAdapter<T> {
    /**
     * Negative so they cannot collide with the layout resource ids that serve as the other view
     * types.
     */
    public static final int TYPE_HEADER = -100;
    public static final int TYPE_EMPTY = -101;

    public interface OnHeaderClickListener {
        void onHeaderClick(View view);
    }

    protected ItemTypeResolver<T> typeResolver;
    protected OnHeaderClickListener headerClickListener;
    protected String headerText;
    /** showEmpty 设置的提示：数据为空时显示一行提示文字 */
    protected String emptyText;

    public BaseMultiRecvQuickAdapter(Context context, List<T> datas, ItemTypeResolver<T> typeResolver) {
        // Layout id 0 is passed because this class never inflates the base layoutId; every row
        // inflates its own view type.
        super(context, datas, 0);
        this.typeResolver = typeResolver;
    }

    public void setHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * 设置后显示头部（text 为 null 时去掉头部）。
     */
    public void setHeaderText(String text) {
        this.headerText = text;
        notifyDataSetChanged();
    }

    /**
     * 清空数据，显示一行提示文字（之后有数据时提示自动消失）。
     */
    public void showEmpty(String text) {
        this.emptyText = text;
        data.clear();
        notifyDataSetChanged();
    }

    public void setEmptyText(String text) {
        showEmpty(text);
    }

    protected boolean showingEmpty() {
        // The empty row yields to a header: with headerText set, an empty list shows only the
        // header. emptyText stays set, so the message comes back whenever the data empties again.
        return emptyText != null && !hasHeader() && data.isEmpty();
    }

    protected boolean hasHeader() {
        return headerText != null;
    }

    protected int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    /**
     * 子类返回头部的 ViewHolder；默认是一个空 View。
     */
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(context, new View(parent.getContext()));
    }

    /**
     * 绑定头部时调用。
     */
    public void bindDemoEntry(BaseViewHolder helper) {
    }

    @Override
    public int getItemViewType(int position) {
        if (showingEmpty()) {
            return TYPE_EMPTY;
        }
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        // The data index excludes the header. For example, with a header, position 3 reads data
        // index 2.
        int index = position - getHeaderCount();
        return typeResolver.getItemType(index, data.get(index));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_EMPTY) {
            TextView emptyView = new TextView(context);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            emptyView.setGravity(Gravity.CENTER);
            // 40dp of vertical padding converted to pixels; at density 2.0 that is 80 px on each
            // side.
            int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
            emptyView.setPadding(0, padding, 0, padding);
            return new BaseViewHolder(context, emptyView);
        }
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new BaseViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds TYPE_EMPTY rows as a TextView.
        if (showingEmpty()) {
            ((TextView) holder.itemView).setText(emptyText);
            return;
        }
        if (hasHeader() && position == 0) {
            bindDemoEntry(holder);
            return;
        }
        // Listeners receive the adapter position including the header, so they must subtract the
        // header before indexing data, as getItem does. pos >= 0 filters out NO_POSITION.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos >= 0) {
                    onItemClickListener.onItemClick(this, holder, pos);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos >= 0) {
                    onItemLongClickListener.onItemLongClick(this, holder, pos);
                }
                return true;
            });
        }
        int index = position - getHeaderCount();
        convert(holder, data.get(index), index);
    }

    @Override
    public int getItemCount() {
        if (showingEmpty()) {
            return 1;
        }
        return data.size() + getHeaderCount();
    }

    @Override
    public T getItem(int position) {
        return data.get(position - getHeaderCount());
    }

    @Override
    public void removeItem(int position) {
        int index = position - getHeaderCount();
        // Out-of-range positions, including the header row, are ignored.
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            // If this removal empties the list while emptyText is set, the rows switch from data
            // to one message row, so a full refresh replaces the removal animation.
            if (showingEmpty()) {
                notifyDataSetChanged();
                return;
            }
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }
}
