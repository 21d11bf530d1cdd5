/*
 * Shows a paged list of lectures the user has created, with pull-to-refresh, load-more, and a
 * full-screen loading, empty or error layout. onCreate binds views, wires listeners in initViews,
 * then calls onRetry, which shows the loading state and requests the first page of 10; onResume
 * requests the first page again. loadFirstPage resets the shared API model's skipCount and
 * replaces the adapter data, while loadNextPage appends without resetting, so both depend on the
 * one lazily created BookrApiModel. Tapping a row fetches that lecture's status and opens
 * EnterInfoActivity with the response.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureRecordView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterInfoActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class CreateLecturesListActivity extends BaseActivity {

    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created on first use by getApiModel and then reused, so skipCount and any paging state
     * persist across refreshes and load-more calls.
     */
    private BookrApiModel apiModel;

    private BookrLectureItemAdapter lectureItemAdapter;
    private RecyclerAdapterWithHF headerAdapter;

    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitleText("\u5f00\u8bfe\u8bb0\u5f55");

        commonReclyerView.setLayoutManager(new LinearLayoutManager(activityContext));
        {
            commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                    .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                    .colorResId(R.color.app_line_color)
                    .sizeResId(R.dimen.divider_line_height)
                    .build());
        }
        {
            // The list adapter starts with no data; rows arrive only through setData or addAll in
            // the load callbacks.
            lectureItemAdapter = new BookrLectureItemAdapter(activityContext, null);
            // The inner adapter is wrapped so the pull-to-refresh frame can add its header and
            // footer; item clicks still report positions in the inner adapter's data.
            headerAdapter = new RecyclerAdapterWithHF(lectureItemAdapter);
            commonReclyerView.setAdapter(headerAdapter);
        }

        // The reload button on the error or empty layout goes through onRetry, which shows the
        // loading state again before requesting page one.
        loadingLayout.setOnReloadListener(this::onReloadClick);

        // A pull-down gesture restarts from the first page instead of keeping the current offset.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
        // Load-more is only switched on after a successful first page with data, so this handler
        // cannot run before page one has arrived.
        ptrFrame.setLoadMoreHandler(() -> loadNextPage());

        lectureItemAdapter.setOnItemClickListener((adapter, holder, position) -> onItemClick(adapter, holder, position));
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The position indexes lectureItemAdapter directly because the listener is registered on
        // the inner adapter, not on the header wrapper.
        enterLecture(lectureItemAdapter.getItem(position));
    }

    private void enterLecture(LectureRecordView itemData) {

        // The progress indicator stays up until one of the two callbacks below calls hideLoading.
        showProgress();

        getApiModel().getLectureStatus(itemData.lectureId, new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse o) {
                CreateLecturesListActivity.this.hideLoading();
                // On success, the server's status response is handed to EnterInfoActivity, which
                // decides what to show for that lecture.
                EnterInfoActivity.start(activityContext, o);
            }

            @Override
            public void addDispose(Disposable o) {
                // Registering the subscription with the activity lets BaseActivity dispose of it
                // along with the screen.
                CreateLecturesListActivity.this.addDisposable(o);
            }

            @Override
            public void loadFailed(Throwable e) {
                CreateLecturesListActivity.this.hideLoading();
            }
        });
    }

    private void loadFirstPage() {
        // Resetting the offset to 0 makes the request return the newest page instead of continuing
        // after whatever was loaded before.
        getApiModel().skipCount = 0;
        getApiModel().listCreatedList(10, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> pageResponse) {
                // The refresh spinner is stopped before the branching so it ends in every outcome.
                ptrFrame.refreshComplete();
                // status 0: the list is already on screen, just replace its data
                if (loadingLayout.getStatus() == LoadingLayout.Success) {
                    lectureItemAdapter.setData(pageResponse.list);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(pageResponse.hasMore);
                } else {
                    // On a first load, null or empty data shows the empty layout and leaves
                    // load-more off; for example, an empty list sets Empty and never calls
                    // setLoadMoreEnable.
                    if (pageResponse.list == null || pageResponse.list.isEmpty()) {
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    } else {
                        lectureItemAdapter.setData(pageResponse.list);

                        loadingLayout.setStatus(LoadingLayout.Success);
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(pageResponse.hasMore);
                    }
                }
            }

            @Override
            public void addDispose(Disposable o) {
                CreateLecturesListActivity.this.addDisposable(o);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                // A failed refresh over an already shown list keeps the list visible; only a
                // screen that has not yet reached Success switches to the error layout.
                if (loadingLayout.getStatus() != LoadingLayout.Success) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void loadNextPage() {
        // The offset is not reset here, so this continues from the skipCount the model holds after
        // earlier requests.
        getApiModel().listCreatedList(10, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> listUserResponse) {
                // hasMore decides whether the footer offers another page; when false, further
                // load-more gestures stop.
                ptrFrame.loadMoreComplete(listUserResponse.hasMore);
                lectureItemAdapter.addAll(listUserResponse.list);
            }

            @Override
            public void addDispose(Disposable o) {
                CreateLecturesListActivity.this.addDisposable(o);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Marks the footer as failed so the user can trigger the same page again.
                ptrFrame.loadMoreFailed();
            }
        });
    }

    @Override
    protected void onRetry() {
        // The loading state must be set before loadFirstPage, because its success branch treats
        // any status other than Success as a first load.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadFirstPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lectures);
        ButterKnife.bind(this);
        initViews();

        // onResume runs after this, so a fresh screen also issues the first-page request a second
        // time.
        onRetry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up lectures created or changed on other screens.
        loadFirstPage();
    }
}
