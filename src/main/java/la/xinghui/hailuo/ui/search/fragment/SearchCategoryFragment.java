/*
 * Shows the paged search results for a single category inside a pull-to-refresh list, with a
 * loading, empty and error overlay. onAttach takes the counts callback from the host activity,
 * onCreateView binds the views, and onActivityCreated reads the key and category before building
 * the list. A pull refresh or retry calls loadData(false), which replaces the rows and reports the
 * overall counts to the activity. Load-more calls loadData(true), which appends rows after those
 * already shown.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.yj.gs.R;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.search.SearchChildItemAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.ptr_lib.util.DisplayUtils;

import io.reactivex.disposables.Disposable;

public class SearchCategoryFragment extends BaseFragment {
  @BindView(R.id.loadingLayout)
  LoadingLayout loadingLayout;
  @BindView(R.id.c_reclyer_view)
  RecyclerView cReclyerView;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;

  private String searchKey;
  private String searchCategory;
  private SearchCountListener countListener;

  private RecyclerAdapterWithHF adapterWithHeader;
  private SearchChildItemAdapter childAdapter;

  private void readArguments() {
    // These keys must match the ones newInstance writes.
    searchKey = getArguments().getString("SEARCH_KEY");
    searchCategory = getArguments().getString("SEARCH_CATEGORY");
  }

  private void initRecyclerView() {
    // The header sits only in the wrapping adapter, so it is never counted in
    // childAdapter.getItemCount(), which loadData uses as the paging offset.
    childAdapter = new SearchChildItemAdapter(context, searchCategory,searchKey);
    adapterWithHeader = new RecyclerAdapterWithHF(childAdapter);
    // A blank 10 dp view serves as a spacer above the first row.
    View header = new View(context);
    header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(10.0F)));
    adapterWithHeader.addHeader(header);
    cReclyerView.setHasFixedSize(true);
    cReclyerView.setLayoutManager(new LinearLayoutManager(context));
    cReclyerView.setAdapter(adapterWithHeader);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        loadData(false);
      }

    });
    ptrFrame.setLoadMoreEnable(true);
    ptrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
      @Override
      public void loadMore() {
        loadData(true);
      }
    });
  }

  private void initLoadingLayout() {
    loadingLayout.setEmptyImage(R.drawable.logo_default).
            setAllBackgroundColor(R.color.Y13).
            setEmptyImageVisible(true).setEmptyText(getString(R.string.no_search_result)).setOnReloadListener(view -> {
      onReloadClick(view);
    });
    // The list is built only when a category is present, because layoutForCategory switches on the
    // string and a null would throw.
    if (searchCategory != null) {
      initRecyclerView();
      // loading
      loadingLayout.setStatus(LoadingLayout.Loading);
    }
  }

  private void onReloadClick(View view) {
    refreshData();
  }

  private SearchApiModel searchModel;

  private void loadData(boolean loadMore) {
    if (searchModel == null) {
      searchModel = new SearchApiModel(context);
    }
    showLoading();
    // A refresh starts at offset 0, and load-more starts at the current row count: with 20 rows
    // shown, the next request asks for offset 20.
    int offset = loadMore ? childAdapter.getItemCount() : 0;
    searchModel.search(offset, searchKey, searchCategory, new RequestInf<SearchResponse>() {
      @Override
      public void loadSuccess(SearchResponse response) {
        if (!loadMore) {
          //请求总数，而不只是当前类别的总数
          countListener.onCountsLoaded(response.calCounts());
          ptrFrame.refreshComplete();
        }

        // An empty response is handled by mode: a refresh shows the empty overlay, while load-more
        // reports that no further pages exist.
        if (response.list == null || response.list.isEmpty()) {
          if (!loadMore) {
            // empty
            loadingLayout.setStatus(LoadingLayout.Empty);
          } else {
            ptrFrame.loadMoreComplete(false);
          }
        } else {
          // Reads the block for searchCategory; its hasMore flag decides whether the footer keeps
          // offering more pages.
          SearchBlock sb = response.getByCategory(searchCategory);
          if (loadMore) {
            childAdapter.addAll(sb.list);
            ptrFrame.loadMoreComplete(sb.hasMore);
          } else {
            if (sb.list.isEmpty()) {
              loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
              // setData replaces the previous rows, so a refresh never mixes old and new results.
              childAdapter.setData(sb.list);
              ptrFrame.loadMoreComplete(sb.hasMore);
              // content shown
              loadingLayout.setStatus(LoadingLayout.Success);
            }
          }
        }
      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable error) {
        // A failed page keeps the loaded rows and only marks the footer failed; a failed refresh
        // switches to the error overlay, whose reload calls refreshData.
        if (loadMore) {
          ptrFrame.loadMoreFail();
        } else {
          ptrFrame.refreshComplete();
          // error
          loadingLayout.setStatus(LoadingLayout.Error);
        }
      }
    });
  }

  /**
   * Stores the key and category in the arguments Bundle, which Android restores when it recreates
   * the fragment; readArguments reads them back.
   */
  public static SearchCategoryFragment newInstance(String searchKey, String searchCategory) {
    SearchCategoryFragment ret = new SearchCategoryFragment();
    Bundle bundle = new Bundle();
    bundle.putString("SEARCH_KEY", searchKey);
    bundle.putString("SEARCH_CATEGORY", searchCategory);
    ret.setArguments(bundle);
    return ret;
  }

  @Override
  protected void onLoadRetry() {
    refreshData();
  }

  @Override
  protected void refreshData() {
    // Does nothing until readArguments has set a key.
    if (searchKey != null) {
      loadingLayout.setStatus(LoadingLayout.Loading);
      loadData(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Arguments are read before super.onActivityCreated, so searchKey and searchCategory are set
    // before any base-class code runs.
    viewReady = true;
    readArguments();
    super.onActivityCreated(savedInstanceState);
    initLoadingLayout();
  }

  @Override
  public void onAttach(Activity curActivity) {
    super.onAttach(curActivity);
    if (curActivity != null) {
      // The cast throws ClassCastException if the host activity does not implement
      // SearchCountListener.
      countListener = (SearchCountListener) curActivity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.g_search_category_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
