/*
 * Binds each enrolled member summary to a lecture_members_search_item row showing avatar, nickname
 * and organisation, and lets a tap open that member's contact detail only when the account is
 * verified. The base quick adapter calls convert for each position; the search activity fills it
 * with setData on refresh and addAll on load-more.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class LectureMembersSearchItemAdapter extends BaseRecvQuickAdapter<UserSummary> {

    public LectureMembersSearchItemAdapter(Context context, List<UserSummary> data) {
        super(context, data, R.layout.lecture_members_search_item);
    }

    @Override
    public void convert(BaseViewHolder helper, UserSummary item, int pos) {
        // When the avatar is null, loading is skipped and the image view is cleared.
        SimpleDraweeView thumbImg = (SimpleDraweeView) helper.getView(R.id.img_user_avatar);
        // Rows are reused, so the clearing branch matters: without it a recycled row would keep
        // the previous member's avatar.
        if (item.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, thumbImg)
                    .addUserAvatarUrl(item.avatar.fileUrl).display();
        } else {
            thumbImg.setImageURI((Uri) null);
        }

        helper.setText(R.id.tv_user_name, item.getNickName());
        helper.setText(R.id.user_org, item.getDisplayOrg());
        // The listener is replaced on every bind so a recycled row always opens the member it now
        // shows.
        helper.itemView.setOnClickListener((view) -> onMemberClicked(item, view));
    }

    private void onMemberClicked(UserSummary member, View view) {
        // Any status other than Verified, including null, shows a toast instead of opening the
        // detail screen.
        if (member.userStatus == UserAccount.UserStatus.Verified) {
            ContactDetailActivity.start(context, member.userId);
        } else {
            ToastUtils.showToast(context, context.getString(R.string.clicked_unverified_user_tips));
        }
    }
}
