/*
 * Shows every lecture category as a swipeable tab, with a search entry and a popup that jumps to a
 * category. onCreate binds views and clicks, reads the option and index query parameters, builds
 * the cache manager, starts loadData, then clears stored lecture home entries and registers with
 * EventBus. loadData fetches categories through the cache and, on the main thread, builds the
 * pager adapter, the tabs, a spacer and the popup trigger. onDestroy unregisters from EventBus,
 * matching the registration in onCreate.
 */
package la.xinghui.hailuo.ui.lecture.all;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.CacheManager;
import la.xinghui.hailuo.cache.converter.JsonCacheConverter;
import la.xinghui.hailuo.cache.policy.CachePolicy;
import la.xinghui.hailuo.cache.data.CacheResponse;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.event.LectureHideSearchIconEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.CollectionUtils;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.ptr_lib.util.DisplayUtils;
import la.xinghui.repository.dao.HomeEntryDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有直播间
 */
public class AllLecturesListActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.searchTxt)
    TextView searchTxt;
    @BindView(R.id.re_search_header)
    RelativeLayout reSearchHeader;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.search_panel_icon)
    ImageView searchPanelIcon;
    @BindView(R.id.fl_search_panel)
    FrameLayout flSearchPanel;
    @BindView(R.id.fl_search)
    RelativeLayout flSearch;
    @BindView(R.id.all_lecture_vp)
    ViewPager allLectureVp;
    @BindView(R.id.all_loading_view)
    LoadingLayout allLoadingView;
    @BindView(R.id.search_area_view)
    RoundFrameLayout searchAreaView;

    // 初始的选项，最大为1
    private int initialOption = 0;
    // 初始显示的分类，从0开始
    private int initialIndex = 0;
    //直播分类弹出层
    private LectureCategoryPopup searchPopup;

    private CacheManager cacheManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_lectures_activity);
        ButterKnife.bind(this);
        bindClicks();
        // initParams builds the cache manager and issues the first load, so the views must already
        // be bound above it.
        initParams();
        initViews();
        invalidateLectureCache();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        ViewUtils.setDrawableLeft(this, searchTxt, R.drawable.icon_search_y2);
        allLoadingView.setOnReloadListener(v -> loadData());
        flSearchPanel.setVisibility(View.GONE);

        allLectureVp.addOnPageChangeListener(new LecturePageChangeListener(this));
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Both values are parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException. option is clamped only from above: 5 becomes 1, while a negative
        // value is kept.
        if (queryParams.containsKey("option")) {
            initialOption = Integer.valueOf(queryParams.get("option"));
            if (initialOption > 1) {
                initialOption = 1;
            }
        }
        // index is not range-checked here; it goes straight to setCurrentTab once the tabs exist.
        if (queryParams.containsKey("index")) {
            initialIndex = Integer.valueOf(queryParams.get("index"));
        }

        CacheManager.Builder builder = new CacheManager.Builder();
        builder.setMaxMemorySize(4);
        builder.setDebug(false);
        builder.setDiskCacheDir(CollectionUtils.getCacheDir(this));
        builder.setConverter(new JsonCacheConverter());
        this.cacheManager = builder.build();

        loadData();
    }


    private void bindClicks() {
        backBtn.setOnClickListener(v -> finish());
        searchAreaView.setOnClickListener(view -> LectureSearchActivity.start(this));
    }

    /**
     * 刷新首页缓存
     */
    private void invalidateLectureCache() {
        // Removes stored home entries of type Lecture and posts HomeEntryRefreshEvent on RxBus for
        // any subscriber.
        new HomeEntryDao().deleteByType("Lecture");
        RxBus.get().post(new HomeEntryRefreshEvent());
    }

    protected void loadData() {
        // Shows the loading state. The success branch switches it to Success, and the reload
        // listener set in initViews calls back into this method.
        allLoadingView.setStatus(LoadingLayout.Loading);
        // The cache transform is keyed by All_Lectures_Categories with the default policy, and the
        // map unwraps the CacheResponse. LectureCategoriesHandler runs before observeOn, so it is
        // not moved to the main thread. Errors from the request or the cache go to
        // LoadErrorConsumer instead of the success branch, and the disposable is handed to
        // addDisposable.
        addDisposable(RestClient.getInstance().getLectureService()
                .listLecturesAndCategories()
                .compose(cacheManager.transform("All_Lectures_Categories", LectureService.ListCategoryResponse.class, CachePolicy.defaultPolicy()))
                .map((Function<CacheResponse<LectureService.ListCategoryResponse>, LectureService.ListCategoryResponse>) CacheResponse::getData)
                .doOnNext(new LectureCategoriesHandler(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // The support FragmentManager is used because the pages are
                    // androidx Fragment instances.
                    allLectureVp.setAdapter(new LecturePagerAdapter(this, fragmentManager, response.list));
                    // setViewPager builds the tabs from the adapter's count and page titles, so it
                    // must follow setAdapter.
                    toolbarTlTab.setViewPager(allLectureVp);

                    // 首先打开指定的课程分类， index 定位 tab
                    toolbarTlTab.setCurrentTab(initialIndex);

                    // The first child of the tab layout holds the tab views; appending a blank
                    // 54dp view there adds space after the last tab.
                    ViewGroup tabLayout = (ViewGroup) toolbarTlTab.getChildAt(0);
                    View emptyView = new View(this);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.dp2px(54.0F), ViewGroup.LayoutParams.MATCH_PARENT);
                    emptyView.setLayoutParams(lp);
                    tabLayout.addView(emptyView);

                    // The panel was hidden in initViews and becomes visible and clickable only
                    // now, after the category list exists.
                    flSearchPanel.setVisibility(View.VISIBLE);
                    //弹出分类popup
                    flSearchPanel.setOnClickListener(v -> {
                        // The popup is built once, on the first click, with the list and the page
                        // current at that moment. Later clicks reuse it, and choosing an entry
                        // moves the pager to that position.
                        if (searchPopup == null) {
                            searchPopup = new LectureCategoryPopup(this, response.list, allLectureVp.getCurrentItem());
                            searchPopup.setOnItemClickListener((adapter, holder, position) -> allLectureVp.setCurrentItem(position));
                        }
                        searchPopup.show(flSearch);
                    });
                    allLoadingView.setStatus(LoadingLayout.Success);
                }, new LoadErrorConsumer(this, this, false)));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; EventBus keeps a reference to a registered subscriber
        // until it unregisters.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleHideSearchIconEvent(LectureHideSearchIconEvent event) {
    }

    //页面主体分类分页适配器
    private class LecturePagerAdapter extends FragmentPagerAdapter {

        private List<LectureService.CategoryItem> categories;
        private Context context;

        public LecturePagerAdapter(Context ctx, FragmentManager fragmentManager, List<LectureService.CategoryItem> categories) {
            super(fragmentManager);

            this.context = ctx;
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        /**
         * FragmentPagerAdapter calls this only for positions it has no fragment for yet. Each
         * category gets a LectureListFragment, and an out-of-range index yields null.
         */
        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            if (i >= 0 && i < categories.size()) {
                return LectureListFragment.newInstance(categories.get(i));
            } else {
                return null;
            }
        }

        /**
         * Supplies the tab text that SlidingTabLayout reads; out-of-range positions give null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < categories.size()) {
                return categories.get(position).name;
            } else {
                return null;
            }
        }
    }
}
