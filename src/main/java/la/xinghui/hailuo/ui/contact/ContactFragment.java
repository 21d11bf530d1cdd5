package la.xinghui.hailuo.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.yj.gs.R;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ContactApiModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.view.EnLetterView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Contact list screen: a header (new-friend entry, recommendation strip, search box) above an
 * alphabetically indexed friend list, with pull-to-refresh and a side letter bar.
 */
public class ContactFragment extends BaseFragment {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.friends_listview)
    RecyclerView friendsListview;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.right_letter)
    EnLetterView rightLetter;
    @BindView(R.id.dialog)
    TextView dialog;
    View headerView;
    /**
     * The header views come from a separately inflated layout, so they are bound into this holder
     * rather than into the fragment.
     */
    private ListHeaderViewHolder headerViewHolder = new ListHeaderViewHolder();
    private RecyclerAdapterWithHF headerAdapter;
    private ContactFragmentAdapter friendAdapter;
    private ContactHeaderRecommendItemAdater recommendAdapter;
    /**
     * Captured once in onCreateView; the margin changes in the RequestSentEvent handler act on
     * this same params object.
     */
    private RelativeLayout.LayoutParams letterLayoutParams;
    private ContactApiModel apiModel;

    private void initTitle() {
        headerLayout.setTitleText(App.instance.getString(R.string.contact));
        headerLayout.initTitleBar();
    }

    private void initListView() {
        // The recommendation strip stays hidden until a summary with at least one entry arrives.
        headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
        initRecommendLayout();
        //初始化好友列表
        friendAdapter = new ContactFragmentAdapter(getActivity(), null);
        headerAdapter = new RecyclerAdapterWithHF(friendAdapter);
        // The header takes list position 0, so list positions and data indexes differ by
        // getHeaderCount() and must be converted both ways.
        headerAdapter.addHeader(headerView);
        friendsListview.setLayoutManager(new LinearLayoutManager(context));
        friendsListview.setHasFixedSize(true);
        friendsListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider_line_height)
                .margin(PixelUtils.dp2px(80), 0)
                .colorResId(R.color.article_item_line_color)
                .visibilityProvider((position, parent) -> position == 0)
                .build());
        friendsListview.setAdapter(headerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        // The first load uses loadFriends, while pull-to-refresh below uses
        // loadAllFriendsFromRemote.
        loadData();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads both the recommendation strip and the full friend list; only the
                // friend request ends the refresh indicator.
                loadRecommendations();
                refreshAllFriends();
            }
        });
        friendAdapter.setOnItemLongClickListener((adapter, holder, position) ->
                showFriendMenu(adapter, holder, position));
    }

    private void initHeaderListeners() {
        headerViewHolder.layoutNew.setOnClickListener(this::onNewFriendClicked);
        headerViewHolder.reMyRecommendation.setOnClickListener(v -> startActivity(new Intent(context, ContactRecommendationsActivity.class)));
        headerViewHolder.searchFriendFl.setOnClickListener(v -> {
        });
    }

    private void initRecommendLayout() {
        headerViewHolder.recommendRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    private void initLetterView() {
        rightLetter.setTextView(dialog);

        rightLetter.setOnTouchingLetterChangedListener(new LetterScrollListener(this));
    }

    /**
     * position is a data index with the header already subtracted. The row is removed only after
     * the server confirms, and on failure the list is left as it was.
     */
    private void deleteFriend(NormalDialog dialog, int position) {
        dialog.dismiss();
        SortFriend contact = friendAdapter.getData().get(position);
        apiModel.breakOffOneFriend(contact.getContact().userId, position, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                friendAdapter.removeItem(position);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Registered so this request is disposed together with the fragment's other
                // subscriptions.
                compositeDisposable.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    @Subscribe
    public void onEvent(NotificationData data) {
        // metaData carries "rStatus" for type 3 and "userId" for type 6.
        switch (data.type) {
            // recommendation summary changed
            case 4:
                loadRecommendations();
                break;
            // friend request status changed
            case 3:
                String status = (String) data.metaData.get("rStatus");
                if (status.equals(Contact.Status.Pending.name())) {
                    // A pending request only refreshes the badge from the stored count, while a
                    // completed one reloads the whole list.
                    int unreadCount = AppPreferences.forCurrentUser(context).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
                    ViewUtils.showUnreadCount(headerViewHolder.newFriendUnreadNumber, unreadCount);
                } else if (status.equals(Contact.Status.Done.name())) {
                    // autoRefresh runs onRefreshBegin, so recommendations and all friends are
                    // reloaded.
                    ptrFrame.autoRefresh(true);
                }
                break;
            // friend removed
            case 6:
                String userId = (String) data.metaData.get("userId");
                if (userId != null) {
                    int index = indexOfFriend(userId);
                    // -1 means the user is not in the current list, so nothing is removed.
                    if (index != -1) {
                        friendAdapter.removeItem(index);
                    }
                }
            default:
                ;
        }
    }

    private void showFriendMenu(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {

        String[] operations = new String[]{"删除该好友"};
        // Converts the list position into a data index. For example, with one header, list
        // position 3 is friend 2.
        int realPosition = position - headerAdapter.getHeaderCount();
        NormalListDialog dialog = DialogUtils.getMenusDialog(context, operations);
        dialog.setOnOperItemClickL((parent, view, which, id) -> onMenuItemClicked(realPosition, dialog, parent, view, which, id));
    }

    private void onNewFriendClicked(View v) {
        // Opening the new-friend page clears the badge and resets the detail text to the default
        // string.
        ViewUtils.setUnreadCount(headerViewHolder.newFriendUnreadNumber, 0);
        ContactNewFriendActivity.start(getActivity());
        headerViewHolder.newFriendDetail.setText(getResources().getString(R.string.new_friend_detail));
    }

    private void onMenuItemClicked(int position, NormalListDialog dialog, AdapterView<?> parent, View view, int which, long id) {
        switch (which) {
            case 0:
                confirmDelete(position);
                break;
            default:
        }
        // The menu closes whichever item was chosen; deletion continues in its own confirmation
        // dialog.
        dialog.dismiss();
    }

    private void refreshAllFriends() {
        apiModel.loadAllFriendsFromRemote(new RequestInf<List<SortFriend>>() {
            @Override
            public void loadSuccess(List<SortFriend> friends) {
                // refreshComplete is called on both success and failure so the pull indicator does
                // not keep spinning.
                ptrFrame.refreshComplete();
                loadFriendsIntoList(friends);
            }

            @Override
            public void addDispose(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.refreshComplete();
            }
        });
    }

    private void loadRecommendations() {
        apiModel.getRecommendationSummary(new RequestInf<ListRecommendationResponse>() {
            @Override
            public void loadSuccess(ListRecommendationResponse response) {
                // An empty list hides the strip. The count label is only overwritten when count is
                // positive, otherwise it keeps its earlier text.
                if (!response.list.isEmpty()) {
                    headerViewHolder.llMyRecommendation.setVisibility(View.VISIBLE);
                    if (response.count > 0) {
                        headerViewHolder.forwordAction.setText(String.valueOf(response.count));
                    }
                    // A new adapter is built for every summary, so recommendAdapter always holds
                    // the latest list.
                    recommendAdapter = new ContactHeaderRecommendItemAdater(context, response.list);
                    headerViewHolder.recommendRv.setAdapter(recommendAdapter);
                } else {
                    headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    private void loadFriendsIntoList(List<SortFriend> friends) {
        // With no friends the letter bar is hidden and the adapter keeps whatever data it had
        // before.
        if (friends.isEmpty()) {
            rightLetter.setVisibility(View.GONE);
        } else {
            rightLetter.setVisibility(View.VISIBLE);
            friendAdapter.setData(friends);
        }
    }

    private void confirmDelete(int position) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                getString(R.string.confirm_del_contact_text),
                getString(R.string.cancel_txt),
                getString(R.string.common_sure));

        // The first button only dismisses; the second runs the deletion.
        dialog.setOnBtnClickL(dialog::dismiss,
                () -> deleteFriend(dialog, position));
    }

    /**
     * Linear search by userId. It returns a data index without the header offset, or -1.
     */
    private int indexOfFriend(String userId) {
        for (int i = 0; i < friendAdapter.getData().size(); i++) {
            SortFriend friend = friendAdapter.getData().get(i);
            if (friend.getContact().userId.equals(userId))
                return i;
        }
        return -1;
    }

    private void initApiModel() {
        apiModel = new ContactApiModel(context);
    }

    @Override
    protected void loadData() {
        loadRecommendations();
        apiModel.loadFriends(new RequestInf<List<SortFriend>>() {
            @Override
            public void loadSuccess(List<SortFriend> friends) {
                ptrFrame.refreshComplete();
                loadFriendsIntoList(friends);
            }

            @Override
            public void addDispose(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.refreshComplete();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initApiModel();
        initTitle();
        initHeaderListeners();
        initListView();
        initLetterView();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Inflated without a parent because RecyclerAdapterWithHF adds it as a header row.
        headerView = inflater.inflate(R.layout.contact_fragment_header, null, false);
        ButterKnife.bind(headerViewHolder, headerView);
        letterLayoutParams = (RelativeLayout.LayoutParams) rightLetter.getLayoutParams();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        //好友更新提示
        int unreadCount = AppPreferences.forCurrentUser(context).getInt("UNREAD_COUNT_NEW_FRIEND", 0);
        ViewUtils.showUnreadCount(headerViewHolder.newFriendUnreadNumber, unreadCount);
        String newFriendDetail = AppPreferences.forCurrentUser(context).getString("UNREAD_COUNT_NEW_FRIEND_DETAIL");
        if (newFriendDetail == null) {
            headerViewHolder.newFriendDetail.setText(getString(R.string.new_friend_detail));
        } else {
            headerViewHolder.newFriendDetail.setText(newFriendDetail);
        }
    }

    @Subscribe
    public void onEvent(NewFriendAddedEvent event) {
        refreshAllFriends();
    }

    @Subscribe
    public void onEvent(RequestSentEvent event) {
        // Drops the recommendation cards for the user a request was just sent to. When none
        // remain, the strip is hidden.
        if (recommendAdapter != null) {
            for (int i = 0; i < recommendAdapter.getItemCount(); i++) {
                Recommendation recommendation = recommendAdapter.getItem(i);
                if (event.userId.equals(recommendation.userId)) {
                    recommendAdapter.removeItem(i);
                }
            }
            if (recommendAdapter.getItemCount() == 0) {
                headerViewHolder.llMyRecommendation.setVisibility(View.GONE);
                // The letter bar's top margin follows the strip: 0 when it is hidden, 160dp while
                // it shows.
                letterLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                letterLayoutParams.setMargins(0, PixelUtils.dp2px(160), 0, 0);
            }
        }
    }

    /**
     * Holds the fragment weakly so the letter bar's listener does not keep the fragment alive.
     */
    private static class LetterScrollListener implements EnLetterView.OnTouchingLetterChangedListener {
        private WeakReference<ContactFragment> fragmentRef;

        public LetterScrollListener(ContactFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLetterChanged(String s) {
            ContactFragment fragment = fragmentRef.get();
            int headerCount = fragment.headerAdapter.getHeaderCount();
            // The section index is the letter's char code, for example "B" gives 66. The returned
            // data index is shifted by the header count to get the list position.
            int position = fragment.friendAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                fragment.friendsListview.scrollToPosition(position + headerCount);
            }
        }
    }

    /**
     * Views of contact_fragment_header, bound in onCreateView.
     */
    static class ListHeaderViewHolder {
        @BindView(R.id.my_recommendation_label)
        TextView myRecommendationLabel;
        @BindView(R.id.unread_recommend_friend_count)
        TextView unreadRecommendFriendCount;
        @BindView(R.id.forword_action)
        TextView forwordAction;
        @BindView(R.id.re_my_recommendation)
        RelativeLayout reMyRecommendation;
        @BindView(R.id.recommend_rv)
        RecyclerView recommendRv;
        @BindView(R.id.ll_my_recommendation)
        LinearLayout llMyRecommendation;
        @BindView(R.id.new_friend_icon)
        ImageView newFriendIcon;
        @BindView(R.id.new_friend_title)
        TextView newFriendTitle;
        @BindView(R.id.new_friend_unread_number)
        TextView newFriendUnreadNumber;
        @BindView(R.id.new_friend_detail)
        TextView newFriendDetail;
        @BindView(R.id.layout_new)
        RelativeLayout layoutNew;
        @BindView(R.id.search_friend)
        FrameLayout searchFriendFl;
    }
}
