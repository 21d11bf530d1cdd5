/*
 * Turns each RTCMemberView into a row of the set_teacher_list_item layout, showing the avatar,
 * role badges, a forward arrow and the nickname with the search term highlighted.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.highlight.HighlightHelper;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class SetTeacherItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {

    public SetTeacherItemAdapter(Context context, List<RTCMemberView> data) {
        super(context, data, R.layout.set_teacher_list_item);
    }

    @Override
    public void convert(BaseViewHolder holder, RTCMemberView item, int position) {
        holder.setImageUrl(R.id.user_avatar_view, item.avatar);
        // A pre-teacher shows both badges, a teacher only this first one, and any other member
        // neither.
        holder.setVisible(R.id.teacher_identity_tv, item.isTeacher() || item.isPreTeacher());
        holder.setVisible(R.id.pre_teacher_identity_tv, item.isPreTeacher());
        // the arrow is only shown for members that can still be made a teacher
        holder.setVisible(R.id.forward_img_view, !item.isTeacher() && !item.isPreTeacher());
        TextView userNameTv = (TextView) holder.getView(R.id.user_name_tv);
        // With no term the nickname is set as plain text; otherwise it is wrapped in a
        // SpannableString so HighlightHelper can mark the term inside it.
        if (TextUtils.isEmpty(item.term)) {
            userNameTv.setText(item.nickname);
        } else {
            SpannableString nickname = new SpannableString(item.nickname);
            HighlightHelper.highlight(context, nickname, item.term);
            userNameTv.setText(nickname);
        }
    }
}
