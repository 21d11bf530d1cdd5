/*
 * Lists the friends of the user whose id arrives in the "USER_ID" intent extra, with
 * pull-to-refresh and paged load-more. onCreate binds the views, reads the id, picks the title and
 * builds the list; building the list starts the first load through onRetry. A refresh asks for
 * offset 0 and replaces the adapter data, while a load-more asks from pageSkip and appends. Both
 * store the server's returned skip in pageSkip. Requests run on the io scheduler and report on the
 * main thread, and each subscription is added to the inherited disposables set.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ListCommonFriendsListActivity extends BaseActivity {

	@BindView(R.id.headerLayout)
	HeaderLayout headerLayout;
	@BindView(R.id.common_reclyer_view)
	RecyclerView recyclerView;
	@BindView(R.id.ptr_frame)
	PtrClassicFrameLayout ptrFrame;
	/**
	 * Stays null if the intent has no extra, and is passed unchanged to the title check and to
	 * every request.
	 */
	private String userId;
	/**
	 * Offset for the next load-more. It starts at 0 and is overwritten by each successful
	 * response; for example, if a refresh returns skip 20, the next load-more calls
	 * listFriend(userId, 20).
	 */
	private int pageSkip;
	private List<UserFriend> friends = new ArrayList<>();
	private CommonFriendsListItemAdapter listAdapter;
	/**
	 * Wraps listAdapter for the pull-to-refresh library; this wrapper, not listAdapter, is the
	 * adapter set on the RecyclerView.
	 */
	private RecyclerAdapterWithHF wrappedAdapter;

	public static void start(Context context, String userId) {
		Intent intent = new Intent(context, ListCommonFriendsListActivity.class);
		// The key must match the one read in readUserIdFromIntent.
		intent.putExtra("USER_ID", userId);
		context.startActivity(intent);
	}

	private void initViews() {
		// Set up before setupRecyclerView, which starts the first request through onRetry.
		initLoadingAndRetry(ptrFrame);
		setupRecyclerView();

	}

	private void readUserIdFromIntent() {
		if (getIntent() != null)
			userId = getIntent().getStringExtra("USER_ID");
	}

	private void setupHeader() {
		// Needs userId, so it runs after readUserIdFromIntent. A current-user id shows the
		// my-friends title; any other id shows the common-friends title.
		if (HailuoUtils.isCurrentUser(activityContext, userId))
			headerLayout.showTitle(R.string.ll_my_friends_label_me);
		else
			headerLayout.showTitle(R.string.common_friend_actitity_title);

		headerLayout.showBackButton();
	}

	private void setupRecyclerView() {
		listAdapter = new CommonFriendsListItemAdapter(this, friends);
		wrappedAdapter = new RecyclerAdapterWithHF(listAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.divider_line_height).marginResId(R.dimen
				.divider_margin_left, R.dimen.zero_margin).colorResId(R.color.app_line_color2).showLastDivider().build());
		recyclerView.setAdapter(wrappedAdapter);
		ptrFrame.disableWhenHorizontalMove(true);

		// The first load is started directly, before the pull and load-more handlers are attached
		// below.
		onRetry();

		ptrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshFriends();
			}
		});
		ptrFrame.setLoadMoreHandler(() -> {
			loadMoreFriends();
		});
	}

	private void loadMoreFriends() {
		// subscribeOn makes the call run on io whatever its place in the chain, while observeOn
		// delivers the result on the main thread. On error, only the load-more state is marked
		// failed; pageSkip stays the same, so the next attempt asks for the same offset.
		disposables.add(RestClient.getInstance().getContactService().listFriend(userId, pageSkip)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(response -> onLoadMoreSuccess(response), new ErrorAction(activityContext) {
					@Override
					public void onError(Throwable error) {
						ptrFrame.loadMoreFail();
					}
				}));
	}

	private void onLoadMoreSuccess(ListFriendsResponse response) throws Exception {
		// hasMore tells the frame whether a further load-more may be offered.
		ptrFrame.loadMoreComplete(response.hasMore);
		pageSkip = response.skip;
		listAdapter.addAll(response.list);
	}

	/**
	 * An empty first page shows the empty view and leaves both the old adapter data and the
	 * load-more setting as they were. pageSkip is still updated.
	 */
	private void onRefreshSuccess(ListFriendsResponse response) throws Exception {
		ptrFrame.refreshComplete();
		pageSkip = response.skip;
		if (response.list.isEmpty())
			loadingManager.showEmpty(R.string.no_friends_tips);
		else {
			listAdapter.setData(response.list);
			// Load-more is switched on only when the server reports more pages.
			ptrFrame.setLoadMoreEnable(response.hasMore);
			loadingManager.showContent();
		}
	}

	private void refreshFriends() {
		// Offset 0 always fetches the first page. On failure the refresh indicator is stopped and
		// the retry view is shown.
		disposables.add(RestClient.getInstance().getContactService().listFriend(userId, 0)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(response -> onRefreshSuccess(response), new ErrorAction(activityContext) {
					@Override
					public void onError(Throwable error) {
						ptrFrame.refreshComplete();
						loadingManager.showRetry();
					}
				}));
	}

	@Override
	protected void onRetry() {
		loadingManager.showLoading();
		refreshFriends();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_recyclerview_activity);
		// Binding must come before setupHeader and initViews, both of which use the bound views.
		ButterKnife.bind(this);
		readUserIdFromIntent();
		setupHeader();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
