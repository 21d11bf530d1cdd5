/*
 * Binds a group-title row in the home feed by writing the item's group name into the title text
 * view.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.lecturer.HomeGroupView;

/**
 * 首页分组标题行
 */
public class HomeGroupHolder extends BaseItemHolder<HomeGroupView> {
    public HomeGroupHolder(Context context) {
        super(context, R.layout.home_group_cell);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull HomeGroupView item) {
        // Runs on each bind, so a recycled row always shows the current item's name.
        holder.setText(R.id.group_name_tv, item.groupName);
    }
}
