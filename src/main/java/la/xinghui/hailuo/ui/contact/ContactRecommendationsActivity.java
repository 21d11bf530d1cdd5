/*
 * Shows a paged list of recommendations from the contact service, with pull-to-refresh and
 * load-more. onCreate binds the views and sets the header, then initViews clears the stored unread
 * count and builds the list. A refresh always requests offset 0 and replaces the adapter's data,
 * while load-more requests from the stored skip and appends. The skip field is the state shared
 * between the two paths: each successful response overwrites it with the server's value, so the
 * next load-more continues where the last page ended. Every request's subscription is added to the
 * inherited disposables collection.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ContactRecommendationsActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Offset for the next load-more request. It starts at 0 and is only ever taken from a
     * successful response's skip, never computed here.
     */
    private int skip;
    private RecommendationsItemAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Backing list handed to the adapter when it is built; what the list shows changes through the
     * adapter's setData and addAll.
     */
    private List<Recommendation> recommendations = new ArrayList<>();

    /**
     * 设置页面基本信息
     */
    private void initViews() {
        clearUnreadCount();
        setupRecyclerView();
    }

    private void setupHeader() {
        headerLayout.setTitleRes(R.string.recommend_friend);
        headerLayout.showBackButton();
    }

    private void setupRecyclerView() {
        // The adapter receives the same disposables collection, so any requests it starts are
        // tracked alongside the activity's own.
        adapter = new RecommendationsItemAdapter(this, recommendations, disposables);
        // The header/footer wrapper, not the plain adapter, is what the RecyclerView gets.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.zero_margin)
                .colorResId(R.color.app_line_color2)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(headerAdapter);
        ptrFrame.setPullToRefreshEnabled(true);
        // The posted call runs later on the main thread, so the refresh handler set just below is
        // already in place when this first automatic refresh fires 150 ms later.
        ptrFrame.postDelayed(this::autoRefresh, 150);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Passing 0 restarts the list from the top. The request runs on the io scheduler
                // and the callbacks, which update views, run on the main thread.
                Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(ContactRecommendationsActivity.this::onRefreshSuccess, ContactRecommendationsActivity.this::onRefreshError);
                disposables.add(disposable);
            }
        });
        // Load-more reuses the same service call, but with the current skip instead of 0.
        ptrFrame.setLoadMoreHandler(this::loadMoreData);
    }

    private void autoRefresh() {
        ptrFrame.autoRefresh(true);
    }

    private void loadMoreData() {
        Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation(skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLoadMoreSuccess, this::onLoadMoreError);
        disposables.add(disposable);
    }

    /**
     * Ends both indicators and passes hasMore so the footer knows whether another page exists. If
     * the server returns skip 20, the next load-more asks for offset 20. New items are appended
     * after the existing ones.
     */
    private void onLoadMoreSuccess(ListRecommendationResponse response) throws Exception {
        ptrFrame.refreshComplete();
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    /**
     * On failure skip is left unchanged, so a retried load-more asks for the same offset again.
     */
    private void onLoadMoreError(Throwable throwable) throws Exception {
        ptrFrame.loadMoreFail();
    }

    /**
     * Reads the stored count (0 if absent) and sends a Minus event by that amount, which lowers
     * the contact tab's recommend badge. Only then is the stored value reset to 0. Reading before
     * writing is what lets the event carry the real amount.
     */
    private void clearUnreadCount() {
        int unreadCount = AppPreferences.forCurrentUser(activityContext).getInt("UNREAD_COUNT_RECOMMEND_FRIEND", 0);
        MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.CONTACT_TAB_RECOMMEND_FRI, TipMessageCountChangeEvent.Oper.Minus, unreadCount);
        AppPreferences.forCurrentUser(activityContext).putInt("UNREAD_COUNT_RECOMMEND_FRIEND", 0);
    }

    /**
     * Replaces the whole list rather than appending. Load-more is then enabled only when the
     * server reports more pages.
     */
    private void onRefreshSuccess(ListRecommendationResponse response) throws Exception {
        ptrFrame.refreshComplete();
        this.skip = response.skip;
        adapter.setData(response.list);
        ptrFrame.setLoadMoreEnable(response.hasMore);
    }

    /**
     * Only stops the refresh indicator; the current items and skip stay as they were.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        ptrFrame.refreshComplete();
    }

    private void initExtras() {

    }

    // -----------
    // Android LifeCycle
    // -----------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks its views up in
        // that content.
        setContentView(R.layout.common_recyclerview_activity);
        ButterKnife.bind(this);
        initExtras();
        setupHeader();
        // Runs after setupHeader, which needs only the bound header; initViews also schedules the
        // first refresh.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
