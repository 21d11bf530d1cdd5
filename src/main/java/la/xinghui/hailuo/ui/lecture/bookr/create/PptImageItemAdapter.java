/*
 * Shows each string item as an image by passing it as a URI to the row's SimpleDraweeView.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class PptImageItemAdapter extends BaseRecvQuickAdapter<String> {
    @Override
    public void convert(BaseViewHolder holder, String itemData, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.ppt_item_img_view);
        // The drawee view loads and displays the image asynchronously from this URI string.
        imageView.setImageURI(itemData);
    }

    protected PptImageItemAdapter() {
        super(null, null, 0);
    }
}
