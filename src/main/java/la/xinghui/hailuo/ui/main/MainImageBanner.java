/*
 * Banner widget built on flyco's BaseIndicatorBanner. It creates one Fresco SimpleDraweeView for
 * each BannerView page and loads that banner's image URL into it. It also stops auto-scrolling
 * when the view leaves the window.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import la.xinghui.hailuo.entity.ui.home.BannerView;

public class MainImageBanner extends BaseIndicatorBanner<BannerView, MainImageBanner> {

    public MainImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每张轮播图一页：显示 banner 的图片
     */
    @Override
    public View onCreateItemView(int position) {
        // A new view is built every time the base class asks for a page. If a banner has no image,
        // the page stays blank.
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        BannerView banner = mDatas.get(position);
        if (banner.image != null) {
            imageView.setImageURI(banner.image.url);
        }
        return imageView;
    }

    @Override
    public boolean isLoopViewPager() {
        // Keeps the base class's loop setting unchanged.
        return super.isLoopViewPager();
    }

    @Override
    protected void onDetachedFromWindow() {
        // pauseScroll() runs before the superclass detach handling.
        pauseScroll();
        super.onDetachedFromWindow();
    }
}
