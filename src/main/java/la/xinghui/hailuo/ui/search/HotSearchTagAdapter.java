/*
 * Builds the hot-search tag views for a TagFlowLayout. Each call inflates a fresh item view, shows
 * the key of the entry at that position, and marks only the first three positions with a hot icon.
 */
package la.xinghui.hailuo.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;

public class HotSearchTagAdapter extends TagAdapter<SearchHotKey> {

  private Context context;

  public HotSearchTagAdapter(Context context, List<SearchHotKey> dataUrls) {
    super(dataUrls);
    this.context = context;
  }

  @Override
  public View getView(FlowLayout parent, int position, SearchHotKey searchHotKey) {
    LayoutInflater mInflater = LayoutInflater.from(context);
    View view = mInflater.inflate(R.layout.g_hot_search_item,
            parent, false);
    SearchHotKey hot = getItem(position);
    TextView tv = (TextView) view.findViewById(R.id.hot_tag_tv);
    tv.setText(hot.key);
    //热搜动态前三个图标
    if (position < 3) {
      // Positions 0, 1 and 2 get the icon on the left, and position 3 onward gets none, so the
      // ranking follows list order.
      tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_hot, 0, 0, 0);
    } else {
      tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    return view;
  }

}
