/*
 * Shows a list of Tag objects as square cells, each with a remote icon, a name and a check mark.
 * onCreateViewHolder sizes each cell from the screen width. onBindViewHolder loads the icon, sets
 * the name and mirrors the tag's isChecked flag. When the flag is set it shows the check mark and
 * darkens the icon with an overlay. The checked state is read from the Tag on every bind, so a
 * caller changes isChecked and then notifies the item to redraw it.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class TagChildOptionsAdapter extends BaseRecycerViewAdapter<Tag> {

  public TagChildOptionsAdapter(Context ctx, List<Tag> dataList) {
    super(ctx, dataList);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Tag tag = dataList.get(position);
    ChildViewHolder childViewHolder = (ChildViewHolder) holder;
    // The icon is requested at the fixed TAG_W by TAG_H size from tag.iconUrl.
    QNImageLoaderFactory.getInstance()
        .createQNImageLoader(App.instance, childViewHolder.tagImgView)
        .configWidth(ImageSizeConstants.TAG_W)
        .configHeight(ImageSizeConstants.TAG_H)
        .addOriUrl(tag.iconUrl)
        .mode(1)
        .display();
    childViewHolder.itemTxt.setText(tag.name);
    // Both branches set the overlay because holders are recycled. Without the transparent reset, a
    // cell reused for an unchecked tag would keep the dark overlay and the check mark.
    if (tag.isChecked) {
      childViewHolder.select.setVisibility(View.VISIBLE);
      childViewHolder.tagImgView.getHierarchy()
          .setOverlayImage(new ColorDrawable(context.getResources().getColor(R.color.black_alpha20)));
    } else {
      childViewHolder.select.setVisibility(View.GONE);
      childViewHolder.tagImgView.getHierarchy()
          .setOverlayImage(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.tag_item_view, null);
    // The cell side is (screen width minus 65dp) / 4 with integer division. For example, a 1080px
    // screen at 3x density gives (1080 - 195) / 4 = 221px.
    int rWidth = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(65.0F)) / 4;
    // Width and height are both rWidth, so each cell is square.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(rWidth, rWidth);
    view.setLayoutParams(params);
    return new ChildViewHolder(view);
  }

  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tag_img_view) SimpleDraweeView tagImgView;
    @BindView(R.id.select) ImageView select;
    @BindView(R.id.item_txt) TextView itemTxt;
    @BindView(R.id.re_tag_view) RelativeLayout reTagView;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
