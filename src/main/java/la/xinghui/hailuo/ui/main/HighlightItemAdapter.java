/*
 * Shows each BookrHightLightView as a card with a title, a description and an image loaded from a
 * URL. Every card is narrowed so that the screen width minus both side margins holds about 1.4
 * cards, which leaves the next card partly in view.
 */
package la.xinghui.hailuo.ui.main;

import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.lecture.BookrHightLightView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class HighlightItemAdapter extends BaseRecvQuickAdapter<BookrHightLightView> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class builds the holder first, and only then is the width of its existing
        // layout params overwritten, so every card made by this adapter gets the same fixed width.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        int w = ScreenUtils.getScreenWidth(context);
        int initW = w - PixelUtils.dp2px(15f) * 2;
        // params默认的宽度设为（屏幕宽度 - item左右边距 * 2）/ 1.4
        int deWidth = Math.round(initW / 1.4f);
        // For example, on a 1080 px wide screen where 15 dp is 45 px, initW is 1080 - 90 = 990 and
        // the width is round(990 / 1.4) = 707 px.
        layoutParams.width = deWidth;
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, BookrHightLightView item, int position) {
        holder.setText(R.id.hl_title_tv, item.title);
        holder.setText(R.id.hl_desc_tv, item.desc);
        holder.setImageUrl(R.id.light_spot_img, item.lightSpotIcon);
    }

    protected HighlightItemAdapter() {
        super(null, null, 0);
    }
}
