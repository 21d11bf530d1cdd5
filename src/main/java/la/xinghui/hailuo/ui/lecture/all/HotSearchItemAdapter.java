/*
 * Shows a list of strings as hot search tags, writing each one into the hot_tag_tv text view of
 * the hot_search_item layout.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class HotSearchItemAdapter extends BaseRecvQuickAdapter<String> {

    public HotSearchItemAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.hot_search_item);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, String s, int position) {
        viewHolder.setText(R.id.hot_tag_tv, s);
    }


}
