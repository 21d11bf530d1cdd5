/*
 * Shows members as rows with an avatar, a nickname and a checkbox icon. Selection is kept as the
 * isSelected flag on each AtMember in datas. A row tap flips that flag and redraws the row. It
 * then sends the listener a fresh list of every selected member, rebuilt by getSelectedMembers.
 */
package la.xinghui.hailuo.ui.post.at;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

class AtMemberAdapter extends BaseRecvQuickAdapter<AtMember> {
    private OnSelectedChangeListener listener;

    public interface OnSelectedChangeListener {
        void onSelectedChanged(ArrayList<AtMember> selectedMembers);
    }

    public AtMemberAdapter(Context context, List<AtMember> datas, OnSelectedChangeListener listener) {
        super(context, datas, R.layout.post_at_member_item);
        this.listener = listener;
    }

    /**
     * The flag is flipped before the listener is called. This way the list it receives already
     * includes the change to this row.
     */
    private void toggleSelection(int idx, View view) {
        datas.get(idx).isSelected = !datas.get(idx).isSelected;
        notifyItemChanged(idx);
        if (listener != null) {
            listener.onSelectedChanged(getSelectedMembers());
        }
    }

    @Override
    public void convert(BaseViewHolder holder, AtMember item, int idx) {
        holder.setImageUrl(R.id.avatar_view, item.avatar);
        holder.setText(R.id.user_name_tv, item.nickname);
        ImageView selectedIv = holder.getView(R.id.selected_btn);
        // Both branches set an image because a recycled holder still shows the icon of the row it
        // last displayed.
        if (item.isSelected) {
            selectedIv.setImageResource(R.drawable.icon_post_cb_sel);
        } else {
            selectedIv.setImageResource(R.drawable.icon_post_cb_unsel);
        }

        holder.itemView.setOnClickListener((view) -> {
            toggleSelection(idx, view);
        });
    }

    /**
     * Scans datas in order, so the result keeps list order. With nothing selected it returns an
     * empty list, never null.
     */
    public ArrayList<AtMember> getSelectedMembers() {
        ArrayList<AtMember> selection = new ArrayList<>();
        for (AtMember atMember : datas) {
            if (atMember.isSelected) {
                selection.add(atMember);
            }
        }
        return selection;
    }
}
