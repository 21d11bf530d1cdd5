/*
 * Holds an avatar image view and a name text view for one RecyclerView row; @BindView marks both
 * fields for ButterKnife to assign from the given layout ids, and they stay null until a binding
 * runs.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

class NewFriendCell$UserFriendHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_user_avatar)
    SimpleDraweeView imgUserAvatar;
    @BindView(R.id.user_name)
    TextView userName;

    protected NewFriendCell$UserFriendHolder(
            ) {
        super(null);

    }
}
