/*
 * Binds a further-reading card with poster, type label, title and brief, and opens the item's URL
 * when it is tapped.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;

public class FurtherReadingHolder extends BaseItemHolder<FurtherReadingView> {

    public FurtherReadingHolder(Context context) {
        super(context, R.layout.lecture_playback_extensive_item);
    }

    private void openLink(FurtherReadingView info, View view) {
        SysUtils.sendUrlIntent(context, info.url);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull final FurtherReadingView info) {
        SimpleDraweeView exLeftPosterView = holder.retrieveView(R.id.ex_left_poster);
        // The poster's LayoutParams are changed in place, so the new height takes effect at the
        // next layout pass.
        ViewGroup.LayoutParams params = exLeftPosterView.getLayoutParams();
        // Both branches set a height and a label, because a reused view would otherwise keep the
        // previous item's values. Album items get a 101 dp poster labelled 专栏; every other type
        // gets 72 dp and 云课堂.
        if (info.type == FurtherReadingView.Type.Album) {
            params.height = PixelUtils.dp2px(101);
            holder.setText(R.id.ex_type_tv, "专栏");
        } else {
            params.height = PixelUtils.dp2px(72);
            holder.setText(R.id.ex_type_tv, "云课堂");
        }
        holder.setText(R.id.ex_titleView, info.title);
        holder.setText(R.id.ex_subTitleView, info.brief);
        exLeftPosterView.setImageURI(info.poster);

        // The whole card is the tap target and opens info.url through SysUtils.sendUrlIntent.
        holder.getItemView().setOnClickListener(v -> openLink(info, v));
    }
}
