/*
 * RecyclerView adapter for a list of sorted friends, used to pick a share recipient.
 * onBindViewHolder fills each row from the friend's contact: the avatar image or a default avatar,
 * the name, and the organisation joined with the department. The SectionIndexer methods map the
 * first sort letter to and from list positions. The alphabet header and VIP badge are always
 * hidden.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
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

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.HailuoUtils;

/**
 * Items come from the base adapter's dataList, which the activity fills through setData once
 * friends have loaded.
 */
public class ChooseContactAdapter extends BaseRecycerViewAdapter<SortFriend> implements SectionIndexer {
	
	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan for the first item whose upper-cased first sort letter equals the section
		// index used as a character code. For example, sort letters "a..." upper-case to 'A' (65)
		// and match section 65; no match returns -1. An empty sort string makes charAt(0) throw.
		int count = dataList.size();
		for (int i = 0; i < count; i++) {
			String sortStr = dataList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter as stored, without upper-casing:
		// "B..." gives 66.
		return dataList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public ChooseContactAdapter(Context context) {
		// No initial list is passed; data arrives later through setData.
		super(context, null);
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.contact_fragment_item, null);
        return new ChildViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, so its item-click handling is in place before the row
        // contents are filled.
        super.onBindViewHolder(holder, position);
        ChildViewHolder childHolder = (ChildViewHolder) holder;
		SortFriend friendBean = dataList.get(position);
		// A missing avatar object shows the app's default avatar URI instead of loading from the
		// image service.
		if (friendBean.getContact().avatar != null) {
			QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childHolder.imgUserAvatar).addUserAvatarUrl(friendBean.getContact().avatar.fileUrl).display();
		} else {
			childHolder.imgUserAvatar.setImageURI(HailuoUtils.defaultAvatarUri());
		}
		childHolder.tvUserName.setText(friendBean.getContact().name);
		// With an organisation, its value is shown joined with the department by a space; without
		// one the text is cleared so a recycled row shows no stale organisation.
		if (friendBean.getContact().org != null) {
			childHolder.userOrg.setText(HailuoUtils.joinWithSpace(friendBean.getContact().org.value, friendBean.getContact().department));
		} else {
			childHolder.userOrg.setText("");
		}
		// This screen never shows the letter header or the VIP badge, whatever the row held
		// before.
		childHolder.alpha.setVisibility(View.GONE);
		childHolder.imgVip.setVisibility(View.GONE);
    }


	/**
	 * Row holder whose view fields are filled by the generated ChildViewHolder_ViewBinding when
	 * ButterKnife.bind runs in the constructor.
	 */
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
