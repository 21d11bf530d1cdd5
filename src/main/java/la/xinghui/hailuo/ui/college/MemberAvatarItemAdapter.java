package la.xinghui.hailuo.ui.college;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 班级成员头像横排：每个头像是 avatarSize 像素的圆形，带白色描边（配合重叠的间隔装饰）。
 */
public class MemberAvatarItemAdapter extends BaseRecvQuickAdapter<QNFile> {
    private final int avatarSize;

    public MemberAvatarItemAdapter(Context context, List<QNFile> avatars, int avatarSize) {
        super(context, avatars, 0);
        this.avatarSize = avatarSize;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        RoundingParams rounding = RoundingParams.asCircle();
        rounding.setBorder(Color.WHITE, 2f);
        avatar.getHierarchy().setRoundingParams(rounding);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(avatarSize, avatarSize));
        return new BaseViewHolder(context, avatar);
    }

    @Override
    public void convert(BaseViewHolder holder, QNFile item, int position) {
        SimpleDraweeView avatar = (SimpleDraweeView) holder.itemView;
        avatar.setImageURI(item == null || item.fileUrl == null ? null : Uri.parse(item.fileUrl));
    }
}
