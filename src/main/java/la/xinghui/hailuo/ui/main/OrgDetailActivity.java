/*
 * Shows an organisation's detail page: a collapsing header with poster, logo, name and summary,
 * and below it a staff list with a header view. onCreate binds views, registers for events and
 * reads the org id. It then starts the first detail load through onRetry and builds the list. The
 * detail response fills the header. For paid members, it also seeds the staff list and enables
 * load-more, which pages from pageOffset. Non-members get an upgrade tip instead, with list and
 * app bar scrolling turned off. A BeMembershipEvent reloads the detail, and the app bar's offset
 * drives the title fade and the icon colours.
 */
package la.xinghui.hailuo.ui.main;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.layoutmanager.ForbidScrollLayoutManager;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetOrgDetailResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.DiscoveryItemAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrgDetailActivity extends BaseActivity {

    @BindView(R.id.org_log_img)
    SimpleDraweeView orgLogImg;
    @BindView(R.id.org_name_view)
    TextView orgNameView;
    @BindView(R.id.org_detail_info)
    TextView orgDetailInfo;
    @BindView(R.id.re_org_info)
    RelativeLayout reOrgInfo;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.fr_org_logo)
    FrameLayout frOrgLogo;
    @BindView(R.id.org_poster_img)
    SimpleDraweeView orgPosterImg;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Inflated without a parent and added as the header of headerAdapter; the headerHolder fields
     * point into it.
     */
    View headerView;
    private ListHeaderViewHolder headerHolder = new ListHeaderViewHolder();

    private RecyclerAdapterWithHF headerAdapter;
    private ForbidScrollLayoutManager layoutManager;
    private DiscoveryItemAdapter staffAdapter;

    private String orgId;
    private String orgName;
    /**
     * The initial, empty list given to the staff adapter; later staff arrive through the adapter's
     * setData and addAll.
     */
    private List<UserList> members = new ArrayList<>();
    /**
     * Offset sent with the next member page request. It is first set to the number of staff in the
     * detail response, then to the skip value of each page response.
     */
    private int pageOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_detail_activity);
        ButterKnife.bind(this);
        // Bound to headerHolder separately, since these views sit in the header layout rather than
        // in the activity's content view.
        headerView = getLayoutInflater().inflate(R.layout.org_detail_header, null, false);
        ButterKnife.bind(headerHolder, headerView);
        // Registered here and unregistered in onDestroy, so a BeMembershipEvent reloads the detail
        // while the activity is alive.
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparentForToolbar(this, llContent, toolbar);
        setStatusBarDark(false);
        // Must run before setupLoadingLayout, which sets the title from orgName and starts a
        // request with orgId.
        readIntentExtras();
        // Starts the first detail request before setupRecyclerView runs. The response is observed
        // on the main thread, so it is handled only after onCreate returns and the adapters exist.
        setupLoadingLayout();
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, " ").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRetry() {
        // Called once from setupLoadingLayout for the first load, and again on each retry.
        loadingManager.showLoading();
        loadOrgDetail();
    }

    @Subscribe
    public void onEvent(BeMembershipEvent event){
        // Refetching the detail rebuilds the membership-dependent parts: the upgrade tip or staff
        // list, and the scroll state.
        loadOrgDetail();
    }

    private void setupLoadingLayout() {
        loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                OrgDetailActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                super.showHeader(layout);
                // The loading layout's own header is switched off and content is not hidden; its
                // back button finishes the activity.
                layout.setShowHeader(false);
                layout.setContentShouldGone(false);
                layout.setOnBackBtnClickListener(v -> onBackClick(v));
            }
           private void onBackClick(View v){
                OrgDetailActivity.this.finish();
            }
        });

        setupToolbar(toolbar, false);
        titleView.setText(orgName);
        appBar.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
        // Triggers the first loadOrgDetail with the loading view shown.
        onRetry();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("ORG_ID");
            orgName = getIntent().getStringExtra("ORG_NAME");
            // Falls back to an "id" query parameter when no ORG_ID extra is present. orgName has
            // no fallback, and a null name leaves the title blank.
            if (orgId == null) {
                orgId = queryParams.get("id");
            }
        }
    }

    //list view
    private void setupRecyclerView() {
        staffAdapter = new DiscoveryItemAdapter(this, members);
        headerAdapter = new RecyclerAdapterWithHF(staffAdapter);
        headerAdapter.addHeader(headerView);
        layoutManager = new ForbidScrollLayoutManager(this);
        commonReclyerView.setLayoutManager(layoutManager);
        // The provider singles out position 0, which is the header added to headerAdapter, so the
        // header is treated apart from the staff rows.
        FlexibleDividerDecoration.VisibilityProvider visibilityProvider = (position, parent) -> position == 0;
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.zero_margin)
                .colorResId(R.color.app_line_color2)
                .visibilityProvider(visibilityProvider)
                .build();
        commonReclyerView.addItemDecoration(divider);
        commonReclyerView.setAdapter(headerAdapter);
        // Paging is load-more only, with pull-to-refresh off. Each load-more requests the page
        // starting at pageOffset.
        ptrFrame.setAutoLoadMoreEnable(true);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setLoadMoreHandler(() -> {
            loadMoreMembers();
        });
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int appBarRealHeight = appBarLayout.getTotalScrollRange();
        // Fully expanded: the title is invisible and the back icon is the light one.
        if (verticalOffset == 0) {
            titleView.setAlpha(0.0f);
            setHomeIconLight(true);
        } else {
            // collapse ratio rounded to one decimal place
            float radio = Math.round(Math.abs(verticalOffset * 1.0f / appBarRealHeight) * 10) / 10f;
            // For example, a scroll range of 300px and an offset of -130 give 0.433, times 10 is
            // 4.33, rounded to 4, so the alpha is 0.4.
            titleView.setAlpha(radio);
            // Since radio moves in tenths, the dark icon and dark status bar text appear from 0.9
            // upward.
            if (radio > 0.8) {
                setHomeIconLight(false);
                StatusBarUtils.setDarkFont(this, true);
            } else {
                setHomeIconLight(true);
                StatusBarUtils.setDarkFont(this, false);
            }
        }
    }

    /*load remote data*/
    private void loadOrgDetail() {
        // Work runs on the io scheduler and results are observed on the main thread. The
        // subscription goes to addDisposable.
        addDisposable(RestClient.getInstance().getOrgService().getOrgDetail(orgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetOrgDetailResponse>() {
            @Override
            public void accept(GetOrgDetailResponse response) {
                // The header is sized and filled first and the tag section hidden. Then membership
                // decides between the staff list and the upgrade tip, and only after that is the
                // content shown.
                bindOrgDetail(response);
                hideTagSection(response);
                bindMembershipState(response);
                loadingManager.showContent();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure, the retry view replaces the content and ptrFrame is told the refresh
                // has ended.
                loadingManager.showRetry(activityContext.getString(R.string.load_data_failed));
                ptrFrame.refreshComplete();
            }
        }));
    }

    //加载真正的成员列表
    private void loadMoreMembers() {
        // Requests the member page starting at pageOffset for this org.
        addDisposable(RestClient.getInstance().getUserService().listByOrg(orgId, pageOffset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                    onMembersLoaded(response);
        }, (error)->{
            onMembersLoadFailed(error);
        }));
    }

    private void onMembersLoadFailed(Throwable e) throws Exception {
        ptrFrame.loadMoreFail();
    }

    private void onMembersLoaded(GetUserListResponse response) throws Exception {
        // hasMore tells ptrFrame whether to keep offering load-more. pageOffset takes the server's
        // skip so the next request continues after this page, and the rows are appended rather
        // than replacing the list.
        ptrFrame.loadMoreComplete(response.hasMore);
        pageOffset = response.skip;
        staffAdapter.addAll(response.list);
    }

    private void bindOrgDetail(GetOrgDetailResponse response) {
        orgPosterImg.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.transparent2)));
        // The poster is sized to fit its text: the name's height at screen width minus 40dp, plus
        // 160dp and 28dp, plus the summary's height if there is one, plus 12dp. At density 3, a
        // 90px name with no summary gives 90+480+84+36 = 690px.
        int maxContentWidth = ScreenUtils.getScreenWidth(activityContext) - 2 * PixelUtils.dp2px(20);
        int textHeight = Utils.getTextHeight(orgNameView, response.detail.name, maxContentWidth, 0);
        int posterHeight = textHeight + PixelUtils.dp2px(160) + PixelUtils.dp2px(28);
        if (!TextUtils.isEmpty(response.detail.summary)) {
            orgDetailInfo.setVisibility(View.VISIBLE);
            posterHeight += Utils.getTextHeight(orgDetailInfo, response.detail.summary, maxContentWidth, getResources().getDimensionPixelSize(R.dimen.common_line_spacing));
        } else {
            orgDetailInfo.setVisibility(View.GONE);
        }
        posterHeight = posterHeight + PixelUtils.dp2px(12);
        // The poster and the info layout get the same computed height.
        orgPosterImg.getLayoutParams().height = posterHeight;
        reOrgInfo.getLayoutParams().height = posterHeight;
        orgNameView.setText(response.detail.name);
        orgDetailInfo.setText(response.detail.summary);
        // If the logo object is missing or its URL is empty, the bundled default logo goes through
        // the same loader call.
        if(response.detail.logo != null && !TextUtils.isEmpty(response.detail.logo.fileUrl)){
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, response.detail.logo.fileUrl, 0, PixelUtils.dp2px(60));
        } else {
            Uri logoUri = UriUtil.getUriForResourceId(R.drawable.org_logo_default);
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, logoUri.toString(), 0, PixelUtils.dp2px(60));
        }
        // Without a poster URL, the bundled default background is set directly on the view.
        if(response.detail.poster != null && !TextUtils.isEmpty(response.detail.poster.fileUrl)){
            FrescoImageLoader.displayImage(orgPosterImg, response.detail.poster.fileUrl);
        } else {
            Uri posterUri = UriUtil.getUriForResourceId(R.drawable.org_default_bg);
            orgPosterImg.setImageURI(posterUri);
        }
    }

    private void hideTagSection(GetOrgDetailResponse response) {
       // Always hides the tag section and its divider; the response is not read.
       headerHolder.llTags.setVisibility(View.GONE);
       headerHolder.teamDivider.setVisibility(View.GONE);
    }

    private void bindMembershipState(GetOrgDetailResponse response) {
        // Paid members see staff. pageOffset starts after the staff already in the detail, so the
        // first load-more fetches the ones that follow, and hasMoreStaff decides whether load-more
        // continues.
        if(HailuoUtils.isPaidMember(activityContext)){
            enableAppBarScroll();
            layoutManager.setEnableScroll(true);
            headerHolder.llNotMemberTips.setVisibility(View.GONE);
            pageOffset = response.detail.staff.size();
            staffAdapter.setData(response.detail.staff);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.detail.hasMoreStaff);

        } else {
            // Non-members get the upgrade tip; its top padding is 50dp when the org has teams and
            // 100dp otherwise.
            if(response.detail.teams != null && !response.detail.teams.isEmpty()){
                headerHolder.llNotMemberTips.setPadding(0,PixelUtils.dp2px(50),0,0);
            } else {
                headerHolder.llNotMemberTips.setPadding(0,PixelUtils.dp2px(100),0,0);
            }
            // The tip height keeps a 750:900 width-to-height ratio against the screen width. A
            // 1080px screen gives 1080*900/750 = 1296px.
            int upgradeTipHeight = ScreenUtils.getScreenWidth(activityContext) * 900 / 750;
            headerHolder.llNotMemberTips.getLayoutParams().height = upgradeTipHeight;
            headerHolder.llNotMemberTips.setVisibility(View.VISIBLE);
            // List scrolling and app bar collapsing are both turned off while the tip shows.
            layoutManager.setEnableScroll(false);
            disableAppBarScroll();
            headerHolder.upgradeBtn.setOnClickListener((v)-> onUpgradeClick(v));
        }
    }

    private void onUpgradeClick(View view) {
        HailuoUtils.openAppUrl(activityContext);
    }

    private void disableAppBarScroll() {
        // Clearing every scroll flag on the app bar's first child stops it from scrolling or
        // collapsing.
        AppBarLayout.LayoutParams localLayoutParams = (AppBarLayout.LayoutParams)this.appBar.getChildAt(0).getLayoutParams();
        localLayoutParams.setScrollFlags(0);
    }

    private void enableAppBarScroll(){
        View childAt = appBar.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
        // SCROLL lets the child scroll with the content, and EXIT_UNTIL_COLLAPSED stops it at its
        // collapsed height. The params are set again so the new flags take effect.
        int flags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
        params.setScrollFlags(flags);
        childAt.setLayoutParams(params);
    }

    /**
     * Holds views from headerView; ButterKnife binds it in onCreate, after headerView is inflated.
     */
    static class ListHeaderViewHolder {
        @BindView(R.id.tags_label)
        TextView tagsLabel;
        @BindView(R.id.team_tags_layout)
        TagFlowLayout teamTagsLayout;
        @BindView(R.id.ll_tags)
        LinearLayout llTags;
        @BindView(R.id.re_org_members)
        RelativeLayout reOrgMembers;
        @BindView(R.id.team_divider)
        View teamDivider;
        @BindView(R.id.ll_not_member_tips)
        LinearLayout llNotMemberTips;
        @BindView(R.id.upgradeBtn)
        View upgradeBtn;
    }

    /**
     * Picks the white back icon while the poster shows and the regular one once collapsed. Nothing
     * happens if there is no support action bar.
     */
    private void setHomeIconLight(boolean isLight) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(isLight ? R.drawable.btn_nav_back_white : R.drawable.btn_nav_back);
        }
    }
}
