/*
 * Supplies a fixed gap between items, built in code rather than inflated from a layout.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.ptr_lib.util.DensityUtils;

//直接生成View
public class DividerHolder extends BaseItemHolder<DividerView> {


    public DividerHolder(Context context) {
        // The layout id is 0 because onCreateViewHolder is overridden and never inflates a layout.
        super(context, 0);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Space space = new Space(context);
        // The gap is full width and 8 dp tall. MarginLayoutParams lets a parent apply margins if
        // it reads them.
        space.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8)));
        return new BaseHolder(space);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull DividerView info) {

    }
}
