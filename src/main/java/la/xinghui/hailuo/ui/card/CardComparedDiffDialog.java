/*
 * Shows a rounded white dialog that lists a card's field-by-field changes under a title. Callers
 * hand in the title and items through setDiffData before showing it. onCreateView inflates the
 * layout and prepares the list, and setUiBeforShow later fills the title and builds the adapter
 * from whatever values are stored at that moment. setUiBeforShow uses the views found in
 * initViews, so it depends on onCreateView having run first.
 */
package la.xinghui.hailuo.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;

public class CardComparedDiffDialog extends BaseDialog<CardComparedDiffDialog> {
  
  /**
   * Kept apart from the inherited mContext and used for the layout manager, the divider and the
   * adapter.
   */
  private Context context;
  private String title;
  private List<CardUpdatedDiffItem> diffItems;
  private RecyclerView diffRecyclerView;
  private CardDiffItemAdapter adapter;
  private TextView titleTv;

  public CardComparedDiffDialog(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public View onCreateView() {
    // Fractions of the screen size: 85% of the width and 65% of the height.
    widthScale(0.85f);
    heightScale(0.65f);
    View inflate = View.inflate(mContext, R.layout.card_updated_diff_dialog, null);
    initViews(inflate);
    // White background with 5dp rounded corners, converted to pixels for the drawable.
    inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
    return inflate;
  }

  private void initViews(View inflate) {
    titleTv = (TextView)inflate.findViewById(R.id.title_tv);
    diffRecyclerView = (RecyclerView)inflate.findViewById(R.id.rv_diff);
    diffRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    // A transparent divider as thick as card_diff_item_margin acts as spacing between rows.
    // showLastDivider adds the same gap after the final row.
    diffRecyclerView
        .addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.card_diff_item_margin).colorResId(R.color.transparent).showLastDivider().build());
  }

  @Override
  public void setUiBeforShow() {
    titleTv.setText(title);
    adapter = new CardDiffItemAdapter(context, diffItems);
    diffRecyclerView.setAdapter(adapter);
  }

  public void setDiffData(String title, List<CardUpdatedDiffItem> diffItems) {
    this.title = title;
    this.diffItems = diffItems;
  }

}
