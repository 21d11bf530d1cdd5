/*
 * Holds the views of the all-lectures screen as fields that ButterKnife fills: a tab strip, a
 * pager, a search icon, two search panels and a loading layout. The class declares no methods of
 * its own.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseFragment;

public class AllLecturesFragment extends BaseFragment {

    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.all_lecture_vp)
    ViewPager allLectureVp;
    @BindView(R.id.search_panel_icon)
    ImageView searchPanelIcon;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView(R.id.all_loading_view)
    LoadingLayout allLoadingView;


}
