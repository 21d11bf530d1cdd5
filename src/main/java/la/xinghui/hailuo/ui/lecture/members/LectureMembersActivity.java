/*
 * Shows a lecture's members on a standalone screen with pull-to-refresh and paged loading.
 * onCreate inflates a search header and an upgrade footer, reads the lecture id, wires the views,
 * and starts a first load that moves the LoadingLayout from Loading to Success or Error. Each
 * refresh asks the lecture service for offset 0 and replaces the rows, while load-more asks from
 * the stored skip and appends. On every refresh, membership status decides whether the search
 * header and paging appear or only the upgrade footer. A BeMembershipEvent triggers another
 * refresh.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureMembersActivity extends BaseActivity {

    /**
     * Read from queryParams in readLectureId; when it stays null, init sends no request.
     */
    private String lectureId;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.members_list_view)
    RecyclerView membersListView;
    @BindView(R.id.members_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private LectureMembersItemAdapter adapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private List<UserSummary> members = new ArrayList<>();
    private View footerView;
    /**
     * Offset for the next load-more request, copied from each response's skip; a refresh always
     * requests from 0 and then overwrites it.
     */
    private int skip;
    /**
     * Inflated in onCreate with no parent; added above the rows only for upgraded users with more
     * than six members.
     */
    private View headerView;
    /**
     * Lives inside footerView, so it is found there in onCreate before setupHeaderAndListeners
     * attaches its listener.
     */
    private View upgradeButton;

    /**
     * Views are always wired, but a request is sent only when a lecture id was found.
     */
    private void init() {
        setupHeaderAndListeners();
        if (lectureId != null) {
            onRetry();
        }
    }

    private void readLectureId() {
        Intent intent = getIntent();
        // The id comes from queryParams, not from the intent extras; the check only guards the
        // result of getIntent.
        if (intent != null) {
            lectureId = queryParams.get("lectureId");
        }
    }

    private void setupRecyclerView() {
        membersListView.setLayoutManager(new LinearLayoutManager(activityContext));
        // Header and footer rows get a zero-size transparent divider; member rows get a line inset
        // 83dp and 20dp at its two ends.
        membersListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .margin(PixelUtils.dp2px(83f), PixelUtils.dp2px(20f))
                .colorProvider((position, parent) -> getDividerColor(position, parent)).build());
        adapter = new LectureMembersItemAdapter(activityContext, members);
        // Wrapping lets the search header and upgrade footer sit around the member rows without
        // changing the item adapter.
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        membersListView.setAdapter(headerFooterAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        // Load-more only fires once onRefreshSuccess enables it for an upgraded user.
        ptrFrame.setLoadMoreHandler(() -> loadMoreMembers());
    }

    private void setupHeaderAndListeners() {
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("课堂成员");
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        setupRecyclerView();
        // upgradeButton and headerView must already be inflated by onCreate, or these calls meet
        // null.
        upgradeButton.setOnClickListener(v -> onUpgradeClick(v));
        headerView.setOnClickListener(v -> onSearchClick(v));
    }

    private int getDividerSize(int position, RecyclerView parent) {
        // Positions count the wrapper's header and footer; the null check covers decoration calls
        // made before the wrapper exists.
        if (headerFooterAdapter != null && headerFooterAdapter.isHeaderOrFooter(position)) {
            return 0;
        }
        return getResources().getDimensionPixelSize(R.dimen.divider_line_height);
    }

    private int getDividerColor(int position, RecyclerView parent) {
        if (headerFooterAdapter != null && headerFooterAdapter.isHeaderOrFooter(position)) {
            return getResources().getColor(R.color.transparent);
        }
        return getResources().getColor(R.color.app_line_color);
    }

    private void loadMoreMembers() {
        // The request runs on the io scheduler and its callbacks on the main thread; the
        // disposable is kept in the inherited disposables collection.
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, skip).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> onLoadMoreSuccess(response), e -> onLoadMoreError(e));
        disposables.add(disposable);
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void onUpgradeClick(View v) {
        HailuoUtils.openAppUrl(activityContext);
    }

    private void onSearchClick(View v) {
        LectureMembersSearchActivity.launch(activityContext, lectureId);
    }

    private void onLoadMoreSuccess(LectureService.GetEnrollUserListResponse response) throws Exception {
        // hasMore tells the footer whether another page exists; skip must be stored before the
        // next load-more fires.
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void onLoadMoreError(Throwable e) throws Exception {
        // Only the load-more footer shows failure; skip is unchanged, so the next attempt asks for
        // the same offset.
        ptrFrame.loadMoreFail();
    }

    private void onRefreshSuccess(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        // Uses the total member count from the response, so a count of 12 gives a title ending in
        // (12), whatever the page size.
        headerLayout.showTitle(String.format("课堂成员(%d)", response.count));
        // Must come before setData: with the two-argument constructor the speaker ids stay null
        // until this call, and binding a row reads them.
        adapter.updateSpeakersAndHost(response.speakerIds, response.hostId);
        adapter.setData(response.list);
        // Members get the search header and paging; others only see the upgrade footer
        boolean isUpgraded = HailuoUtils.isPaidMember(activityContext) || response.isThirdPartyContract();
        if (isUpgraded) {
            headerFooterAdapter.removeFooter(footerView);
            // Search header only above six members: a count of 7 adds it, 6 does not.
            if (response.count > 6) {
                headerFooterAdapter.addHeader(headerView);
            }
            // Paging is enabled only on this branch; other users see the first page and the
            // upgrade footer.
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
        } else {
            headerFooterAdapter.addFooter(footerView);
        }
        loadingLayout.setStatus(LoadingLayout.Success);
    }

    private void onRefreshError(Throwable e) throws Exception {
        ptrFrame.refreshComplete();
        // Error replaces the content only while the full-screen loader is still up, as on a first
        // load or retry; a failed pull-refresh keeps the current rows.
        if (loadingLayout.getStatus() == LoadingLayout.Loading) {
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    private void refreshMembers() {
        Disposable disposable = RestClient.getInstance()
                .getLectureService().listLectureMembers(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> onRefreshSuccess(response), e -> onRefreshError(e));
        disposables.add(disposable);
    }

    @Override
    protected void onRetry() {
        // Setting Loading first lets onRefreshError tell a first load or retry from a
        // pull-refresh.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_members);
        ButterKnife.bind(this);
        // Lets onEvent receive BeMembershipEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Both views are inflated before init so their click listeners can be attached;
        // onRefreshSuccess adds them to the list later.
        headerView = getLayoutInflater().inflate(R.layout.search_members_header, null, false);
        footerView = getLayoutInflater().inflate(R.layout.lecture_members_membership_footer, null, false);
        upgradeButton = footerView.findViewById(R.id.upgradeBtn);
        // Must come before init, which sends no request while lectureId is null.
        readLectureId();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BeMembershipEvent event) {
        refreshMembers();
    }
}
