/*
 * Binds each RTCMemberView in the invite-teacher list to a row with its avatar and nickname. Host
 * and speaker labels are always hidden here, the pre-teacher label follows isPreTeacher, and the
 * forward arrow is shown only for members who are not the host.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class InviteTeacherItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {

    public InviteTeacherItemAdapter(Context context, List<RTCMemberView> datas) {
        super(context, datas, R.layout.invite_teacher_item);
    }

    @Override
    public void convert(BaseViewHolder holder, RTCMemberView item, int position) {
        holder.setImageUrl(R.id.user_avatar_view, item.avatar);
        holder.setText(R.id.user_name_tv, item.nickname);
        holder.setVisible(R.id.host_identity_tv, false);
        holder.setVisible(R.id.speaker_identity_tv, false);
        holder.setVisible(R.id.pre_teacher_identity_tv, item.isPreTeacher());
        holder.setVisible(R.id.forward_img_view, !item.isHost());
    }
}
