/*
 * Shows a paged list of a circle's members with pull-to-refresh and load-more. onCreate binds
 * views, reads the circle id from queryParams and sets the header. initLoading then builds the
 * loading and retry manager around the refresh frame and calls initRecycler, which wires the
 * adapter and starts the first load through onRetry. loadFirstPage resets the API model's
 * skipCount to 0 and replaces the list, or shows the empty view. loadMore appends the next page. A
 * failed first page shows the retry view, and a failed later page marks load-more as failed.
 */
package la.xinghui.hailuo.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleMembersItemBinding;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMembersResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class CircleMembersActivity extends BaseActivity {

  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.common_reclyer_view)
  RecyclerView recyclerView;
  @BindView(R.id.ll_root_view)
  LinearLayout llRootView;

  private SingleBindAdapter<CircleMemberView, CircleMembersItemBinding> memberAdapter;
  private RecyclerAdapterWithHF adapterWithHeaderFooter;


  private String circleId;
  private CircleApiModel apiModel;

  /*****************************
   * 生命周期
   *****************************/

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.common_recyclerview_activity);
    ButterKnife.bind(this);
    // Replaces the shared layout's background with this screen's color.
    llRootView.setBackgroundColor(getResources().getColor(R.color.Y13));

    readIntent();
    initHeader();
    initLoading();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  // 初始化
  private void initHeader() {
    headerLayout.setTitleResource(R.string.circle_member_title);
    headerLayout.showBackButton();
  }

  private void readIntent() {
    if (getIntent() != null) {
      // The id comes from queryParams rather than an intent extra; with no intent, circleId and
      // apiModel stay null.
      circleId = queryParams.get("circleId");
      apiModel = new CircleApiModel(activityContext, circleId);
    }
  }

  private LoadingAndRetryManager memberListLoadingManager;


  /**
   * memberListLoadingManager must exist before initRecycler, because onRetry in there calls showLoading on
   * it right away.
   */
  private void initLoading() {
    // The manager swaps loading, empty, retry and content states over ptrFrame; its retry view is
    // wired through the activity's setRetryEvent.
    memberListLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {

      @Override
      public void setRetryEvent(View retry_view) {
        CircleMembersActivity.this.setRetryEvent(retry_view);
      }

      @Override
      public void showHeader(LoadingAndRetryLayout loadingLayout) {
        super.showHeader(loadingLayout);
        loadingLayout.setOnBackBtnClickListener((v) -> finishOnBack(v));
        // Hides the loading layout's own header, since the activity already shows headerLayout.
        loadingLayout.setShowHeader(false);
      }

      private void finishOnBack(View v) {
        finish();
      }
    });

    initRecycler();
  }


  private void initRecycler() {
    // Starts with no data; each row just hands its member to the item binding.
    memberAdapter = new SingleBindAdapter<CircleMemberView, CircleMembersItemBinding>(
      R.layout.circle_members_list_item, null) {
      @Override
      public void convert(CircleMemberView data, int pos, CircleMembersItemBinding viewBinding,
        BaseBindViewHolder<CircleMembersItemBinding> holder) {
        viewBinding.setMember(data);
      }
    };
    // The RecyclerView gets the header/footer wrapper, not memberAdapter directly.
    adapterWithHeaderFooter = new RecyclerAdapterWithHF(memberAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapterWithHeaderFooter);

    ptrFrame.setPullToRefreshEnabled(true);
    // Runs before the refresh handler is set, so the first load shows the loading view instead of
    // a pull animation.
    onRetry();
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadFirstPage();
      }
    });
    ptrFrame.setLoadMoreHandler(() -> loadMore());
  }


  private void loadMore() {
    apiModel.listMembers(new RequestInf<GetMembersResponse>() {
      @Override
      public void loadSuccess(GetMembersResponse data) {
        // Load-more stays available only while the response says more pages exist; the new members
        // are appended.
        ptrFrame.loadMoreComplete((data.hasMore));
        memberAdapter.addDatas(data.list);
      }

      @Override
      public void addDispose(Disposable d) {
        disposables.add(d);
      }

      @Override
      public void loadFailed(Throwable e) {
        ptrFrame.loadMoreFail();
      }
    });

  }


  private void loadFirstPage() {
    // Resetting skipCount to 0 makes the request start again from the first member, on refresh as
    // well as on the first load.
    apiModel.skipCount = 0;

    apiModel.listMembers(new RequestInf<GetMembersResponse>() {
      @Override
      public void loadSuccess(GetMembersResponse data) {
        ptrFrame.refreshComplete();
        // An empty first page shows the empty state and leaves the adapter's earlier data and the
        // load-more flag unchanged.
        if (data.list.isEmpty()) {
          memberListLoadingManager.showEmpty();
        } else {
          memberAdapter.setDatas(data.list);
          // Load-more is switched on only when the first page reports more.
          ptrFrame.setLoadMoreEnable(data.hasMore);
          memberListLoadingManager.showContent();
        }
      }

      @Override
      public void addDispose(Disposable d) {
        disposables.add(d);
      }

      @Override
      public void loadFailed(Throwable e) {
        // The pull-to-refresh is ended before the retry view replaces the list.
        ptrFrame.refreshComplete();
        memberListLoadingManager.showRetry();
      }
    });
  }


  @Override
  protected void onRetry() {
    memberListLoadingManager.showLoading();
    loadFirstPage();
  }



}
