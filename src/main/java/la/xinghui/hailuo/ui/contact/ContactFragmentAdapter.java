/*
 * Shows SortFriend contacts in a RecyclerView and implements SectionIndexer so an alphabet index
 * can jump to letter groups. onBindViewHolder fills the avatar, name and organization text, then
 * shows the letter header only on the first row of each letter group. It does this by comparing
 * the row's position with getPositionForSection of that row's section code. Section codes are the
 * char values of first sort letters, for example 'A' is 65. Tapping a row opens UserCardActivity
 * for that contact's userId.
 */
package la.xinghui.hailuo.ui.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.util.HailuoUtils;

public class ContactFragmentAdapter extends BaseRecycerViewAdapter<SortFriend> implements SectionIndexer {

    public ContactFragmentAdapter(Context context, List<SortFriend> datas) {
        super(context, datas);
    }

    private void openUserCard(SortFriend contact, View v) {
        UserCardActivity.launch(context, contact.getContact().userId);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first index whose upper-cased first sort letter equals
        // sectionIndex, or -1. For letters "A","A","B" and section 66 it returns 2.
        for (int i = 0; i < dataList.size(); i++) {
            String sortStr = dataList.get(i).getSortLetters();
            // Rows with null or empty sort letters belong to no section and are skipped.
            if (TextUtils.isEmpty(sortStr)) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first char's code as stored, without upper-casing. It throws on null or
        // empty sort letters, so callers must check first.
        return dataList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        final SortFriend data = dataList.get(position);

        // With no avatar object the default avatar URI is shown; otherwise the avatar's fileUrl is
        // loaded through the image loader.
        if (data.getContact().avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, viewHolder.imgUserAvatar)
                    .addUserAvatarUrl(data.getContact().avatar.fileUrl)
                    .display();
        } else {
            viewHolder.imgUserAvatar.setImageURI(HailuoUtils.defaultAvatarUri());
        }
        viewHolder.tvUserName.setText(data.getContact().name);
        if (data.getContact().org != null) {
            viewHolder.userOrg.setText(HailuoUtils.joinWithSpace(data.getContact().org.value, data.getContact().department));
        } else {
            // Recycled holders would otherwise keep the previous contact's organization text.
            viewHolder.userOrg.setText("");
        }
        // -1 for rows without sort letters. getPositionForSection(-1) can never match a char, so
        // it returns -1, which no position equals, and the header stays hidden.
        int section = TextUtils.isEmpty(data.getSortLetters()) ? -1 : getSectionForPosition(position);
        //判断是否为null
        if (!TextUtils.isEmpty(data.getSortLetters())) {
            // The header shows the stored first character. For rows without letters the text is
            // left stale, but it stays hidden.
            viewHolder.alpha.setText(data.getSortLetters().substring(0, 1));
        }

        // For rows 0 and 1 both starting with "A", getPositionForSection(65) returns 0, so only
        // row 0 shows the header. Each bind rescans the list from the start.
        if (position == getPositionForSection(section)) {
            viewHolder.alpha.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alpha.setVisibility(View.GONE);
        }
        viewHolder.imgVip.setVisibility(View.GONE);

        // The lambda captures this bind's contact. Rebinding the holder replaces the listener, so
        // a click never opens a contact the row no longer shows.
        viewHolder.itemView.setOnClickListener(v -> openUserCard(data, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.contact_fragment_item, null);

        return new ChildViewHolder(convertView);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.alpha)
        TextView alpha;
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.img_vip)
        ImageView imgVip;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
