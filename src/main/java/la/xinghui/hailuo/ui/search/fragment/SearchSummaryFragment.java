/*
 * Shows the first page of results for every category at once: an outer list holds one group per
 * category, and each group nests its own row list with its own load-more. loadSummary requests
 * offset 0 with an empty category, reports the counts to the host activity, and builds
 * SearchGroupItemAdapter from all returned blocks. A group's load-more asks for the next page of
 * that group's category alone and appends it to that group's child adapter. Child lists of the
 * same category share a view pool held by the group adapter.
 */
package la.xinghui.hailuo.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.yj.gs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.SearchApiModel;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.search.SearchChildItemAdapter;
import la.xinghui.hailuo.ui.view.loadmore.LoadMoreViewFactory;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import io.reactivex.disposables.Disposable;

public class SearchSummaryFragment extends BaseFragment {

  private String searchKey;

  private SearchCountListener countListener;
  @BindView(R.id.summary_rv)
  RecyclerView summaryRv;
  @BindView(R.id.loadingLayout)
  LoadingLayout loadingLayout;

  private void readArguments() {
    // Only the key is read, because this fragment takes no category argument.
    searchKey = getArguments().getString("SEARCH_KEY");
  }

  private void initSummaryList() {
    summaryRv.setHasFixedSize(true);
    summaryRv.setLayoutManager(new LinearLayoutManager(context));
  }

  private void initLoadingLayout() {
    loadingLayout.setEmptyImage(R.drawable.logo_default).
            setAllBackgroundColor(R.color.Y13).
            setEmptyImageVisible(true).setEmptyText(getString(R.string.no_search_result)).setOnReloadListener(view -> {
      onReloadClick(view);
    });
    initSummaryList();
    // loading
    loadingLayout.setStatus(LoadingLayout.Loading);
  }

  private void onReloadClick(View view) {
    refreshData();
  }

  private SearchApiModel searchModel;

  private void loadSummary() {
    if (searchModel == null) {
      searchModel = new SearchApiModel(context);
    }
    showLoading();
    // The request uses offset 0 and an empty category string, and the result is read as a list of
    // every block through getAll rather than one category.
    searchModel.search(0, searchKey, "", new RequestInf<SearchResponse>() {
      @Override
      public void loadSuccess(SearchResponse response) {
        countListener.onCountsLoaded(response.calCounts());

        List<SearchBlock> all = response.getAll();
        if (all == null || all.isEmpty()) {
          // empty
          loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
          // Each successful load creates a new group adapter, so a retry rebuilds every group
          // instead of merging with the old ones.
          summaryRv.setAdapter(new SearchGroupItemAdapter(context, all));
          // content shown
          loadingLayout.setStatus(LoadingLayout.Success);
        }
      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      // There is no paging at this level, so a failure only switches to the error overlay, whose
      // reload calls refreshData.
      @Override
      public void loadFailed(Throwable error) {
        // error
        loadingLayout.setStatus(LoadingLayout.Error);
      }
    });
  }

  public static SearchSummaryFragment newInstance(String searchKey) {
    SearchSummaryFragment ret = new SearchSummaryFragment();
    Bundle bundle = new Bundle();
    bundle.putString("SEARCH_KEY", searchKey);
    ret.setArguments(bundle);
    return ret;
  }

  @Override
  protected void onLoadRetry() {
    refreshData();
  }

  @Override
  protected void refreshData() {
    if (searchKey != null) {
      loadingLayout.setStatus(LoadingLayout.Loading);
      loadSummary();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    viewReady = true;
    readArguments();
    super.onActivityCreated(savedInstanceState);
    initLoadingLayout();
  }

  @Override
  public void onAttach(Activity curActivity) {
    super.onAttach(curActivity);
    if (curActivity != null) {
      // The same cast as in the category fragment: a host that does not implement
      // SearchCountListener throws here.
      countListener = (SearchCountListener) curActivity;
    }
  }

  //搜索汇总的列表
  public class SearchGroupItemAdapter extends BaseRecvQuickAdapter<SearchBlock> {
    /**
     * Its rows are SearchBlocks, one per category, each drawn with a group layout that holds a
     * title, a nested list and its own pull frame.
     */
    public SearchGroupItemAdapter(Context ctx, List<SearchBlock> datas) {
      super(ctx, datas, R.layout.g_summary_search_group_item);
    }

    private void loadMoreCategory(SearchChildItemAdapter childAdapter, SearchBlock searchBlock, PtrFrameLayout ptrFrame) {
      // The next page starts after the rows this group already shows: with 3 rows shown, the
      // request uses offset 3.
      int offset = childAdapter.getItemCount();
      searchModel.search(offset, searchKey, searchBlock.category, new RequestInf<SearchResponse>() {
        @Override
        public void loadSuccess(SearchResponse response) {
          if (response.list == null || response.list.isEmpty()) {
            ptrFrame.stopLoadMore();
          } else {
            SearchBlock sb = response.getByCategory(searchBlock.category);
            // Rows are appended only when the returned block's category matches this group, so a
            // response for another category cannot land in the wrong list.
            if (sb.category.equals(searchBlock.category)) {
              childAdapter.addAll(sb.list);
              ptrFrame.loadMoreComplete(sb.hasMore);
            }
          }
        }

        @Override
        public void addDispose(Disposable disposable) {
          // Uses the enclosing fragment's disposables, so these requests are tracked together with
          // the fragment's own.
          disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable error) {
          // A failed page stops load-more for this group only; other groups keep theirs.
          ptrFrame.stopLoadMore();
        }
      });
    }

    private final Map<String, RecyclerView.RecycledViewPool> categoryPools = new HashMap<>();

    /**
     * Child lists of the same category share one pool that keeps up to 10 views of type 0, so rows
     * can move between groups of that category instead of being inflated per group.
     */
    private RecyclerView.RecycledViewPool poolFor(String category) {
      RecyclerView.RecycledViewPool pool = categoryPools.get(category);
      if (pool == null) {
        pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        categoryPools.put(category, pool);
      }
      return pool;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(final BaseViewHolder helper, final SearchBlock searchBlock, int pos) {
      //设置类别名称
      helper.setText(R.id.category_name, searchBlock.title);
      // Each bind creates a fresh child adapter from the block's first-page rows, so rows added by
      // load-more belong to that adapter alone and are lost if the group is bound again.
      SearchChildItemAdapter childAdapter = new SearchChildItemAdapter(context, searchBlock, searchKey);
      RecyclerAdapterWithHF adapterWithHeader = new RecyclerAdapterWithHF(childAdapter);
      PtrFrameLayout childPtrFrame = helper.getView(R.id.ptr_frame);
      childPtrFrame.setLoadMoreViewFactory(new LoadMoreViewFactory());
      //设置每类中专卖列表
      RecyclerView categoryRv = helper.getView(R.id.category_item_rv);
      RecyclerViewUtils.applyNoCangeAnim(categoryRv);
      categoryRv.setRecycledViewPool(poolFor(searchBlock.category));
      // Nested scrolling is turned off so the inner list does not take scroll gestures from the
      // outer summary list.
      categoryRv.setNestedScrollingEnabled(false);
      categoryRv.setHasFixedSize(true);
      categoryRv.setLayoutManager(new LinearLayoutManager(context));
      categoryRv.setAdapter(adapterWithHeader);
      //设置加载更多组件
      childPtrFrame.setLoadMoreEnable(searchBlock.hasMore);
      childPtrFrame.setLoadMoreHandler(() -> {
        loadMoreCategory(childAdapter, searchBlock, childPtrFrame);
      });
    }
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.g_search_summary_fragment, container, false);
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
