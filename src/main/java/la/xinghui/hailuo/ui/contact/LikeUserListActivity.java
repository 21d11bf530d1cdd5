/*
 * Shows a paged list of the users returned by listLiker for one userId, with pull-to-refresh and
 * load-more. onCreate resolves the userId, sets the title and builds the loading manager, which in
 * turn builds the list and starts the first load through onRetry. refreshList asks for offset 0
 * and replaces the adapter's data, and loadMore asks from the stored skip and appends to it. Both
 * store the skip returned by the server and add their subscriptions to the activity's disposables.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LikeUserListActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Taken from the "userId" query parameter, or else the current user's id.
     */
    private String userId;
    private LoadingAndRetryManager likeListLoadingManager;
    private LikeUsersItemAdapter adapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * Offset for the next page, taken from the last response rather than counted locally. For
     * example, a refresh that returns skip 20 makes the next loadMore request start at 20.
     */
    private int skip;
    /**
     * Initial backing list handed to the adapter; later pages arrive through adapter.setData and
     * addAll.
     */
    private List<UserList> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recyclerview_activity);
        ButterKnife.bind(this);
        // userId must be resolved first, because the title and both list requests depend on it.
        initUserId();
        initHeader();
        initLoadingManager();
    }

    private void initLoadingManager() {
        likeListLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                // Delegates to the activity's own setRetryEvent for the retry view.
                LikeUserListActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout loadingAndRetryLayout) {
                super.showHeader(loadingAndRetryLayout);
                loadingAndRetryLayout.setOnBackBtnClickListener(v -> onBackClick(v));
                // The manager's header is hidden; the back handler attached just before it closes
                // the activity.
                loadingAndRetryLayout.setShowHeader(false);
            }

            private void onBackClick(View view) {
                finish();
            }
        });
        // The recycler view is set up only after likeListLoadingManager exists, because its onRetry call
        // uses likeListLoadingManager.showLoading.
        initRecyclerView();
    }

    private void initUserId() {
        // If getIntent() returns null, userId stays null and the requests run with a null id.
        if (getIntent() != null) {
            if (queryParams.containsKey("userId")) {
                userId = queryParams.get("userId");
            } else {
                userId = HailuoUtils.getCurrentUserId();
            }
        }
    }

    private void initHeader() {
        // One title is used when the list belongs to the signed-in user, the other for anyone
        // else.
        if (HailuoUtils.isCurrentUser(LikeUserListActivity.this, userId)) {
            headerLayout.setTitleText(R.string.like_actitity_me_title);
        } else {
            headerLayout.setTitleText(R.string.like_actitity_title);
        }
        headerLayout.setupDefault();
    }

    private void initRecyclerView() {
        adapter = new LikeUsersItemAdapter(LikeUserListActivity.this, userList);
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(LikeUserListActivity.this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.zero_margin)
                .colorResId(R.color.app_line_color2)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(headerFooterAdapter);

        ptrFrame.setPullRefreshEnable(true);
        // Starts the first load. Load-more stays off until a refresh returns a non-empty page,
        // because onRefreshSucceeded is the only place that enables it.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });

        ptrFrame.setLoadMoreHandler(() -> loadMore());
    }

    private void loadMore() {
        Disposable disposable = RestClient.getInstance().getUserService().listLiker(userId, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onLoadMoreSucceeded(response), e -> onLoadMoreFailed(e));
        disposables.add(disposable);
    }

    /**
     * hasMore tells the frame whether to offer another page. The new skip is stored before
     * appending so that the next load continues after these items.
     */
    private void onLoadMoreSucceeded(GetUserListResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void onLoadMoreFailed(Throwable e) throws Exception {
        ptrFrame.loadMoreFail();
    }

    /**
     * An empty first page shows the empty view and leaves the adapter data untouched. A non-empty
     * page replaces the data, enables load-more and shows the content.
     */
    private void onRefreshSucceeded(GetUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;

        if (response.list.isEmpty()) {
            likeListLoadingManager.showEmpty();
        } else {
            adapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            likeListLoadingManager.showContent();
        }
    }

    /**
     * The refresh spinner is stopped and the retry view shown. Retrying goes through onRetry,
     * which refreshes from offset 0.
     */
    private void onRefreshFailed(Throwable e) throws Exception {
        ptrFrame.refreshComplete();
        likeListLoadingManager.showRetry();
    }

    private void refreshList() {
        Disposable disposable = RestClient.getInstance().getUserService().listLiker(userId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onRefreshSucceeded(response), e -> onRefreshFailed(e));
        disposables.add(disposable);
    }

    @Override
    protected void onRetry() {
        likeListLoadingManager.showLoading();
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
