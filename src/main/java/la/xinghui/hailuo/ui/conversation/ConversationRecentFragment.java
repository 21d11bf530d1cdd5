/*
 * Shows recent chats as a pull-to-refresh list backed by a local RecentConversationRepository.
 * Each load goes through createConversationObservable, which reads the whole table on an io thread
 * and delivers the list on the main thread. refreshConversations also ends the pull animation,
 * while reloadConversations, triggered by chat-message events, only swaps the data. Deleting a row
 * clears it from the adapter, badge store, repository and chat records, then reloads. At start-up
 * checkLegacyConversations fetches new server ids for expired conversations on background threads,
 * rewrites the stored rows and posts RefreshConvsEvent, which leads to another refresh.
 */
package la.xinghui.hailuo.ui.conversation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ChatManagerAdapter;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.flyco.dialog.widget.NormalListDialog;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.store.RecentConversationRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationRecentFragment extends BaseFragment implements ChatManager.ConnectionListener {
    @BindView(R.id.im_client_state_view)
    LinearLayout imClientStateView;
    @BindView(R.id.convList)
    RecyclerView convList;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.rightBtn)
    ImageView rightBtn;
    @BindView(R.id.title_unread)
    TextView titleUnread;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.backBtn)
    ImageView backBtn;

    /**
     * Wraps conversationAdapter to add header rows, so positions seen on the list include headers
     * and must have headerAdapter.getHeaderCount() subtracted before indexing conversations.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private ConversationFragmentItemAdapter conversationAdapter;
    private RecentConversationRepository conversationDao;
    /**
     * Starting backing list handed to the adapter; later loads pass a new list through setData.
     */
    private List<RecentConversation> conversations = new ArrayList<>();
    /**
     * Lets migrateLegacyConversations act only once per fragment instance, even if the legacy
     * check emits more than once.
     */
    private boolean legacyIdsSynced = false;

    /**
     * Switches to the loading state first; the refresh result or error handler later replaces it
     * with content, empty or retry.
     */
    @Override
    protected void showLoadingAndRefresh() {
        stateView.showLoading();
        refreshConversations();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated follows onCreateView, so the bound views and the state view prepared
        // there already exist when initViews uses them.
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setLightStatusBar(context, true);
        initViews();
        checkLegacyConversations();
    }

    private void initViews() {
        // status bar placeholder height
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = ScreenUtils.getStatusHeight(context);
            statusView.setVisibility(View.VISIBLE);
            statusView.getLayoutParams().height = statusHeight;
        }
        // Must be created before showLoadingAndRefresh at the end of this method and before
        // checkLegacyConversations, since both query it.
        conversationDao = new RecentConversationRepository();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.sendUrlIntent(context, "bookr://club.bookr/user_friends");
            }
        });
        setupPtrFrame(ptrFrame);

        // init recyclerView
        conversationAdapter = new ConversationFragmentItemAdapter(getActivity(), conversations);
        headerAdapter = new RecyclerAdapterWithHF(conversationAdapter);
        convList.setLayoutManager(new LinearLayoutManager(context));
        // Dividers depend on the row below. Between two rows of the same kind (both group or both
        // not) the line is 0.6dp, inset 75dp left and 15dp right, in app_divider_color. Where the
        // kind changes it is a full-width 8dp band in Y13.
        convList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                                  @Override
                                  public int dividerSize(int position, RecyclerView parent) {
                                      // position < count - 1 guarantees position + 1 exists. With
                                      // 3 items, positions 0 and 1 compare with their next row,
                                      // while position 2 falls through to the thin 0.6dp line.
                                      if (position >= 0 && position < conversationAdapter.getItemCount() - 1) {
                                          RecentConversation cur = conversationAdapter.getItem(position);
                                          RecentConversation next = conversationAdapter.getItem(position + 1);
                                          // isGroup is compared with equals because it returns an
                                          // object, so == would compare references rather than
                                          // values.
                                          if (!cur.isGroup().equals(next.isGroup())) {
                                              return PixelUtils.dp2px(8f);
                                          }
                                      }
                                      return PixelUtils.dp2px(0.6f);
                                  }
                              }
                )
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        if (position >= 0 && position < conversationAdapter.getItemCount() - 1) {
                            RecentConversation cur = conversationAdapter.getItem(position);
                            RecentConversation next = conversationAdapter.getItem(position + 1);
                            if (!cur.isGroup().equals(next.isGroup())) {
                                return 0;
                            }
                        }
                        return PixelUtils.dp2px(75);  // 分割线左边留白距离
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        if (position >= 0 && position < conversationAdapter.getItemCount() - 1) {
                            RecentConversation cur = conversationAdapter.getItem(position);
                            RecentConversation next = conversationAdapter.getItem(position + 1);
                            if (!cur.isGroup().equals(next.isGroup())) {
                                return 0;
                            }
                        }
                        return PixelUtils.dp2px(15);  // 分割线右边留白距离
                    }
                })
                .colorProvider((position, parent) -> {
                    return getDividerColor(position, parent);
                })
                .build());

        convList.setAdapter(headerAdapter);

        // A pull calls refreshConversations, whose result and error handlers both call
        // refreshComplete to end the animation.
        ptrFrame.setRefreshEnabled(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshConversations();
            }
        });

        // The position received here goes to showDeleteMenu, which converts it to a data index.
        conversationAdapter.setOnItemLongClickListener((adapter, viewHolder, position) -> {
            showDeleteMenu(adapter, viewHolder, position);
        });

        showLoadingAndRefresh();
    }

    /**
     * Uses the same same-kind test as the size and margin providers, so color, thickness and inset
     * always change together.
     */
    private int getDividerColor(int position, RecyclerView parent) {
        if (position >= 0 && position < conversationAdapter.getItemCount() - 1) {
            RecentConversation cur = conversationAdapter.getItem(position);
            RecentConversation next = conversationAdapter.getItem(position + 1);
            if (!cur.isGroup().equals(next.isGroup())) {
                return context.getResources().getColor(R.color.Y13);
            }
        }
        return context.getResources().getColor(R.color.app_divider_color);
    }

    private void showDeleteMenu(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder,
                                int position) {
        final String[] items = new String[]{"删除该聊天"};
        // Turns the list position into a conversations index. With one header, list position 3
        // becomes index 2. The result is captured as final for the lambda.
        final int finalPosition = position - headerAdapter.getHeaderCount();
        NormalListDialog dialog = DialogUtils.getMenusDialog(context, items);
        dialog.setOnOperItemClickL((adapterView, view, idx, id) -> {
            onDeleteMenuItemClick(finalPosition, dialog, adapterView, view, idx, id);
        });
    }

    private void onDeleteMenuItemClick(int position, NormalListDialog dialog,
                                       AdapterView adapterView, View view, int idx, long id) {
        // Item 0 is the menu's single delete entry. The row is read before removeItem so its
        // convId is still available. The badge, stored row and chat record are then removed by
        // that id, and a refresh reloads from the repository so the list matches storage.
        if (idx == 0) {
            RecentConversation conv = conversationAdapter.getData().get(position);
            conversationAdapter.removeItem(position);
            ConversationHelper.deleteBadgeNumberOfOneConv(conv.getConvId());
            conversationDao.deleteByKey(conv.getConvId());
            ConversationHelper.deleteChatRecordByConversavationId(conv.getConvId());
            refreshConversations();
        }
        // Runs for any tapped item, so the dialog closes even if nothing was deleted.
        dialog.dismiss();
    }

    /**
     * Runs on the main thread and ends the pull animation before branching. An empty list only
     * switches the state view, and the adapter keeps its previous rows.
     */
    private void handleRefreshResult(List<RecentConversation> convs) throws Exception {
        ptrFrame.refreshComplete();
        if (convs.isEmpty()) {
            stateView.showEmpty(R.string.no_msg_data);
        } else {
            stateView.showContent();
            conversationAdapter.setData(convs);
        }
    }

    @NonNull
    private Observable<List<RecentConversation>> createConversationObservable() {
        // defer postpones loadConversationsFromDb until subscription, so it runs on the io thread
        // chosen by subscribeOn. Each refresh therefore reads current rows rather than a list
        // captured when the observable was built.
        return Observable.defer(this::loadConversationsFromDb);
    }

    private ObservableSource<List<RecentConversation>> loadConversationsFromDb() throws Exception {
        List<RecentConversation> convs = conversationDao.loadAll();
        // A null from loadAll becomes a stream that completes without emitting, so no result
        // handler runs. An empty list is still emitted and leads to the empty state.
        if (convs == null) return Observable.empty();
        return Observable.just(convs);
    }

    private void handleRefreshError(Throwable t) throws Exception {
        ptrFrame.refreshComplete();
        stateView.showRetry("获取消息列表失败");
    }

    /**
     * Same outcome as handleRefreshResult but without refreshComplete, because reloads are not
     * started by a pull.
     */
    private void handleReloadResult(List<RecentConversation> convs) throws Exception {
        if (convs.isEmpty()) {
            stateView.showEmpty(R.string.no_msg_data);
        } else {
            stateView.showContent();
            conversationAdapter.setData(convs);
        }
    }

    private void handleReloadError(Throwable t) throws Exception {
        stateView.showRetry("获取消息列表失败");
    }


    private void refreshConversations() {
        // Kept in compositeDisposable alongside the fragment's other subscriptions. The database
        // read runs on io and the handlers run on the main thread.
        compositeDisposable.add(createConversationObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(convs -> handleRefreshResult(convs), t -> handleRefreshError(t)));
    }

    private void reloadConversations() {
        // Used for message events. It leaves ptrFrame alone, so an incoming message does not
        // interfere with a pull in progress.
        compositeDisposable.add(createConversationObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(convs -> handleReloadResult(convs), t -> handleReloadError(t)));
    }

    @SuppressLint("CheckResult")
    private void checkLegacyConversations() {
        // Whatever fetchExpiredConversations emits for the loaded rows reaches
        // migrateLegacyConversations on a new thread, and errors are only logged. The returned
        // Disposable is not kept, which the CheckResult suppression allows.
        conversationDao.rxLoadAll()
                .flatMap(ConversationHelper::fetchExpiredConversations)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(legacyConvList -> migrateLegacyConversations(legacyConvList),
                        e -> LogUtils.logException(e));
    }

    @Override
    protected String getPageName() {
        return "msg";
    }

    /*
     * Expired conversations get their ids refreshed once via the get ConversationId API.
     */
    private void migrateLegacyConversations(List<RecentConversation> legacyConvs) throws Exception {
        // The flag is set even when the list is empty, so later emissions never start a second
        // migration.
        if (!legacyIdsSynced) {
            if (!legacyConvs.isEmpty()) {
                updateConversationIds(legacyConvs);
            }
            legacyIdsSynced = true;
        }
    }

    /**
     * Sends one fetchConversationId request per legacy conversation and blocks the calling thread
     * on a latch sized to the list until each request has succeeded or failed. It then posts
     * RefreshConvsEvent. With 3 legacy rows the latch starts at 3, and two successes plus one
     * error still bring it to 0.
     */
    private void updateConversationIds(List<RecentConversation> legacyConvList) {
        MessageTblManager messageTblManager = new MessageTblManager();
        final CountDownLatch latch = new CountDownLatch(legacyConvList.size());
        for (RecentConversation conversation : legacyConvList) {
            RestClient.getInstance().getMessageService()
                    .fetchConversationId(conversation.getUserId())
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ChatManagerAdapter.GetConversationIdResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ChatManagerAdapter.GetConversationIdResponse response) {
                            // The repository is keyed by convId, as deleteByKey(conv.getConvId())
                            // shows. The row is deleted under its old id before the id changes,
                            // otherwise the later insert would leave the old-id row behind.
                            conversationDao.delete(conversation);
                            //update local message table's row
                            messageTblManager.updateMessageConvId(conversation.getConvId(), response.convId);
                            conversation.setConvId(response.convId);

                            // The preview text is taken from the newest stored message under the
                            // new id and stays unchanged when there is none.
                            AVIMTypedMessage lastMsg = messageTblManager.getLastMessage(response.convId);
                            if (lastMsg != null)
                                conversation.setContent(Utils.getMsgContent(lastMsg));
                            conversationDao.insertOrReplace(conversation);
                            // Counted down only after the row is written, so await returns once
                            // every successful rewrite is stored.
                            latch.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request still counts down, so await is not left waiting for
                            // it.
                            latch.countDown();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        try {
            // If the thread is interrupted, the wait ends early and the refresh event is still
            // posted.
            latch.await();
        } catch (InterruptedException e) {
        }
        // The RefreshConvsEvent handler uses ThreadMode.MAIN, so the refresh starts on the main
        // thread even though this is posted from a worker thread.
        EventBus.getDefault().post(new RefreshConvsEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initLoadingAndRetry(ptrFrame);
        // Both registrations made here are undone in onDestroy.
        EventBus.getDefault().register(this);
        ChatManager.getInstance().registerConnectionListener(this);
        return view;
    }

    @Override
    public void onConnectionChanged(boolean connect) {
        // Bound views are null before binding and after unbinding, and this listener stays
        // registered until onDestroy, so a connection callback can arrive with no view.
        if (imClientStateView != null) {
            // The banner shows while the chat client is disconnected and hides while it is
            // connected.
            imClientStateView.setVisibility(connect ? View.GONE
                    : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent messageEvent) {
        // Only convType 0 triggers a reload. The handler runs on the posting thread, but
        // reloadConversations moves the read to io and the UI work to the main thread.
        if (messageEvent.convType == 0) {
            LogUtils.d("refresh conv list");
            reloadConversations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the light status bar each time the fragment becomes visible again.
            StatusBarUtils.setLightStatusBar(context, true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads this user's stored new-friend count, defaulting to 0, and redraws the title badge
        // on every resume.
        AppPreferences pref = AppPreferences.forCurrentUser(context);
        int count = pref.getInt("UNREAD_COUNT_NEW_FRIEND", 0);
        ViewUtils.showUnreadBadge(titleUnread, count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshConvsEvent refreshConvsEvent) {
        refreshConversations();
    }

    @Subscribe
    public void onEvent(NotificationData notificationData) {
        // Only pending friend requests update the badge, and it re-reads the stored count rather
        // than changing it.
        if (notificationData.type == 3) {//friend
            String statusStr = (String) notificationData.metaData.get("rStatus");
            if (statusStr.equals(Contact.Status.Pending.name())) {
                AppPreferences pref = AppPreferences.forCurrentUser(context);
                int count = pref.getInt("UNREAD_COUNT_NEW_FRIEND", 0);
                ViewUtils.showUnreadBadge(titleUnread, count);
            }
        }
    }


}
