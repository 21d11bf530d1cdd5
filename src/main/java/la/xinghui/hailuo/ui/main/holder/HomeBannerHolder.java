/*
 * Binds a home-feed banner row. It gives the row's image list to the MainImageBanner, shows the
 * page indicator only when there is more than one image, opens the tapped image's url, and starts
 * auto-scrolling.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.home.BannerRow;
import la.xinghui.hailuo.ui.main.MainImageBanner;

/**
 * 首页轮播图行
 */
public class HomeBannerHolder extends BaseItemHolder<BannerRow> {
    public HomeBannerHolder(Context context) {
        super(context, R.layout.home_banner_cell);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull BannerRow item) {
        // Each bind passes the item's list again and restarts scrolling, and the click lambda
        // indexes into that same list.
        MainImageBanner banner = holder.retrieveView(R.id.home_banner);
        // 点一张图打开它的链接
        banner.setSource(item.list).setIndicatorShow(item.list.size() > 1)
                .setOnItemClickL(position -> SysUtils.sendUrlIntent(context, item.list.get(position).url))
                .startScroll();
    }
}
