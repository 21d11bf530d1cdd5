/*
 * Lists a lecture's members inside a lecture page, with pull-to-refresh and paged loading.
 * onActivityCreated sets up the list, and onLectureDetailLoaded builds the adapter with the
 * lecture's speaker ids and host id, then starts an automatic refresh 600 ms later. A refresh
 * requests offset 0, replaces the rows, reports the total count to the host activity, and enables
 * load-more. Load-more requests from the stored skip and appends. Until the adapter exists, a
 * refresh ends at once without a request.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureMembersFragment extends BaseLectureFragment {
    @BindView(R.id.members_list_view)
    RecyclerView membersListView;
    @BindView(R.id.members_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Null until lecture detail arrives; refreshMembers checks it before sending anything.
     */
    private LectureMembersItemAdapter adapter;
    private List<UserSummary> members = new ArrayList<>();
    /**
     * Offset for the next load-more request, copied from each response; a refresh requests from 0.
     */
    private int skip;
    private RecyclerAdapterWithHF headerFooterAdapter;

    private void setupRecyclerView() {
        membersListView.setLayoutManager(new LinearLayoutManager(activity));
        membersListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .margin(PixelUtils.dp2px(83f), PixelUtils.dp2px(20f))
                .colorProvider((position, parent) -> getDividerColor(position, parent)).build());
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> loadMoreMembers());
    }

    private void initViews() {
        setupRecyclerView();
    }

    /**
     * Starts the frame's automatic refresh; the null check covers a post that runs once ptrFrame
     * is null.
     */
    private void stopRefreshing() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
    }

    /**
     * Header and footer positions get no visible divider; this fragment adds no header or footer
     * itself.
     */
    private int getDividerSize(int position, RecyclerView parent) {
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
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, skip).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> onLoadMoreSuccess(response), e -> onLoadMoreError(e));
        disposables.add(disposable);
    }

    private void onLoadMoreSuccess(LectureService.GetEnrollUserListResponse response) throws Exception {
        // hasMore sets whether another page can load; the new skip is the offset for the next
        // request.
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void onLoadMoreError(Throwable e) throws Exception {
        // skip is unchanged, so the next load-more asks for the same offset.
        ptrFrame.loadMoreFail();
    }

    private void onRefreshSuccess(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        // Passes the total member count up to the hosting lecture activity.
        activity.updateMembersCount(response.count);
        skip = response.skip;
        adapter.setData(response.list);
        // Paging is enabled after every successful refresh, with no membership check here.
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.loadMoreComplete(response.hasMore);
    }

    private void onRefreshError(Throwable e) throws Exception {
        ptrFrame.refreshComplete();
    }

    private void refreshMembers() {
        // A pull before lecture detail arrives just stops the spinner, because no adapter exists
        // yet to show results.
        if (adapter == null) {
            ptrFrame.refreshComplete();
            return;
        }
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(response -> onRefreshSuccess(response), e -> onRefreshError(e));
        disposables.add(disposable);
    }

    protected void onLectureDetailLoaded(LectureDetailView v) {
        // Speaker ids and host id come from the lecture detail here, so rows can be labelled
        // without waiting for the member response.
        adapter = new LectureMembersItemAdapter(activity, members, v.speakUserIds(), v.hostId());
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        membersListView.setAdapter(headerFooterAdapter);
        // The first refresh starts 600 ms after the adapter is attached.
        ptrFrame.postDelayed(()->stopRefreshing(), 600);
    }

    @Override
    protected void initConversation() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before onLectureDetailLoaded, which sets the adapter on
        // membersListView and posts on ptrFrame.
        initViews();
        if (lectureDetail != null) {
            onLectureDetailLoaded(lectureDetail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_members_fragment, container, false);
        // The returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showMessage(PixelUtils.dp2px(0f));
    }
}
