/*
 * Shows a two-page download screen: a tab strip over a ViewPager whose first page lists finished
 * downloads and whose second lists downloads in progress. onCreate binds views, registers with the
 * default EventBus and then builds the pager, opening on the page named by the "option" query
 * parameter. While registered, each DownloadingCountEvent rewrites the second tab's title with the
 * count. onDestroy unregisters, so events stop reaching a destroyed activity.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.DownloadingCountEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedFragment;
import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadActitivity extends BaseActivity {
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.dl_view_pager)
    ViewPager dlViewPager;

    /**
     * Index of the page shown first; 0 unless the "option" query parameter overrides it.
     */
    private int initialTab = 0;

    @OnClick(R.id.backBtn)
    public void onClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        ButterKnife.bind(this);
        // Registration comes before the tabs exist, which is why onEvent checks getTabCount before
        // touching a title.
        EventBus.getDefault().register(this);
        setupViewPager();
    }

    private void setupViewPager() {
        if (queryParams.get("option") != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value; "1" opens the
            // downloading page.
            initialTab = Integer.valueOf(queryParams.get("option"));
        }
        // Same order as the adapter's pages: index 0 downloaded, index 1 downloading.
        final String[] mTitles = {getString(R.string.downloaded_view_title), getString(R.string.downloading_view_title)};
        DownloadFragmentsAdapter adapter = new DownloadFragmentsAdapter(activityContext, getSupportFragmentManager());
        dlViewPager.setAdapter(adapter);
        toolbarTlTab.setViewPager(dlViewPager, mTitles);
        dlViewPager.setCurrentItem(initialTab);
    }

    /**
     * Two fixed pages: getCount follows the sections array, and getItem builds a new fragment per
     * position, with DownloadedFragment for any index other than 1.
     */
    public class DownloadFragmentsAdapter extends FragmentPagerAdapter {
        private Section[] sections;

        public DownloadFragmentsAdapter(Context context, FragmentManager fm) {
            super(fm);
            sections = new Section[2];
            sections[0] = new Section(context.getResources().getString(R.string.downloaded_view_title));
            sections[1] = new Section(context.getResources().getString(R.string.downloading_view_title));
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new DownloadedFragment();
                    break;
                case 1:
                    fragment = new DownloadingFragment();
                    break;
                default:
                    fragment = new DownloadedFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= sections.length) {
                return null;
            }
            return sections[position].getTitle();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DownloadingCountEvent event) {
        // Title view 1 is the downloading tab: a count of 0 restores the plain title, and any
        // other count is formatted into downloading_view_title_tmp.
        if (toolbarTlTab.getTabCount() > 0) {
            if (event.count == 0) {
                toolbarTlTab.getTitleView(1).setText(R.string.downloading_view_title);
            } else {
                toolbarTlTab.getTitleView(1).setText(getResources().getString(R.string.downloading_view_title_tmp, event.count));
            }
        }
    }
}
