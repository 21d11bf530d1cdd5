/*
 * Global search screen that switches between a pre-search panel (history list and hot-search tags)
 * and a tabbed result pager. Queries from the button, the Enter key, a history item or a hot tag
 * all go through submitSearch. It falls back to the launch term and then calls startSearch, which
 * records the query in history and builds a fresh pager of one summary page plus category pages.
 * Tapping the search box returns to the history panel. Result pages report counts back through
 * onCountsLoaded, which badges the tab titles.
 */
package la.xinghui.hailuo.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.SearchHistoryAdapter;
import la.xinghui.hailuo.ui.search.fragment.SearchCategoryFragment;
import la.xinghui.hailuo.ui.search.fragment.SearchCountListener;
import la.xinghui.hailuo.ui.search.fragment.SearchSummaryFragment;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.util.DrawableUtils;

public class GlobalSearchActivity extends BaseActivity implements SearchCountListener {

    @BindView(R.id.searchBtn)
    View searchBtn;

    @BindView(R.id.searchTxt)
    EditText searchTxt;

    @BindView(R.id.re_search_content)
    RelativeLayout reSearchContent;

    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout resultTablout;

    @BindView(R.id.result_view_pager)
    ViewPager resultViewPager;

    /**
     * 搜索历史列表
     */
    @BindView(R.id.search_history)
    ListView searchHistory;
    @BindView(R.id.fr_search)
    View frSearch;
  @BindView(R.id.search_scroll_view)
  NestedScrollView searchScrollView;

    private SearchHistoryAdapter historyAdapter;
    private SearchResultAdapter resultAdapter;

    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;

    @BindView(R.id.clear_history)
    TextView clearHistory;

    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;

    @BindView(R.id.ll_hot_search)
    LinearLayout llHotSearch;

    @BindView(R.id.search_history_label)
    TextView searchHistoryLabel;

    private HotSearchTagAdapter hotKeyAdapter;

    private SearchApiModel searchModel;

    private String keyword;//搜索关键字

    /**
     * Launch term from the TERM extra, or else the term query parameter. It is shown as the hint
     * and searched when the user submits a blank box.
     */
    private String initialTerm;// 初始化关键词
    /**
     * Last selected result tab. It survives new searches, so fresh results open on the same tab.
     */
    private int selectedTab = 0;

    /**
     * Kept so that the next search can remove it before adding a new one, instead of stacking
     * listeners on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        searchTxt.setOnKeyListener((view, i, keyEvent) -> onSearchKey(view, i, keyEvent));
        searchTxt.setOnClickListener(view -> onSearchBoxClick(view));
        flowLayout.setOnTagClickListener((view, position, parent) -> onHotTagClick(view, position, parent));
    }

    //动画效果
    private void setupTransitions() {
        // Shared-element transition timings are only set from API 21, and the result area stays
        // hidden until the first search.
        DrawableUtils.setDrawable(activityContext, searchTxt, R.drawable.icon_search_y2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().setDuration(300);
            getWindow().getSharedElementReturnTransition().setDuration(300).setInterpolator(new OvershootInterpolator());
        }
        reSearchContent.setVisibility(View.GONE);
    }

    private void initData() {
        searchModel = new SearchApiModel(activityContext);
        // The intent extra wins over the query parameter. With neither, the hint keeps its layout
        // value and blank submits are rejected.
        initialTerm = getIntent().getStringExtra("TERM");// 获取关键字
        if (initialTerm == null) {
            initialTerm = queryParams.get("term");
        }
        if (initialTerm != null) {
            searchTxt.setHint(initialTerm);
        }
        loadHotKeys();
    }

    /**
     * 加载搜索的历史记录
     */
    private void loadSearchHistory() {
        // History is read for the current user, and a new adapter is built on each call, so
        // reopening the panel shows entries added by later searches.
        List<String> history = AppPreferences.forCurrentUser(this).getList("Global_Search_History");
        historyAdapter = new SearchHistoryAdapter(this, R.layout.search_history_item, history);
        searchHistory.setAdapter(historyAdapter);
        searchHistory.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
    }

    private void loadHotKeys() {
        searchModel.getHotKeys(new RequestInf<List<SearchHotKey>>() {
            @Override
            public void loadSuccess(List<SearchHotKey> entity) {
                // Hot tags respond only after this succeeds, since onHotTagClick ignores clicks
                // while the adapter is null. A failure is ignored and leaves the section in its
                // layout state.
                hotKeyAdapter = new HotSearchTagAdapter(activityContext, entity);
                flowLayout.setAdapter(hotKeyAdapter);
                llHotSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request to the activity's disposables collection so that its lifetime
                // is tied to that collection.
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        // Views must be bound before the steps below, since each of them uses bound fields.
        // initData comes last because it starts the hot-key request.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarLightMode(this, true);
        loadSearchHistory();
        setupTransitions();
        bindListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing after the transition plays the shared-element return animation instead of
            // closing at once.
            supportFinishAfterTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.clear_history)
    public void clearHistory(View v){
        // Clears the stored history and empties the visible list without reloading it.
        AppPreferences.newInstance(this).removeKey("Global_Search_History");
        historyAdapter.setItems(new ArrayList<>());
    }

    @OnClick(R.id.searchBtn)
    public void search(View v) {
        submitSearch(searchTxt.getText().toString());
    }
    private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen entry fills the box with the cursor at its start, then runs through the same
        // submit path as typed text.
        keyword = historyAdapter.getItem(position);
        searchTxt.setText(keyword);
        searchTxt.setSelection(0);
        submitSearch(historyAdapter.getItem(position));
    }

    private boolean onSearchKey(View view, int keyCode, android.view.KeyEvent keyEvent) {
        // Key listeners receive both down and up events. Acting only on ACTION_UP runs one search
        // per Enter press, and returning true keeps Enter out of the text box.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // 回车键搜索
            submitSearch(searchTxt.getText().toString());
            return true;
        }
        return false;
    }

    private void onSearchBoxClick(View view) {
        // startSearch made the box unfocusable, so focusability is restored before focus and the
        // keyboard are requested.
        searchTxt.setFocusableInTouchMode(true);
        searchTxt.requestFocus();
        SoftInputUtils.showSoftInput(activityContext, searchTxt);
        //显示历史记录
      searchScrollView.setVisibility(View.VISIBLE);
        loadSearchHistory();
        reSearchContent.setVisibility(View.GONE);
        // Detaching the adapter drops the result pages until the next search builds new ones.
        resultViewPager.setAdapter(null);
    }

    private boolean onHotTagClick(View view, int position, FlowLayout parent) {
        if (hotKeyAdapter != null) {
            // The tag's key, not its display position, is what gets searched. Returning true marks
            // the click as handled.
            String hotKeyTxt = hotKeyAdapter.getItem(position).key;
            searchTxt.setText(hotKeyTxt);
          searchTxt.setSelection(0);
            submitSearch(hotKeyTxt);
        }
        return true;
    }

    private boolean submitSearch(String query) {
        // For example, with a blank box (as judged by Utils.isBlank) and initialTerm "tea", the
        // query becomes "tea" and is written into the box. A blank box with no launch term shows
        // the hint toast and returns false.
        if (Utils.isBlank(query) && !TextUtils.isEmpty(initialTerm)) {
            query = initialTerm;
            searchTxt.setText(query);
        }
        if (Utils.isBlank(query)) {
            searchTxt.requestFocus();
            ToastUtils.showToast(this, this.getString(R.string.lecture_search_hint));
            return false;
        }

        startSearch(query);
        return true;
    }

    private void startSearch(String query) {
        // Focus moves to the container and the box becomes unfocusable, so the keyboard stays
        // hidden while results show. onSearchBoxClick undoes this.
        SoftInputUtils.hideSoftInput(activityContext, searchTxt);
        frSearch.setFocusable(true);
        frSearch.setFocusableInTouchMode(true);
        frSearch.requestFocus();
        searchTxt.setFocusable(false);

        keyword = query;
        // History stores the trimmed query, while keyword and the result pages keep it as typed.
        AppPreferences.newInstance(this).addRecentItem("Global_Search_History", query.trim());

        //搜索内容
      searchScrollView.setVisibility(View.GONE);
      reSearchContent.setVisibility(View.VISIBLE);
        // A new adapter per search hands the keyword to every page. Up to six off-screen pages
        // stay alive, so switching tabs does not rebuild them.
        resultAdapter = new SearchResultAdapter(activityContext, getSupportFragmentManager(), keyword);
        resultViewPager.setAdapter(resultAdapter);
        resultViewPager.setOffscreenPageLimit(6);
        resultTablout.setViewPager(resultViewPager);
        resultTablout.setCurrentTab(selectedTab);

        // getTitleView may return null here, and bolding is skipped in that case.
        TextView currentTab = resultTablout.getTitleView(selectedTab);
        if (currentTab != null)
            currentTab.getPaint().setFakeBoldText(true);
        if (pageChangeListener != null) {
            resultViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }
        };
        resultViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onCountsLoaded(int[] counts) {
        // counts[i] belongs to tab i. For example, 0 adds no badge, 42 gives "Title 42" and 150
        // gives "Title 99+". After each title change, onPageScrolled at selectedTab with zero
        // offset redraws the indicator at the selected tab.
        for (int i = 0; i < counts.length; ++i) {
            int count = counts[i];
            String badge = "";
            if (count > 0) {
                badge = " " + (count < 100 ? count : "99+");
            }
            resultTablout.getTitleView(i).setText(String.format("%s%s", resultAdapter.getPageTitle(i), badge));
            resultTablout.onPageScrolled(selectedTab, 0, 0);
        }
    }

    /**
     * Page 0 is the summary page, and every other page shows the category whose tuple key sits at
     * that position, titled with the tuple's value. Positions out of range yield null.
     */
    private static class SearchResultAdapter extends FragmentStatePagerAdapter {
        private List<Tuple> categories;
        private String keyword;

        public SearchResultAdapter(Context context, FragmentManager fm, String keyword) {
            super(fm);
            categories = SearchHotKey.generateAllSearchTuples();
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            if (position == 0) {
                return SearchSummaryFragment.newInstance(keyword);
            } else {
                return SearchCategoryFragment.newInstance(keyword, categories.get(position).key);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= categories.size()) {
                return null;
            }
            return categories.get(position).value;
        }
    }
}
