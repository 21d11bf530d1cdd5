/*
 * Row holder for a RecyclerView with an avatar image and two text views, which the matching
 * _ViewBinding class assigns by layout id and clears again on unbind.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

class RecommendFriendCell$UserFriendHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView imgUserAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_org_name)
    TextView userOrgName;


    protected RecommendFriendCell$UserFriendHolder(
            ) {
        super(null);

    }
}
