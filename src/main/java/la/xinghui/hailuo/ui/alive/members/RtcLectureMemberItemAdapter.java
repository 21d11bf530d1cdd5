/*
 * Binds a read-only list of a live line's members. Each row shows an avatar, a nickname and an
 * online or offline badge, and rows have no click handling. RtcLectureMembersActivity creates this
 * adapter with a null list and fills it from its own requests.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcLectureMemberItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {
    public RtcLectureMemberItemAdapter(Context context, List<RTCMemberView> datas) {
        super(context,datas, R.layout.rtc_lecture_members_item);
    }

    @Override
    public void convert(BaseViewHolder helper, RTCMemberView item, int position) {
        SimpleDraweeView avatarIv = helper.getView(R.id.rtc_lecture_user_avatar);
        TextView nameTv = helper.getView(R.id.rtc_lecture_members_name);
        RoundTextView onlineTv = helper.getView(R.id.rtc_online_tv);
        avatarIv.setImageURI(item.avatar);
        nameTv.setText(item.nickname);
        // Both branches set the text and the colour, so a recycled row never shows the previous
        // member's badge.
        if (item.isOnline) {
            onlineTv.setText("在线");
            onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
        } else {
            onlineTv.setText("离线");
            onlineTv.setRv_backgroundColor(context.getResources().getColor(R.color.Y5));
        }
    }
}
