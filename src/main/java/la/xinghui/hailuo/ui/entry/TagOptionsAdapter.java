/*
 * Displays tag categories: each row shows a category name and a horizontal list of that category's
 * tags through a nested TagChildOptionsAdapter. Each data item is a map from category name to its
 * tags. onBindViewHolder builds a fresh child adapter on every bind and routes its item clicks
 * back here. A child click goes through dispatchChildItemClick. That method can first refresh the
 * clicked tag cell, then reports the row position and the child position to the registered
 * OnChildClickListener.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.yj.gs.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class TagOptionsAdapter extends BaseRecycerViewAdapter<Map<String, List<Tag>>> {
  private OnChildClickListener listener;
  /**
   * When true, a clicked tag cell is rebound, so its check mark is redrawn from the Tag's
   * isChecked flag.
   */
  private boolean notifyChildChanges;

  public TagOptionsAdapter(Context ctx, List<Map<String, List<Tag>>> dataList,
      boolean notifyChildChanges) {
    super(ctx, dataList);
    this.notifyChildChanges = notifyChildChanges;
  }

  private void initRecyclerView(RecyclerView recyclerView) {
    // Called once per holder from onCreateViewHolder, so the divider is not added again on rebind;
    // calling it again would stack decorations.
    recyclerView.addItemDecoration(
        new VerticalDividerItemDecoration.Builder(context).colorResId(R.color.transparent)
            .sizeResId(R.dimen.commom_margin_extra)
            .build());
    // Horizontal and not reversed, so a category's tags scroll sideways.
    recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));

  }

  private void dispatchChildItemClick(int position, RecyclerView.Adapter childAdapter,
      RecyclerView.ViewHolder childItemView, int childPosition) {
    // The cast holds for the child adapters created in onBindViewHolder, which are all
    // TagChildOptionsAdapter.
    if (notifyChildChanges) {
      ((TagChildOptionsAdapter) childAdapter).notifyItemChanged(childPosition);
    }
    // With no listener set, a click only triggers the optional refresh.
    if (listener != null) {
      listener.onChildItemClick(this, childItemView, position, childPosition);
    }
  }

  public void setOnChildClickListener(OnChildClickListener listener) {
    this.listener = listener;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    BaseRecycerViewAdapter childAdapter = null;
    ChildViewHolder childViewHolder = (ChildViewHolder) holder;
    Map<String, List<Tag>> map = dataList.get(position);
    Iterator<Map.Entry<String, List<Tag>>> entries = map.entrySet().iterator();
    // Each entry replaces the title and adapter set by the previous one, so with several entries
    // the row shows the last one the iterator yields. An empty map leaves the recycled holder's
    // old title and adapter in place and childAdapter null.
    while (entries.hasNext()) {
      Map.Entry<String, List<Tag>> entry = entries.next();
      String key = entry.getKey();
      childViewHolder.tvTagCategory.setText(key);
      List<Tag> tags = entry.getValue();
      childAdapter = new TagChildOptionsAdapter(context, tags);
      childViewHolder.rvCategories.setAdapter(childAdapter);
    }

    // childAdapter is null only for an empty map; in that case no click listener is attached.
    if (childAdapter != null) {
      childAdapter.setOnItemClickListener((childAdapter1, view, pos) -> {
        // position is captured from this bind call, so it stays fixed for this child adapter until
        // the row is bound again.
        dispatchChildItemClick(position, childAdapter1, view, pos);
      });
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.tag_choose_item, null);
    ChildViewHolder childViewHolder = new ChildViewHolder(view);
    initRecyclerView(childViewHolder.rvCategories);
    return childViewHolder;
  }

  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_tag_category) TextView tvTagCategory;
    @BindView(R.id.rv_categories) RecyclerView rvCategories;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnChildClickListener {
    void onChildItemClick(TagOptionsAdapter adapter, RecyclerView.ViewHolder holder, int position,
        int childPosition);
  }
}
