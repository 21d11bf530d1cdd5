/*
 * Lays out one task group: an optional group title above a nested list of that group's records.
 * Each bind hands data.list to a new MyPointChildItemAdapter.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class MyPointGroupItemAdapter extends BaseRecvQuickAdapter<GetUserTaskResponse.TaskGroupView> {
    public MyPointGroupItemAdapter(Context context, List<GetUserTaskResponse.TaskGroupView> data) {
        super(context, data, R.layout.my_point_detail_item);
    }

    @Override
    public void convert(BaseViewHolder holder, GetUserTaskResponse.TaskGroupView data, int position) {
        RecyclerView childRecyclerView = (RecyclerView) holder.getView(R.id.child_point_rv);
        // Nested scrolling is off so the outer list does all the scrolling, with the inner list
        // laid out at full height inside the row.
        childRecyclerView.setHasFixedSize(true);
        childRecyclerView.setNestedScrollingEnabled(false);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A fresh child adapter and layout manager are created on every bind, so a recycled row
        // always shows the current group's records.
        childRecyclerView.setAdapter(new MyPointChildItemAdapter(context, data.list));
        // The title view's visibility is set on every bind, so an empty group name hides a title
        // left by a recycled row.
        if (TextUtils.isEmpty(data.group)) {
            holder.setVisible(R.id.point_group_tv, false);
        } else {
            holder.setVisible(R.id.point_group_tv, true);
            holder.setTextValue(R.id.point_group_tv, data.group);
        }
    }
}
