/*
 * Shows a paged, pull-to-refresh list of lecture records fetched from BookrApiModel, and opens a
 * lecture's entry screen when a row is tapped. One lazily created BookrApiModel serves every
 * request, and its skipCount is the paging cursor: loadFirstPage resets it to 0, while
 * loadNextPage reuses whatever value it holds. LoadingLayout's status decides whether a first-page
 * result fills a blank screen (Loading, Empty or Error) or refreshes a list already shown
 * (Success). onCreate sets up the views and starts the first load, and onResume reloads the first
 * page each time the screen comes back.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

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
import la.xinghui.hailuo.ui.lecture.bookr.create.BookrLectureItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ViewLecturesListActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private BookrLectureItemAdapter adapter;
    private RecyclerAdapterWithHF hfAdapter;

    private BookrApiModel apiModel;

    /**
     * Creates the model on first use and keeps it, so the skipCount set by loadFirstPage is still
     * there for later loadNextPage calls; a fresh instance per call would not carry that value
     * across.
     */
    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    private void initViews() {
        headerLayout.showDefaultBack();
        headerLayout.setTitleText("浏览记录");
        commonReclyerView.setLayoutManager(new LinearLayoutManager(activityContext));
        commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .colorResId(R.color.app_line_color)
                .sizeResId(R.dimen.divider_line_height).build());
        // The inner adapter starts with no data and is wrapped in RecyclerAdapterWithHF. The
        // RecyclerView gets the wrapper, while data and clicks go through the inner adapter.
        adapter = new BookrLectureItemAdapter(activityContext, null);
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        commonReclyerView.setAdapter(hfAdapter);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        // Pull-to-refresh restarts paging from the first page. The load-more handler fetches the
        // next page, and it is enabled only after a first page has loaded.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadNextPage);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * The adapter parameter is ignored; the record is read from the inner adapter field at the
     * reported position.
     */
    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        enterLectureRoom(this.adapter.getItem(position));
    }

    /**
     * Shows a progress indicator and asks the server for the lecture's status by lectureId. On
     * success it hides the indicator and hands the whole EnterRoomResponse to EnterInfoActivity;
     * on failure it only hides the indicator, so the user stays on the list.
     */
    private void enterLectureRoom(LectureRecordView item) {
        showProgress();
        getApiModel().getLectureStatus(item.lectureId, new RequestInf<EnterRoomResponse>() {
            @Override
            public void loadSuccess(EnterRoomResponse result) {
                hideLoading();
                EnterInfoActivity.start(activityContext, result);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideLoading();
            }
        });
    }

    private void loadFirstPage() {
        // Resets the shared cursor so the request starts from the first record; every page asks
        // for 10 items.
        getApiModel().skipCount = 0;
        getApiModel().listViewLectures(10, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> result) {
                ptrFrame.refreshComplete();
                // While no content is on screen yet, a null or empty list switches to the Empty
                // state and leaves load-more disabled. A non-empty list fills the adapter, shows
                // it and arms load-more with the server's hasMore flag.
                if (loadingLayout.getStatus() != LoadingLayout.Success) {
                    if (result.list != null && !result.list.isEmpty()) {
                        adapter.setData(result.list);
                        loadingLayout.setStatus(LoadingLayout.Success);
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(result.hasMore);
                    } else {
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }
                } else {
                    // A list is already visible, so this is a refresh: the data is replaced and
                    // load-more is re-armed from hasMore.
                    adapter.setData(result.list);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(result.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                // A failed refresh over a visible list keeps the old rows; only a blank screen
                // switches to the Error state.
                if (loadingLayout.getStatus() != LoadingLayout.Success) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * Appends the next page without touching skipCount. hasMore tells the footer whether more
     * pages exist, and a failure leaves the list as it is and marks load-more as failed.
     */
    private void loadNextPage() {
        getApiModel().listViewLectures(10, new RequestInf<PageResponse<LectureRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureRecordView> result) {
                ptrFrame.loadMoreComplete(result.hasMore);
                adapter.addAll(result.list);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.loadMoreFailed();
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadFirstPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lectures);
        ButterKnife.bind(this);
        initViews();
        onRetry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the first page is requested once
        // by onRetry and again here. Later returns to the screen refresh the list.
        loadFirstPage();
    }
}
