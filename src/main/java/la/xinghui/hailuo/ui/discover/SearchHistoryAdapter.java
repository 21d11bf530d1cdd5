/*
 * Shows a list of search-history strings. convert writes each string into the row's
 * search_history_txt view, and the caller supplies the row layout id.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.SimpleListAdapter;

public class SearchHistoryAdapter extends SimpleListAdapter<String> {

    public SearchHistoryAdapter(Context context, int layoutId, List<String> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    protected void convert(ItemViewHelper helper, String item) {
        helper.setText(R.id.search_history_txt, item);
    }
}
