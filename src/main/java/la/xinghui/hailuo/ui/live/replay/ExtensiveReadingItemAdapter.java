/*
 * Binds further-reading entries into list rows: Album entries get a 101 dp poster and the album
 * label, every other type a 72 dp poster and the other label, then title, brief and poster URI are
 * set, and a tap sends the entry's URL to SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ExtensiveReadingItemAdapter extends BaseRecvQuickAdapter<FurtherReadingView> {

	protected ExtensiveReadingItemAdapter() {
		super(null, null, 0);
	}


	@Override
	public void convert(BaseViewHolder viewHolder, final FurtherReadingView model, int pos) {
		SimpleDraweeView poster = (SimpleDraweeView) viewHolder.getView(R.id.ex_left_poster);
		// The height is written on the poster's own params each bind, so a recycled row always
		// takes the height for its current type.
		ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();

		if (model.type == FurtherReadingView.Type.Album) {
			// 专栏
			layoutParams.height = PixelUtils.dp2px(101.0F);
			viewHolder.setText(R.id.ex_type_tv,"专栏");
		} else {
			// 云课堂
			layoutParams.height = PixelUtils.dp2px(72.0F);
			viewHolder.setText(R.id.ex_type_tv,"云课堂");
		}

		viewHolder.setText(R.id.ex_titleView,model.title);
		viewHolder.setText(R.id.ex_subTitleView, model.brief);
		poster.setImageURI(model.poster);
		// The listener is replaced on each bind, so a recycled row opens its current model.
		viewHolder.getItemView().setOnClickListener(view -> openReading(model, view));

	}


	private void openReading(FurtherReadingView reading, View view) {
		SysUtils.sendUrlIntent(context, reading.url);
	}
}
