/*
 * Shows a home-screen pop-up ad as a fixed-width dialog: an image sized by its aspect ratio, one
 * close button whose place and size come from the ad data, and a tap on the content that opens the
 * ad's link. The ad is given to the constructor and read once the views are found. If the ad or
 * its local path is null, the views stay as inflated and get no listeners. Back presses and
 * outside taps do not close it, so the close button or the ad tap are the ways out.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import java.io.File;

import la.xinghui.hailuo.entity.ui.home.HomePopAdView;

public class AdPopDialog extends BaseDialog<AdPopDialog> {
    private SimpleDraweeView adImage;
    private ImageView topCloseIcon;
    private ImageView bottomCloseIcon;

    private HomePopAdView popAd;


    /**
     * Ratio is width over height. A zero ratio from the ad metadata falls back to decoding the
     * local file; for example, 600x800 gives 0.75. The bitmap is recycled at once because only its
     * size is needed. If the ratio is still zero, 3/4 applies. The local file is shown when it
     * exists, otherwise the remote URL.
     */
    private void loadAdImage() {
        float ratio = popAd.image.getImageRatio();
        if (ratio == 0.0f) {
            Bitmap bmp = ImageUtils.getBitmapFromFilePath(popAd.localUrl);
            if (bmp != null) {
                ratio = bmp.getWidth() * 1.0f / bmp.getHeight();
                bmp.recycle();
            }
        }
        if (ratio == 0.0f) {
            ratio = 3.0f / 4.0f;
        }

        adImage.setAspectRatio(ratio);

        File file = new File(popAd.localUrl);
        if (file.exists()) {
            adImage.setImageURI(UriUtil.getUriForFile(file));
        } else {
            adImage.setImageURI(popAd.downloadUrl);
        }
    }

    /**
     * closeBtnPos 1 puts the button on top and any other value at the bottom. The visible one is
     * then sized and given its drawable by closeBtnStyle, so only that icon gets the close
     * listener.
     */
    private void updateCloseButtons() {
        ImageView iconView = bottomCloseIcon;
        if (popAd.closeBtnPos == 1) {
            bottomCloseIcon.setVisibility(View.GONE);
            topCloseIcon.setVisibility(View.VISIBLE);
            iconView = topCloseIcon;

        } else {
            bottomCloseIcon.setVisibility(View.VISIBLE);
            topCloseIcon.setVisibility(View.GONE);
        }

        if (popAd.closeBtnStyle == 1) {
            iconView.getLayoutParams().width = PixelUtils.dp2px(34);
            iconView.getLayoutParams().height = PixelUtils.dp2px(34);
            iconView.setImageResource(R.drawable.btn_popup_close_a);
        } else {
            // 默认style
            iconView.getLayoutParams().width = PixelUtils.dp2px(43);
            iconView.getLayoutParams().height = PixelUtils.dp2px(43);
            iconView.setImageResource(R.drawable.btn_popup_close_b);
        }

        iconView.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onAdClicked(View view) {
        this.dismiss();
        SysUtils.sendUrlIntent(mContext, popAd.url);
    }


    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.ad_pop_dialog_view, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        adImage = (SimpleDraweeView) view.findViewById(R.id.pop_ad_img);
        topCloseIcon = (ImageView) view.findViewById(R.id.top_close_icon);
        bottomCloseIcon = (ImageView) view.findViewById(R.id.bottom_close_icon);

        if (popAd == null || popAd.localUrl == null) {
            return;
        }

        updateCloseButtons();
        view.setOnClickListener(this::onAdClicked);
        loadAdImage();
    }

    public AdPopDialog(Context context, HomePopAdView popAd) {
        super(context);
        this.popAd = popAd;
    }

}
