/*
 * Fills each row of the user card's info list with a label and a content text from a UserCardItem,
 * and routes taps from the row. Items flagged as phone numbers get a visible phone icon that dials
 * the content through HailuoUtils. Taps on the content text go to the listener given to
 * setItemClickListener.
 */
package la.xinghui.hailuo.ui.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.UserCardItem;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.HailuoUtils;

public class UserCardItemAdapter extends BaseRecvQuickAdapter<UserCardItem> {

  private ItemClickListener clickListener;

  public UserCardItemAdapter(Context context,
      List<UserCardItem> data) {
    super(context, data, R.layout.card_user_info_item);
  }

  private void dialPhone(final UserCardItem item, View v) {
    // The adapter's context is cast to Activity, so the adapter must be created with an Activity
    // rather than an application context. item.content is the number dialed.
    HailuoUtils.callPhone((Activity) context, item.content);
  }

  @Override
  public void convert(BaseViewHolder viewHolder, final UserCardItem item, int position) {
    TextView labelTv = (TextView) viewHolder.getView(R.id.label_tv);
    TextView contentTv = (TextView) viewHolder.getView(R.id.user_info_content);
    labelTv.setText(item.label);
    contentTv.setText(item.content);
    RelativeLayout.LayoutParams labelTvParams = (RelativeLayout.LayoutParams) labelTv.getLayoutParams();
    RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
    if (item.isPhoneNum) {
      viewHolder.setVisible(R.id.phone_icon, true);
      labelTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
      tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }
    else {
      viewHolder.setVisible(R.id.phone_icon, false);
      // Passing 0 removes the centering rule. Rows are recycled, so a holder last used for a phone
      // item would otherwise keep its vertically centered texts.
      labelTvParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
      tvParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    }
    viewHolder.getView(R.id.user_info_content).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (clickListener != null) {
          clickListener.onItemClick(item);
        }
      }
    });
    if (item.isPhoneNum) {
      viewHolder.getView(R.id.phone_icon).setOnClickListener(v -> dialPhone(item, v));
    }
  }

  public void setItemClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface ItemClickListener {
    void onItemClick(UserCardItem item);
  }
}
