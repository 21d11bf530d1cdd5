/*
 * Lists the user's lecture history in a paged pull-to-refresh RecyclerView. A refresh requests
 * page 10 from offset 0, replaces the adapter data and re-enables load-more. Load-more requests
 * the next 10 from the stored skip and appends them. Both take the next offset from the server's
 * skip, subscribe on the IO scheduler, deliver on the main thread and register with the inherited
 * disposables. onRetry, run once during setup, starts an automatic refresh shortly afterwards.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.yj.gs.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureHistoryActivity extends BaseActivity {

  private List<LectureHistoryView> items = new ArrayList<>();

  private LectureHistoryListItemAdapter adapter;
  private RecyclerAdapterWithHF headerAdapter;

  /**
   * Offset for the next load-more request. It starts at 0 and is always replaced by the response's
   * skip rather than counted locally.
   */
  private int skip;

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.common_reclyer_view)
  RecyclerView recyclerView;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;

  private void setupContent() {
    setupRecyclerView();
  }

  private void readIntent() {
    getIntent();
  }

  private void setupHeader() {
    headerLayout.showTitle(R.string.history_lecture_title);
    headerLayout.showLeftBackButton();
  }


  private void setupRecyclerView() {
    adapter = new LectureHistoryListItemAdapter(this, items);
    headerAdapter = new RecyclerAdapterWithHF(adapter);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .sizeResId(R.dimen.divider_line_height)
        .marginResId(R.dimen.main_horizontal_margin, R.dimen.main_horizontal_margin)
        .colorResId(R.color.app_line_color2)
        .showLastDivider()
        .build());
    recyclerView.setAdapter(headerAdapter);
    // Stops the pull gesture from triggering while the user drags sideways.
    ptrFrame.disableWhenHorizontalMove(true);
    // onRetry runs before setPtrHandler, but the refresh is posted 150 ms later, so the handler is
    // in place when it fires.
    onRetry();
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refreshData();
      }
    });
    ptrFrame.setLoadMoreHandler(() -> loadHistory());
  }

  private void loadHistory() {
    // Uses the skip stored by the last successful response, which is 0 before any page has loaded.
    Observable<GetLectureHistoryListResponse> observable = RestClient.getInstance().getLectureService().listHistoryLectures(skip, 10);
    disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(response -> this.onLoadMoreSuccess(response), e -> this.onLoadMoreError(e))
    );
  }

  private void startAutoRefresh() {
    ptrFrame.autoRefresh();
  }

  private void onLoadMoreSuccess(GetLectureHistoryListResponse response) throws Exception {
    // Passes the server's hasMore to the frame so it knows whether further pages can load.
    ptrFrame.loadMoreComplete(response.hasMore);
    skip = response.skip;
    // addAll appends, while a refresh uses setData to replace the list.
    adapter.addAll(response.list);
  }

  private void onLoadMoreError(Throwable e) throws Exception {
    ptrFrame.loadMoreFail();
  }

  private void onRefreshSuccess(GetLectureHistoryListResponse response) throws Exception {
    ptrFrame.refreshComplete();
    // Every successful refresh re-enables load-more before applying hasMore, so a list that had
    // run out can page again after a pull.
    ptrFrame.setLoadMoreEnable(true);
    ptrFrame.loadMoreComplete(response.hasMore);
    skip = response.skip;
    adapter.setData(response.list);
  }

  private void onRefreshError(Throwable e) throws Exception {
    // A failed refresh only stops the indicator; the current items and skip stay as they were.
    ptrFrame.refreshComplete();
  }

  private void refreshData() {
    Observable<GetLectureHistoryListResponse> observable = RestClient.getInstance().getLectureService().listHistoryLectures(0, 10);
    disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(response -> this.onRefreshSuccess(response), e -> this.onRefreshError(e))
    );
  }

  @Override
  protected void onRetry() {
    // The delay lets the view settle before autoRefresh drives the pull-to-refresh frame.
    ptrFrame.postDelayed(() -> startAutoRefresh(), 150);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_recyclerview_activity);
    // Binding must follow setContentView so the ids resolve, and must precede setupHeader and
    // setupContent, which use the bound fields.
    ButterKnife.bind(this);
    readIntent();
    setupHeader();
    setupContent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
