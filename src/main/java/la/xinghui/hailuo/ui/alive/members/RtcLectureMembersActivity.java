/*
 * Shows a full-screen list of a live line's members, started with an RtcLineData in the intent. If
 * that extra is missing, the screen stays bare. The first load runs through onRetry into
 * refreshData; pull-to-refresh also calls refreshData, and reaching the end of the list calls
 * loadMore. Both requests share one lazily created ALectureApiModel, and refreshData resets its
 * skipCount to 0 before asking. A successful refresh shows the member limit in the title bar and
 * adds or removes an expansion header, depending on whether the total has reached that limit.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RtcLectureMembersActivity extends BaseActivity {

    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.nav_title_tv)
    TextView navTitleTv;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.upgrade_tv)
    RoundLinearLayout upgradeTv;
    @BindView(R.id.top_header_view)
    ConstraintLayout topHeaderView;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Holds the member rows; headerAdapter wraps it so the expansion header can sit above them.
     */
    private RtcLectureMemberItemAdapter memberAdapter;
    private ALectureApiModel apiModel;
    private RtcLineData lineData;

    private RecyclerAdapterWithHF headerAdapter;
    /**
     * Null while no expansion header is shown. addExpansionHeader sets it, and refreshData clears
     * it after removing the view, so at most one header is ever added.
     */
    private View expansionHeader;

    /**
     * Created on first use and then reused, so refreshData and loadMore share one model and its
     * skipCount.
     */
    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    /**
     * Closes with no enter animation for the screen below and a slide-out-bottom exit. Both the
     * title-bar back button and the hardware back key use it.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * For an open line the screen is started for a result with request code 101; otherwise it is
     * started plainly. Either way it slides in from the bottom.
     */
    public static void start(Activity activity, RtcLineData lineData) {
        Intent intent = new Intent(activity, RtcLectureMembersActivity.class);
        // This key must match the one read in initData.
        intent.putExtra("RTC_LECTURE_DATA", lineData);
        if (lineData.isOpen) {
            activity.startActivityForResult(intent, 101);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.welcome_fade_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y15));
        setContentView(R.layout.activity_rtc_lecture_members);
        // Binding must come before initView, which uses every bound field.
        ButterKnife.bind(this);
        initData();
        // Without the extra, the list setup and the first load are both skipped.
        if (lineData != null) {
            initView();
        }
    }

    private void initView() {
        // The title-bar description and upgrade button stay hidden until a refresh succeeds.
        navDescTv.setVisibility(View.GONE);
        upgradeTv.setVisibility(View.GONE);
        navBackBtn.setOnClickListener(v -> onBackClick(v));
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.divider_line_height)
                .colorResId(R.color.app_divider_color).build());
        // Starts with no rows; refreshData supplies them.
        memberAdapter = new RtcLectureMemberItemAdapter(activityContext, null);
        headerAdapter = new RecyclerAdapterWithHF(memberAdapter);
        dataRv.setAdapter(headerAdapter);
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(() -> loadMore());
        // Starts the first load by showing the loading state and then refreshing.
        onRetry();
    }

    private void initData() {
        lineData = getIntent().getParcelableExtra("RTC_LECTURE_DATA");
    }

    private void onBackClick(View view) {
        exitActivity();
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshData();
    }

    private void openUpgradeUrl(View view) {
        SysUtils.sendUrlIntent(activityContext, AppConstants.WebUrls.advantageUrl);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Asks with the same arguments as refreshData and appends the result. hasMore tells the footer
     * whether another page exists.
     */
    private void loadMore() {
        getApiModel().listMembers(lineData.lineId, "", false, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse getMemberResponse) {
                memberAdapter.addAll(getMemberResponse.list);
                ptrFrameLayout.loadMoreComplete(getMemberResponse.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed page reports the load-more failure; status 2 is set only during the
                // first load (status 4), so members already shown stay visible.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrameLayout.loadMoreFailed();
            }
        });
    }

    private void refreshData() {
        // Resetting the shared model's skipCount makes a refresh start again from zero instead of
        // continuing after the pages already loaded.
        getApiModel().skipCount = 0;
        getApiModel().listMembers(lineData.lineId, "", false, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse getMemberResponse) {
                ptrFrameLayout.refreshComplete();
                navDescTv.setVisibility(View.VISIBLE);
                upgradeTv.setVisibility(View.VISIBLE);
                // The description is R.string.rtc_lecture_limit_desc formatted with the returned
                // limit.
                navDescTv.setText(getResources().getString(R.string.rtc_lecture_limit_desc, getMemberResponse.limit));
                upgradeTv.setOnClickListener(v -> onUpgradeClick(v));
                // The header appears once the total reaches the limit. For example, total 20 with
                // limit 20 adds or updates the header, while total 19 with limit 20 removes any
                // header shown.
                if (getMemberResponse.total >= getMemberResponse.limit) {
                    addExpansionHeader(getMemberResponse);
                } else {
                    if (expansionHeader != null) {
                        headerAdapter.removeHeader(expansionHeader);
                        expansionHeader = null;
                    }
                }
                // On an empty page the empty view is shown, and the adapter data and load-more
                // state are left as they were.
                if (getMemberResponse.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    memberAdapter.setData(getMemberResponse.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    // Load-more is switched on only after a non-empty page. When hasMore is false,
                    // the footer is told nothing more remains.
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.loadMoreComplete(getMemberResponse.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.refreshComplete();
                // The error view replaces only a first load or a retry. A failed pull-to-refresh
                // just stops the indicator and keeps the rows already shown.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            // Opens the same page as openUpgradeUrl, for the upgrade button in the title bar.
            private void onUpgradeClick(View view) {
                SysUtils.sendUrlIntent(activityContext, AppConstants.WebUrls.advantageUrl);
            }
        });
    }

    private void addExpansionHeader(GetMemberResponse getMemberResponse) {
        // The header is inflated and added only when it is not present; later refreshes just
        // update its text and click target.
        if (expansionHeader == null) {
            expansionHeader = getLayoutInflater().inflate(R.layout.rtc_member_expansion_header, null);
            headerAdapter.addHeader(expansionHeader);
        }
        // The views are looked up on every call, so the text and click target follow the latest
        // response.
        View upgradeFl = expansionHeader.findViewById(R.id.expansion_header_upgrade_group);
        TextView descTv = expansionHeader.findViewById(R.id.expansion_header_desc_tv);
        descTv.setText(getResources().getString(R.string.rtc_lecture_limit_desc, getMemberResponse.limit));
        upgradeFl.setOnClickListener(v -> openUpgradeUrl(v));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that exitActivity's slide-out runs instead of the default
        // finish; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
