/*
 * Turns a list of card diff items into rows that each show a label, an old value and a new value.
 * The inherited dataList and inflater supply the items and the row layout. Each row's views come
 * from ChildViewHolder, which binds its fields as soon as it is constructed.
 */
package la.xinghui.hailuo.ui.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class CardDiffItemAdapter extends BaseRecycerViewAdapter<CardUpdatedDiffItem> {

  public CardDiffItemAdapter(Context context, List<CardUpdatedDiffItem> list) {
    super(context, list);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    CardUpdatedDiffItem diffItem = dataList.get(position);
    ChildViewHolder vh = (ChildViewHolder) holder;
    // A null label or value is shown as empty text.
    vh.diffItemLabelTv.setText(diffItem.itemLabel == null ? "" : diffItem.itemLabel);
    vh.oldValTv.setText(diffItem.oldVal == null ? "" : diffItem.oldVal);
    vh.newValTv.setText(diffItem.newVal == null ? "" : diffItem.newVal);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // With a null parent the XML root's layout params are not applied, so RecyclerView's layout
    // manager gives the row default params.
    View itemView = inflater.inflate(R.layout.card_compared_diff_item, null);
    return new ChildViewHolder(itemView);
  }

  /**
   * iconChangeIv and lineView are bound but never changed here, so they keep the appearance set in
   * the layout.
   */
  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.diff_item_label_tv)
    TextView diffItemLabelTv;
    @BindView(R.id.old_val_tv)
    TextView oldValTv;
    @BindView(R.id.new_val_tv)
    TextView newValTv;
    @BindView(R.id.icon_change_iv)
    ImageView iconChangeIv;
    @BindView(R.id.line_view)
    View lineView;

    public ChildViewHolder(View itemView) {
      super(itemView);
      // Fills the annotated fields; they stay package-visible so the binder can assign them.
      ButterKnife.bind(this, itemView);
    }

  }
}
