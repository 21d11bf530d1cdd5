/*
 * Shows up to maxDisplayCount photos in a grid, sizing each image cell from the container width
 * and requesting a thumbnail of exactly that size. When there are more photos than the limit, the
 * adapter keeps only the first ones, and the last visible cell shows the total count. One photo is
 * drawn at its own aspect ratio, while several use equal squares. Tapping a cell opens the picture
 * browser over the full photo list at the tapped position, using the parent RecyclerView's layout
 * manager.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.bean.PhotoInfo;
import com.yunji.imageselector.ui.PictureBrowseActivity;
import com.yunji.imageselector.ui.PictureBrowser;
import com.yunji.imageselector.utils.DisplayUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class NineGridItemAdapter extends BaseRecycerViewAdapter<PhotoInfo> {
    private RecyclerView recyclerView;
    private int maxDisplayCount = 9;
    /**
     * The full list, kept apart from items so the count overlay and the browser see every photo,
     * not only the shown ones.
     */
    private ArrayList<PhotoInfo> photos;
    private int containerWidth;

    public NineGridItemAdapter(Context context, RecyclerView parentRecyclerView, ArrayList<PhotoInfo> photos, int maxDisplayCount, int containWidth) {
        super(context,photos);
        recyclerView = parentRecyclerView;
        this.maxDisplayCount = maxDisplayCount;
        this.photos = photos;
        // With 12 photos and a limit of 9, items becomes positions 0 to 8 of photos.
        if (photos.size() > maxDisplayCount) {
            items = this.photos.subList(0, maxDisplayCount);
        }
        containerWidth = containWidth;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        super.onBindViewHolder(vh, position);
        final PhotoInfo data = items.get(position);
        final ChildViewHolder viewHolder = (ChildViewHolder) vh;
        // Only the last cell of a cut-off list gets the overlay: with 12 photos and a limit of 9,
        // position 8 shows "12". Other cells hide it explicitly because a recycled holder keeps
        // its last visibility.
        if (photos.size() > maxDisplayCount && position == (maxDisplayCount - 1)) {
            viewHolder.llTotalContainer.setVisibility(View.VISIBLE);
            viewHolder.totalTv.setText(String.valueOf(photos.size()));
        } else {
            viewHolder.llTotalContainer.setVisibility(View.GONE);
        }

        int viewWidth = 0;
        int viewHeight = 0;

        if (items.size() == 1) {
            int originWidth = data.width;
            int originHeight = data.height;
            // Unknown dimensions fall back to a 250dp square, which also keeps the ratio below
            // from dividing by zero.
            if(originHeight == 0 || originWidth == 0) {
                viewWidth = DisplayUtils.dp2px(250);
                viewHeight = DisplayUtils.dp2px(250);
            } else {
                //防止某些时候获取的size为0
                float widthHeightRadio = (originWidth * 1.0f) / originHeight;
                // Wide or square images take 70% of the container width. For example, a 1080px
                // container and a 1600x900 image give 756 by 425px.
                if(widthHeightRadio >= 1) {
                    viewWidth = (int) (containerWidth * 0.7);
                    viewHeight = (int) (viewWidth / widthHeightRadio);
                } else {
                    // Tall images take 40% of the width, with the height capped at 250dp. For
                    // example, 1080px and a 900x1600 image give 432px wide and 768px tall before
                    // the cap.
                    viewWidth = (int) (containerWidth *0.4);
                    viewHeight = (int) (viewWidth /widthHeightRadio);
                    if(viewHeight > DisplayUtils.dp2px(250)){
                        viewHeight = DisplayUtils.dp2px(250);
                    }
                }
            }
            viewHolder.itemImageView.getLayoutParams().width = viewWidth;
            viewHolder.itemImageView.getLayoutParams().height = viewHeight;
        } else {
            // Three squares per row share the width left after two gaps. A 1080px container with
            // 15px spacing gives Math.round(1050 / 3) = 350px cells.
            viewHeight = Math.round( (containerWidth - AppConstants.defaultSpacing * 2) * 1.0f / 3);
            viewWidth = viewHeight;
            viewHolder.itemImageView.getLayoutParams().width = viewWidth;
            viewHolder.itemImageView.getLayoutParams().height = viewHeight;
        }
        // A sized thumbnail URL is built only when both sides are positive, and it is stored on
        // the PhotoInfo itself; otherwise the original url is loaded.
        if(viewWidth > 0 && viewHeight > 0) {
            data.thumbUrl = QNImageLoaderFactory.getInstance().createQNImageLoader(context,viewHolder.itemImageView).mode(1).configHeight(viewHeight).configWidth(viewWidth).addOriUrl(
                    data.url).createQiniuUrl();
            viewHolder.itemImageView.setImageURI(data.thumbUrl);
        } else {
            viewHolder.itemImageView.setImageURI(data.url);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBrowser.Builder builder = PictureBrowser.with(context, PictureBrowseActivity.class);
                builder.setPhotos(photos);
                // The cast requires the parent RecyclerView to use a LinearLayoutManager or a
                // subclass, or the tap throws ClassCastException.
                builder.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager());
                // Because items is a prefix of photos, the captured position is also the photo's
                // index in the full list.
                builder.setPosition(position);
                builder.setEnableAnimation(true);
                builder.start();
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.max_img_item_view, parent, false);
        return new ChildViewHolder(context,layout);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image_view)
		SimpleDraweeView itemImageView;
        @BindView(R.id.total_tv)
		TextView totalTv;
        @BindView(R.id.ll_total_container)
		LinearLayout llTotalContainer;

        public ChildViewHolder(Context context,View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
