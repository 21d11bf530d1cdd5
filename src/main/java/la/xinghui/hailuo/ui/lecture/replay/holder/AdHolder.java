/*
 * Binds an ad item: it sizes the ad image to the screen width and opens the ad's URL on tap.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.AdView;

public class AdHolder extends BaseItemHolder<AdView> {

    public AdHolder(Context context) {
        super(context, R.layout.lecture_replay_ad_item);
    }

    private void openAd(AdView info, View view) {
        SysUtils.sendUrlIntent(context, info.url);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull final AdView info) {
        int width = info.image.getImageWidth();
        int height = info.image.getImageHeight();
        SimpleDraweeView draweeView = holder.retrieveView(R.id.lecture_ad_img);
        // Target width is the screen width minus 2 × 15 dp. For example, with a 1080 px screen at
        // density 3 this is 1080 − 90 = 990 px.
        int dw = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(15 * 2);
        // With no height in the image metadata no ratio can be formed, so sizing is left to
        // displayImageWithOriginRatio with the target width.
        if (height == 0) {
            FrescoImageLoader.displayImageWithOriginRatio(draweeView, info.image.url, dw);
        } else {
            // The height keeps the image's aspect ratio. For example, with dw = 990 and a 1200×600
            // image the ratio is 2.0, so the height is 495 px.
            draweeView.getLayoutParams().height = (int)(dw / (1.0f * width / height));
            draweeView.setImageURI(info.image.url);
        }

        holder.itemView.setOnClickListener(v -> openAd(info, v));
    }
}
