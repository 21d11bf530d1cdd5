/*
 * Extends the avatar model with a member role. A data-binding adapter turns that role into a
 * labelled, coloured badge, and a click handler opens the author's contact page.
 */
package la.xinghui.hailuo.entity.ui.college.msg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.college.MemberRole;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class MsgAuthorView extends UserAvatarView {

    public MemberRole role;

    /**
     * Bound through the classRole attribute. Assistant and Teacher each get visible text and their
     * own background colour. A null role or any other role sets the view to GONE, so it takes no
     * layout space.
     */
    @BindingAdapter("classRole")
    public static void setRoleText(RoundTextView view, MemberRole role) {
        if (role == null) {
            view.setVisibility(View.GONE);
        } else if (role == MemberRole.Assistant) {
            view.setVisibility(View.VISIBLE);
            view.setText("班主任");
            view.setRv_backgroundColor(Color.parseColor("#393A53"));
        } else if (role == MemberRole.Teacher) {
            view.setVisibility(View.VISIBLE);
            view.setRv_backgroundColor(view.getContext().getResources().getColor(R.color.college_main_color));
            view.setText("讲师");
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the inherited userId; a null or empty id leaves the click without effect.
     */
    public void onUserAvatarClick(View v) {
        if(!TextUtils.isEmpty(userId)){
            ContactDetailActivity.start(v.getContext(),userId);
        }
    }
}
