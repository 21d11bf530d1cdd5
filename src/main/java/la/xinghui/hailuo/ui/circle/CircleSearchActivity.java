/*
 * Searches within one circle. The screen opens on the saved search history. A keyword entered with
 * the Enter key or picked from history is stored in that history, and apiModel is asked for the
 * first page of results. That first page replaces the history panel with either a result list or
 * an empty-result message. Later pages load through the pull-to-refresh frame's load-more handler
 * and reuse the last keyword. The circle id arrives as an intent extra put there by start, and the
 * apiModel built from it serves both first-page and later-page requests. Each request's Disposable
 * is added to disposables.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.SearchHistoryAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class CircleSearchActivity extends BaseActivity {

  @BindView(R.id.cancelBtn) Button cancelBtn;
  @BindView(R.id.search_history_label) TextView searchHistoryLabel;
  @BindView(R.id.search_history) ListView searchHistory;
  @BindView(R.id.clear_history) TextView clearHistory;
  @BindView(R.id.empty_result) TextView emptyResult;
  @BindView(R.id.searchTxt) EditText searchTxt;
  @BindView(R.id.result_list_view) RecyclerView resultListView;
  @BindView(R.id.ll_search_history) LinearLayout llSearchHistory;
  @BindView(R.id.ptr_frame) PtrClassicFrameLayout ptrFrame;

  private SearchHistoryAdapter historyAdapter;
  private CircleSearchItemAdapter resultAdapter;
  private RecyclerAdapterWithHF headerFooterAdapter;
  /**
   * Created in initCircleId, the last step of onCreate. search sets its skipCount back to 0 before
   * every first-page request.
   */
  private CircleApiModel apiModel;
  private int skip;
  /**
   * The last searched keyword. loadMore returns at once while it is null or empty, so a load-more
   * request only ever follows a search.
   */
  private String keyword;
  private String circleId;

  private void initListeners() {
    // The key listener sees both key down and key up, and onSearchKey acts only on the up event.
    searchTxt.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
    // Tapping the field again brings back the history panel and empties the results.
    searchTxt.setOnClickListener(v -> onSearchClick(v));
  }

  /**
   * Records the trimmed keyword in recent history, shows progress, resets skipCount to 0 and
   * requests the first page. searchString itself is sent untrimmed, so "  tea " is stored as "tea"
   * but searched as "  tea ".
   */
  private void search(String searchString) {
    this.keyword = searchString;
    AppPreferences.newInstance(this).addRecentItem("Circle_Search_History", keyword.trim());
    showProgress();
    apiModel.skipCount = 0;
    apiModel.searchInCircle(searchString, new RequestInf<PageResponse<CircleSearchView>>() {
      @Override
      public void loadSuccess(PageResponse<CircleSearchView> resultPage) {
        hideLoading();
        llSearchHistory.setVisibility(View.GONE);
        // Reloads the history list from preferences after the keyword was recorded above.
        historyAdapter.setItems(AppPreferences.forCurrentUser(activityContext).getList("Circle_Search_History"));
        hideSoftKeyboard();
        // An empty page shows the formatted empty hint with the searched text and leaves the
        // adapter's data as it was.
        if (resultPage.list.isEmpty()) {
          emptyResult.setVisibility(View.VISIBLE);
          emptyResult.setText(getString(R.string.search_empty_hint, searchString));
        } else {
          skip = resultPage.skip;
          emptyResult.setVisibility(View.GONE);
          resultListView.setVisibility(View.VISIBLE);
          // The keyword is set before the data, so the rows bound after setData are highlighted
          // with it.
          resultAdapter.setKeyword(keyword);
          resultAdapter.setData(resultPage.list);
          // Load-more is switched on only after a non-empty first page. hasMore tells the frame
          // whether another page can be requested.
          ptrFrame.setLoadMoreEnable(true);
          ptrFrame.loadMoreComplete(resultPage.hasMore);
        }
      }

      @Override
      public void addDispose(Disposable disposable) {
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        // On failure the history panel is still hidden, and no error message is shown here.
        hideLoading();
        hideSoftKeyboard();
        llSearchHistory.setVisibility(View.GONE);
      }
    });
  }

  public static void start(Context context, String circleId) {
    Intent intent = new Intent(context, CircleSearchActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    context.startActivity(intent);
  }

  private void initCircleId(){
    circleId = getIntent().getStringExtra("CIRCLE_ID");
    apiModel = new CircleApiModel(this, circleId);
  }

  /**
   * Shows the history panel and hides the results and the empty hint. A new history adapter is
   * built on every run, which happens once from onCreate and again on each tap on the search
   * field.
   */
  private void initSearchHistory() {
    resultListView.setVisibility(View.GONE);
    emptyResult.setVisibility(View.GONE);
    llSearchHistory.setVisibility(View.VISIBLE);
    List<String> history = AppPreferences.forCurrentUser(this).getList("Circle_Search_History");
    historyAdapter = new SearchHistoryAdapter(this, R.layout.search_history_item, history);
    searchHistory.setAdapter(historyAdapter);
    searchHistory.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onHistoryItemClick(parent, view, position, id));
  }

  private void initResultList() {
    searchTxt.setHint(R.string.circle_search_hint);
    resultListView.setLayoutManager(new LinearLayoutManager(activityContext));
    resultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.common_margin_16).colorResId(R.color.Y9).build());
    // Starts with no data; rows arrive through setData after the first search.
    resultAdapter = new CircleSearchItemAdapter(this, null);
    // The list displays this RecyclerAdapterWithHF wrapper, but data changes still go through
    // resultAdapter.
    headerFooterAdapter = new RecyclerAdapterWithHF(resultAdapter);
    resultListView.setAdapter(headerFooterAdapter);
    ptrFrame.setLoadMoreHandler(() -> this.loadMore());
  }

  /**
   * Puts the chosen entry in the field with the cursor at its end, then searches for it. search
   * sets keyword again to the same value.
   */
  private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.keyword = historyAdapter.getItem(position);
    searchTxt.setText(keyword);
    searchTxt.setSelection(keyword.length());
    search(historyAdapter.getItem(position));
  }

  /**
   * Acts only on the release of Enter. With an empty field it refocuses the field, shows the hint
   * as a toast and returns false. Otherwise it searches and returns true to consume the event.
   * Every other key returns false, so the EditText handles it normally.
   */
  private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      if (TextUtils.isEmpty(searchTxt.getText())) {
        searchTxt.requestFocus();
        ToastUtils.showToast(this, getString(R.string.circle_search_hint));
        return false;
      }
      search(searchTxt.getText().toString());
      return true;
    }
    return false;
  }

  /**
   * Only the history view and the result data are reset; keyword keeps its last value.
   */
  private void onSearchClick(View v) {
    initSearchHistory();
    resultAdapter.setData(null);
  }

  @OnClick(R.id.cancelBtn)
  public void cancel(View v) {
    this.finish();
  }

  @OnClick(R.id.clear_history)
  public void clearHistory(View v) {
    // Removes the stored history and shows a fresh empty list in its place.
    AppPreferences.newInstance(this).removeKey("Circle_Search_History");
    historyAdapter.setItems(new ArrayList<>());
  }

  /**
   * Requests the next page for the current keyword through the same apiModel whose skipCount
   * search reset. New results are appended, and hasMore decides whether the frame allows another
   * load. A failure is reported to the frame through loadMoreFail.
   */
  private void loadMore() {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    apiModel.searchInCircle(keyword, new RequestInf<PageResponse<CircleSearchView>>() {
      @Override
      public void loadSuccess(PageResponse<CircleSearchView> circlePageResponse) {
        skip = circlePageResponse.skip;
        resultAdapter.addAll(circlePageResponse.list);
        ptrFrame.loadMoreComplete(circlePageResponse.hasMore);
      }

      @Override
      public void addDispose(Disposable disposable) {
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable e) {
        ptrFrame.loadMoreFail();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lecture_search_activity);
    // Binding must come before the init methods, since each of them touches the bound views.
    ButterKnife.bind(this);
    initSearchHistory();
    initResultList();
    initListeners();
    // Runs after the listeners are attached; no search can start before onCreate returns, so
    // apiModel is ready by the first request.
    initCircleId();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
