/*
 * Holds the divider row between home-feed groups. The home_divider_cell layout draws everything,
 * so binding sets no data.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.DividerView;

/**
 * 首页分组之间的分隔行
 */
public class HomeDividerHolder extends BaseItemHolder<DividerView> {
    public HomeDividerHolder(Context context) {
        super(context, R.layout.home_divider_cell);
    }

    /**
     * Binding does nothing, so the row looks the same for every DividerView item.
     */
    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull DividerView item) {
    }
}
