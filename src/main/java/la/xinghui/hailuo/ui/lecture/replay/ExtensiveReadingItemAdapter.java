/*
 * Lists further-reading items, each showing a poster, title, brief and a type label. Album items
 * get a 101dp-tall poster and the "专栏" label; every other type gets 72dp and "云课堂". Tapping a row
 * passes the item's url to SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 推荐阅读adapter
 */
public class ExtensiveReadingItemAdapter extends BaseRecvQuickAdapter<FurtherReadingView> {
    public ExtensiveReadingItemAdapter(Context context, List<FurtherReadingView> data) {
        super(context,data,R.layout.extensive_reading_item);
    }

    @Override
    public void convert(BaseViewHolder holder, FurtherReadingView item, int position) {
        SimpleDraweeView posterView = holder.getView(R.id.ex_left_poster);
        // The height is changed on the existing params object. Both branches set it, so a reused
        // holder never keeps the height from the other type.
        ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
        if(item.type == FurtherReadingView.Type.Album){
            layoutParams.height = PixelUtils.dp2px(101);
            holder.setText(R.id.ex_type_tv,"专栏");
        }else{
            layoutParams.height = PixelUtils.dp2px(72);
            holder.setText(R.id.ex_type_tv,"云课堂");
        }
        holder.setText(R.id.ex_titleView,item.title);
        holder.setText(R.id.ex_subTitleView,item.brief);
        posterView.setImageURI(item.poster);
        // The listener is replaced on each bind, so it always opens the current item's url.
        holder.getItemView().setOnClickListener(v -> openUrl(item,v));
    }

    private void openUrl(FurtherReadingView furtherReadingView,View v){
        SysUtils.sendUrlIntent(context,furtherReadingView.url);
    }
}
