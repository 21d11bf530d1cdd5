/*
 * Lecture search screen with a history list, a hot-search strip and paged results. onCreate binds
 * the views, then runs initHistory, initViews, initListeners and loadIntentKeyword in that order,
 * so the adapters exist before a keyword passed in can trigger a search. search starts a query at
 * skip 0, records the keyword in the "Lecture_Search_History" store and swaps the history panel
 * for results, while loadMoreResults continues from skip using the shared keyword field. Tapping
 * the search box brings the history panel back and empties the results.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.service.SearchHistoryStore;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.SearchHistoryAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureSearchActivity extends BaseActivity {

  @BindView(R.id.searchTxt) RoundEditTextView searchTxt;
  @BindView(R.id.cancelBtn) Button cancelBtn;
  @BindView(R.id.search_history_label) TextView searchHistoryLabel;
  @BindView(R.id.search_history) ListView searchHistory;
  @BindView(R.id.clear_history) TextView clearHistory;
  @BindView(R.id.ll_search_history) LinearLayout llSearchHistory;
  @BindView(R.id.result_list_view) RecyclerView resultListView;
  @BindView(R.id.empty_result) TextView emptyResult;
  @BindView(R.id.ptr_frame) PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.ll_hot_search) LinearLayout llHotSearch;
  @BindView(R.id.rv_hot_search) RecyclerView rvHotSearch;
  @BindView(R.id.search_scroll_view)NestedScrollView searchScrollView;

  private SearchHistoryAdapter historyAdapter;
  /**
   * Keyword taken from the "term" query parameter at start, kept apart from keyword, which search
   * overwrites.
   */
  private String lastKeyword;
  /**
   * Keyword of the latest search, which loadMoreResults reads to request further pages.
   */
  String keyword;
  /**
   * Offset of the next result page; search sets it to 0, then to the server's skip.
   */
  private int skip;
  private LectureSearchItemAdapter resultAdapter;
  private RecyclerAdapterWithHF headerAdapter;
  HotSearchItemAdapter hotSearchAdapter;

  /**
   * When the inherited queryParams hold "term", the box is filled and the search runs at once.
   */
  private void loadIntentKeyword() {
    lastKeyword = queryParams.get("term");
    if (lastKeyword != null) {
      searchTxt.setText(lastKeyword);
      search(lastKeyword);
    }
  }

  /**
   * Switches to the history view: hides the results and empty text and reloads the saved list; it
   * runs at start and again each time the search box is tapped.
   */
  private void initHistory() {
    emptyResult.setVisibility(View.GONE);
    resultListView.setVisibility(View.GONE);
    SearchHistoryStore historyStore = SearchHistoryStore.getInstance(this);
    List<String> histories = historyStore.getStringList("Lecture_Search_History");
    historyAdapter = new SearchHistoryAdapter(this, R.layout.search_history_item, histories);
    searchHistory.setAdapter(historyAdapter);
    // The click sets keyword, puts it in the box with the cursor at the end, and then search
    // assigns keyword again from the same item.
    searchHistory.setOnItemClickListener((parent, view, position, id) -> {
      keyword = historyAdapter.getItem(position);
      searchTxt.setText(keyword);
      searchTxt.setSelection(keyword.length());
      search(historyAdapter.getItem(position));
    });
  }

  private void initListeners() {
    searchTxt.setOnKeyListener((view, keyCode, keyEvent) -> {
      // Acts only on the key-up of key code 66. An empty box keeps focus, shows the hint toast and
      // returns false so the event is not consumed; a non-empty box starts a search and consumes
      // the event.
      if (keyCode == 66) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
          if (TextUtils.isEmpty(searchTxt.getText())) {
            searchTxt.requestFocus();
            ToastUtils.showToast(this, getString(R.string.lecture_search_hint));
            return false;
          }
          search(searchTxt.getText().toString());
          return true;
        }
      }
      return false;
    });
    // Clicking the box goes back to history: the scroll view is shown, history is reloaded and the
    // results are cleared with null data.
    searchTxt.setOnClickListener(v -> {
      searchScrollView.setVisibility(View.VISIBLE);
      initHistory();
      resultAdapter.setData(null);
    });
  }

  private void initViews() {
    resultListView.setLayoutManager(new LinearLayoutManager(this));
    resultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .sizeResId(R.dimen.common_margin_16)
        .colorResId(R.color.Y9)
        .build());

    rvHotSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Nested scrolling is turned off because the hot-search strip sits inside the
    // NestedScrollView.
    rvHotSearch.setNestedScrollingEnabled(false);
    rvHotSearch.setHasFixedSize(true);

    resultAdapter = new LectureSearchItemAdapter(this, null);
    hotSearchAdapter = new HotSearchItemAdapter(this, null);
    hotSearchAdapter.setOnItemClickListener(new HotSearchClickListener(this));

    headerAdapter = new RecyclerAdapterWithHF(resultAdapter);

    resultListView.setAdapter(headerAdapter);
    rvHotSearch.setAdapter(hotSearchAdapter);

    ptrFrame.setLoadMoreHandler(() -> loadMoreResults());
    onEmptyAction();
  }

  private void onEmptyAction() {
  }

  /**
   * Without a keyword there is nothing to page, so no request is made. Otherwise each page asks
   * for 10 items from skip, appends them and passes hasMore to the frame.
   */
  private void loadMoreResults() {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    disposables.add(RestClient.getInstance().getLectureService()
        .searchLectures(keyword, skip, 10)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
          skip = response.skip;
          resultAdapter.addAll(response.list);
          ptrFrame.loadMoreComplete(response.hasMore);
        }, new LoadMoreSearchErrorHandler(this, this)));
  }

  @OnClick(R.id.cancelBtn)
  public void cancel(View view){
    finish();
  }

  @OnClick(R.id.clear_history)
  public void clearHistory(View view){
    // Removes the stored history and gives the adapter a fresh empty list so the screen matches
    // the store.
    SearchHistoryStore.edit(this).remove("Lecture_Search_History");
    historyAdapter.setItems(new ArrayList<>());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lecture_search_activity);
    ButterKnife.bind(this);
    StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
    StatusBarUtils.setStatusBarLightMode(this, true);
    initHistory();
    initViews();
    initListeners();
    loadIntentKeyword();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The keyword is sent to the server and passed to setKeyword exactly as given, but saved to
   * history trimmed, so "  java " is searched as typed and stored as "java". skip is reset before
   * the request, so the first page is fetched.
   */
  private void search(String keyword) {
    this.keyword = keyword;
    resultAdapter.setKeyword(this.keyword);
    skip = 0;
    SearchHistoryStore.edit(this).addToList("Lecture_Search_History", keyword.trim());
    showProgress();
    disposables.add(
      RestClient.getInstance().getLectureService().searchLectures(keyword, skip, 10)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(response -> {
          hideLoading();
          searchScrollView.setVisibility(View.GONE);
          SoftInputUtils.hideSoftInput(this, searchTxt);
          // No hits show the empty text with the keyword, clear the results and disable load-more,
          // leaving skip at 0. Otherwise skip advances to response.skip and hasMore decides
          // whether more pages can load.
          if (response.list.isEmpty()) {
            emptyResult.setVisibility(View.VISIBLE);
            emptyResult.setText(getString(R.string.search_empty_hint, keyword));
            resultListView.setVisibility(View.GONE);
            resultAdapter.setData(null);
            ptrFrame.setLoadMoreEnable(false);
          } else {
            skip = response.skip;
            emptyResult.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            resultAdapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
          }
        }, new SearchErrorHandler(this, this))
    );
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, LectureSearchActivity.class);
    context.startActivity(intent);
  }

}
