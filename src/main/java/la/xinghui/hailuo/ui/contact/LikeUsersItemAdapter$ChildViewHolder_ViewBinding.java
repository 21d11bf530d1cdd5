/*
 * Attaches the eight view fields of the like-users row holder to views found by id under a given
 * root, and detaches them on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws
 * an exception naming the quoted field if the id is missing or the view has another type.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class LikeUsersItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holds the bound holder so that unbind can clear its fields; it is set to null once unbind
	 * has run.
	 */
	private LikeUsersItemAdapter.ChildViewHolder target;

	@UiThread
	public LikeUsersItemAdapter$ChildViewHolder_ViewBinding(LikeUsersItemAdapter.ChildViewHolder target, View source) {
		this.target = target;

		// Each id must exist in the row layout with the listed class, or construction fails right
		// here instead of later at bind time.
		target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
		target.userOrg = Utils.findRequiredViewAsType(source, R.id.user_org, "field 'userOrg'", TextView.class);
		target.contactFrom = Utils.findRequiredViewAsType(source, R.id.contact_from, "field 'contactFrom'", TextView.class);
		target.llTxtDetails = Utils.findRequiredViewAsType(source, R.id.ll_txt_details, "field 'llTxtDetails'", RelativeLayout.class);
		target.addFriendBtn = Utils.findRequiredViewAsType(source, R.id.addFriendBtn, "field 'addFriendBtn'", Button.class);
		target.rlUserDetail = Utils.findRequiredViewAsType(source, R.id.rl_user_detail, "field 'rlUserDetail'", RelativeLayout.class);
		target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LikeUsersItemAdapter.ChildViewHolder target = this.target;
		// A second unbind call lands here and throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are nulled, so any later call meets the check above even
		// though this one is still running.
		this.target = null;

		target.imgUserAvatar = null;
		target.tvUserName = null;
		target.userOrg = null;
		target.contactFrom = null;
		target.llTxtDetails = null;
		target.addFriendBtn = null;
		target.rlUserDetail = null;
		target.imgVip = null;
	}
}
