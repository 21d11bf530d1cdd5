/*
 * Lets a user search the members enrolled in one lecture by keyword and optional city, in a
 * pull-to-refresh list that fetches more results on scroll. Every new query goes through onRetry,
 * which shows the loading state and calls refreshMembers. refreshMembers resets skip to 0 and
 * replaces the list, while loadMoreMembers sends the same lectureId, keyword and selectedCity with
 * the skip from the previous response and appends the rows. Those fields are the state both
 * requests read, so a change to the keyword or city must be followed by a refresh; both requests
 * run on an io thread and deliver on the main thread.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.CityDataBean;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.city.CityPickerPopup;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.hailuo.util.CityDataLoader;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureMembersSearchActivity extends BaseActivity {
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.searchTxt)
    RoundEditTextView searchTxt;
    @BindView(R.id.friends_rv)
    RecyclerView friendsRv;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.selected_city_tv)
    TextView selectedCityTv;
    @BindView(R.id.header_divider)
    View headerDivider;
    @BindView(R.id.ll_area_filter)
    LinearLayout llAreaFilter;

    private LectureMembersSearchItemAdapter adapter;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    private RecyclerAdapterWithHF wrapperAdapter;
    private CityPickerPopup cityPicker;
    /**
     * Offset for the next load-more request; refreshMembers sets it to 0 and each successful
     * response overwrites it with the skip the server returns rather than adding a page size here.
     */
    private int skip;
    /**
     * Search text sent with every request; it changes only when Enter is released in the search
     * box, so text typed but not submitted is not used by load-more.
     */
    private String keyword = "";
    /**
     * City filter sent with every request; an empty string means no city restriction.
     */
    private String selectedCity = "";
    private String lectureId;

    /**
     * Starts the screen through a URL intent rather than an explicit Intent, so readIntentExtras
     * takes lectureId from the parsed query parameters of that URL.
     */
    public static void launch(Context context, String lectureId) {
        String url = String.format("app://deeplink.example/lecture_members_search?lectureId=%s", lectureId);
        SysUtils.sendUrlIntent(context, url);
    }

    @Override
    protected void onRetry() {
        // Shows the full-screen loading state before the request; showMembers or the refresh error
        // handler later replace it with Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_members_search);
        ButterKnife.bind(this);
        readIntentExtras();
        initPlaceholder();
        initLoadingView();
        setupListeners();
    }

    /**
     * initRecyclerView must run before onRetry, because the first refresh response calls
     * adapter.setData and the adapter is created there.
     */
    private void setupListeners() {
        initRecyclerView();
        onRetry();
        backBtn.setOnClickListener(this::onBackClicked);
        searchTxt.setOnKeyListener(this::onSearchKey);
        llAreaFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the popup shown below
                // headerDivider.
                SoftInputUtils.hideSoftInput(activityContext, searchTxt);
                // The picker is built once, on the first tap after the city list loads, and reused
                // afterwards, so it keeps its selection between openings.
                if (cityPicker != null) {
                    cityPicker.show(headerDivider);
                } else {
                    CityDataLoader.loadCityData(activityContext)
                            .compose(RxUtils.<List<CityDataBean>>io_main())
                            .subscribe(new Observer<List<CityDataBean>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(List<CityDataBean> cityList) {
                                    cityPicker = new CityPickerPopup(activityContext, cityList, city -> onCitySelected(city));
                                    cityPicker.show(headerDivider);
                                }

                                // Nothing happens on failure, so cityPicker stays null and the
                                // next tap tries to load the city list again.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }

            private void onCitySelected(String city) {
                // Only paid members may filter by city; others get a membership prompt and the
                // label, selectedCity and list all stay unchanged.
                if(!HailuoUtils.isPaidMember(activityContext)) {
                    new MemberShipTipsDialog(activityContext, getString(R.string.not_member_district_search_tips), activityContext.getResources().getString(R.string.join_membership_btn_txt)).show();
                } else {
                    selectedCityTv.setText(city);
                    // The label 全国 is the all-cities choice and is sent as an empty filter; any
                    // other name is sent as is, then onRetry reloads from offset 0 with the
                    // current keyword kept.
                    selectedCity = "全国".equals(city) ? "" : city;
                    onRetry();
                }
            }
        });
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // lectureId is set only when an intent exists; otherwise it stays null and null is
            // what the requests receive.
            this.lectureId = queryParams.get("lectureId");
        }
    }

    private void initRecyclerView() {
        ptrFrame.setAutoLoadMore(true);
        adapter = new LectureMembersSearchItemAdapter(this, new ArrayList<>());
        // The list shows the RecyclerAdapterWithHF wrapper, while data changes go through the
        // inner adapter.
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        friendsRv.setLayoutManager(new LinearLayoutManager(this));
        friendsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.divider_line_height).margin(PixelUtils.dp2px(83.0F), 0).colorResId(
                R.color.app_line_color2).build());
        friendsRv.setAdapter(wrapperAdapter);
        // A pull-down calls refreshMembers directly, not onRetry, so the full-screen loading
        // overlay is skipped and only the pull indicator shows until refreshComplete.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> {
            loadMoreMembers();
        });
    }

    private void initLoadingView() {
        // 缺省页重新加载监听
        loadingLayout.setEmptyText("未搜索到相关数据").setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(17).setOnReloadListener(this::onReloadClicked);
    }

    private void onBackClicked(View view) {
       finish();
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Acts only on the release of Enter, so one press runs a single search; other keys return
        // false and reach the edit box as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            keyword = searchTxt.getText().toString();
            SoftInputUtils.hideSoftInput(activityContext, searchTxt);
            // A new keyword clears the city filter and resets both the label and the picker, so
            // each keyword search starts across all cities.
            selectedCity = "";
            selectedCityTv.setText("全国");
            if(cityPicker != null) {
                cityPicker.reset();
            }
            onRetry();
            return true;
        } else {
            return false;
        }
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void initPlaceholder() {

    }

    /**
     * Used by load-more: appends the page and passes hasMore so the list stops asking for more
     * once the server reports none.
     */
    private void appendMembers(LectureService.GetEnrollUserListResponse response) throws Exception {
        skip = response.skip;
        adapter.addAll(response.list);
        ptrFrame.loadMoreComplete(response.hasMore);
    }

    /**
     * Used by refresh: replaces all rows. An empty result shows the Empty overlay and leaves
     * load-more as it was; otherwise the list returns to the top, load-more is enabled and Success
     * hides the overlay.
     */
    private void showMembers(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        adapter.setData(response.list);

        if (response.list.isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            friendsRv.scrollToPosition(0);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    /**
     * Asks for the next page with the current skip; a failure only marks load-more as failed and
     * keeps the rows already shown.
     */
    private void loadMoreMembers() {
        Disposable disposable = RestClient.getInstance().getLectureService()
                .lectureMembersSearch(this.lectureId, this.keyword, this.selectedCity, this.skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((result) -> this.appendMembers(result), new ErrorAction(activityContext, false) {
                    @Override public void onError(Throwable e) {
                        ptrFrame.loadMoreFailed();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * skip is reset before the call so the first page is requested; on error the pull indicator
     * ends and the Error overlay appears, whose reload listener calls onRetry.
     */
    private void refreshMembers() {
        skip = 0;
        Disposable disposable = RestClient.getInstance().getLectureService()
                .lectureMembersSearch(this.lectureId, this.keyword, this.selectedCity, this.skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((result) -> this.showMembers(result), new ErrorAction(activityContext, false) {
                    @Override public void onError(Throwable e) {
                        ptrFrame.refreshComplete();
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
