package la.xinghui.hailuo.entity.ui;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.utils.SysUtils;

/**
 * An ad banner: its image and the url a tap opens.
 */
public class AdView {
    public String adId;
    public YJFile image;
    public String url;

    /**
     * Shows the image in the view at the view's width, keeping the image's ratio when it is
     * known, and opens url on tap.
     */
    public void displayOnImg(Context context, SimpleDraweeView imageView) {
        if (image == null) {
            return;
        }
        float ratio = image.getImageRatio();
        if (ratio > 0) {
            imageView.setAspectRatio(ratio);
        }
        imageView.setImageURI(image.url);
        imageView.setOnClickListener((View v) -> SysUtils.sendUrlIntent(context, url));
    }
}
