/*
 * Shows GetUserDetailResponse.LectureView items through data binding: convert hands each item to
 * the row's layout with setLecture. A tap passes the item's actionUrl to SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;

import la.xinghui.hailuo.databinding.contact.LectureJoinItemBinding;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;

public class LectureJoinItemAdapter extends SingleBindAdapter<GetUserDetailResponse.LectureView, LectureJoinItemBinding> {
    @Override
    public void onItemClick(View view, GetUserDetailResponse.LectureView item, int position) {
        SysUtils.sendUrlIntent(getContext(),item.actionUrl);
    }

    @Override
    public void convert(GetUserDetailResponse.LectureView item, int pos, LectureJoinItemBinding binding, BaseBindViewHolder<LectureJoinItemBinding> holder) {
        // Only the binding variable is set here; everything the row displays comes from the
        // layout's binding expressions.
        binding.setLecture(item);
    }

    protected LectureJoinItemAdapter() {
        super(0, null);
    }
}
