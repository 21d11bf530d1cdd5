package la.xinghui.hailuo.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen listing friend requests and recommendations. It supports pull-to-refresh, and paging is
 * driven by the skip offset the server returns.
 */
public class ContactNewFriendActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.new_friend_list)
    RecyclerView newFriendList;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private RecyclerAdapterWithHF hfAdapter;
    private ContactNewFriendsItemAdapter adapter;

    /**
     * Offset for the next page. It always comes from the last response, not a local count, and
     * only a refresh response resets it.
     */
    private int skip;
    private List<Recommendation> recommendations = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactNewFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_new_friend_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initHeader();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The unread counts are cleared once, when the screen opens.
        clearNewFriendUnread();
        initLoadingAndRetry(ptrFrame);
        initList();
    }

    private void initHeader() {
        headerLayout.showTitle(App.instance.getString(R.string.new_friend_title));
        headerLayout.showLeftBackButton(this::onBackClick);
    }

    private void initList() {
        adapter = new ContactNewFriendsItemAdapter(this, recommendations, disposables);
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        newFriendList.setLayoutManager(new LinearLayoutManager(this));
        newFriendList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.zero_margin)
                .colorResId(R.color.app_line_color2)
                .build());
        newFriendList.setAdapter(hfAdapter);
        // The first page is requested before the pull and load-more handlers are attached.
        onRetry();

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestRefresh();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMore);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadMore() {
        Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation(skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLoadMoreSuccess,
                        this::onLoadMoreError);
        disposables.add(disposable);
    }

    private void onLoadMoreSuccess(ListRecommendationResponse listRecommendationResponse) throws Exception {
        // hasMore is passed through, so load-more stops after the last page.
        ptrFrame.loadMoreComplete(listRecommendationResponse.hasMore);
        skip = listRecommendationResponse.skip;
        adapter.addAll(listRecommendationResponse.list);
    }

    private void onLoadMoreError(Throwable throwable) throws Exception {
        ptrFrame.loadMoreFail();
    }

    private void onRefreshSuccess(ListRecommendationResponse listRecommendationResponse) throws Exception {
        ptrFrame.refreshComplete();
        skip = listRecommendationResponse.skip;
        // An empty first page only shows the empty state. The adapter's rows and the load-more
        // setting are left as they were.
        if (listRecommendationResponse.list.isEmpty()) {
            loadingManager.showEmpty(R.string.no_new_friend);
        } else {
            adapter.setData(listRecommendationResponse.list);
            ptrFrame.setLoadMoreEnable(listRecommendationResponse.hasMore);
            loadingManager.showContent();
        }
    }

    /**
     * A failed refresh stops the pull indicator and offers retry.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        ptrFrame.refreshComplete();
        loadingManager.showRetry();
    }

    private void requestRefresh() {
        // A refresh always asks for offset 0. The skip from its response then drives later pages.
        Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRefreshSuccess,
                        this::onRefreshError);
        disposables.add(disposable);
    }

    private void clearNewFriendUnread(){
        // The order matters. The stored count is read and sent as a Minus event before it is
        // zeroed, so the tab badge drops by exactly that amount. For example, a stored 3 lowers
        // the badge by 3 and leaves the preference at 0.
        AppPreferences.forCurrentUser(activityContext).remove("UNREAD_COUNT_NEW_FRIEND_DETAIL");
        int count = AppPreferences.forCurrentUser(activityContext).getInt("UNREAD_COUNT_NEW_FRIEND",0);
        MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.CONTACT_TAB_NEW_FRI, TipMessageCountChangeEvent.Oper.Minus, count);
        AppPreferences.forCurrentUser(activityContext).putInt("UNREAD_COUNT_NEW_FRIEND",0);
    }

    @Subscribe
    public void onEvent(NewFriendAddedEvent event) {
        // Events raised by this screen are ignored, so adding a friend here does not reload the
        // list being shown.
        if (!event.isFromContactNewFriendActivity) {
            ptrFrame.autoRefresh(true);
        }
    }

    @Override
    protected void onRetry() {
        // Shows the loading state and requests the first page. initList also calls this for the
        // initial load.
        loadingManager.showLoading();
        requestRefresh();
    }
}
