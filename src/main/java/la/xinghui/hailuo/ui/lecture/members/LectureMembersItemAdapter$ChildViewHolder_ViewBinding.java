/*
 * Fills the five views of a member row: avatar, name, organisation, VIP icon and role label, each
 * looked up by resource id inside the row view. Utils.findRequiredViewAsType fails when a view is
 * missing or has the wrong type. The holder's constructor creates this binding through
 * ButterKnife.bind. unbind clears all five fields and the stored target, so calling it a second
 * time throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.BorderTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class LectureMembersItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private LectureMembersItemAdapter.ChildViewHolder target;

    @UiThread
    public LectureMembersItemAdapter$ChildViewHolder_ViewBinding(LectureMembersItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
        target.tvActor = Utils.findRequiredViewAsType(source, R.id.tv_actor, "field 'tvActor'", BorderTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureMembersItemAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgUserAvatar = null;
        target.tvUserName = null;
        target.userOrg = null;
        target.imgVip = null;
        target.tvActor = null;
    }
}
