/*
 * Screen that lists the user's friends and shares a prepared set of chat messages with the one the
 * user taps. Friends load through the contact API into ChooseContactAdapter; tapping a row opens
 * ShareToFriendDialog, whose send callback resolves the conversation and user details together,
 * stores a recent-conversation row if none exists, and queues each message on a MessageAgent. The
 * agent's callbacks record each message in the local message table, and pendingCount counts
 * successes down to zero before the screen reports success and finishes. onCreate needs the views
 * bound before setupLoading, which builds the list and starts the first load.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.rxobject.UserConversation;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ContactApiModel;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.ShareToFriendDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.DefaultPtrHandler;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.RecentConversationRepository;

public class ChooseFriendAndShareActivity extends BaseActivity implements ShareToFriendDialog.SendCallback, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private ChooseContactAdapter contactAdapter;
    private RecyclerAdapterWithHF adapterWithHF;
    private int shareType;
    private ContactApiModel contactApiModel;
    private LoadingAndRetryManager friendListLoadingManager;
    private ShareToFriendDialog shareDialog;
    private ShareConfigView.ShareConfigItem shareItem;
    private MessageAgent messageAgent;
    private RecentConversationRepository recentConvDao;
    private MessageTblManager messageTblManager;

    /**
     * Number of messages in the current send that are not yet confirmed; set in onSend and reduced
     * only on successful task results.
     */
    private int pendingCount = 0;

    /**
     * Opens the screen for a result with request code 20; the two extras keys must match the ones
     * read in initData.
     */
    public static void startChooseFriend(Activity context, int type, ShareConfigView.ShareConfigItem item) {
        Intent intent = new Intent(context, ChooseFriendAndShareActivity.class);
        intent.putExtra("share_item_key", item);
        intent.putExtra("share_type_key", type);
        context.startActivityForResult(intent, 20);
    }

    private void setupLoading() {
        friendListLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {

            private void onBackClick(View v) {
                finish();
            }

            /**自定义页面点击事件*/
            @Override
            public void setRetryEvent(View retryView) {
                ChooseFriendAndShareActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout view) {
                super.showHeader(view);
                view.setOnBackBtnClickListener(v -> {
                    //点击标题栏返回按钮
                    onBackClick(v);
                });
                // The loading overlay's own header is hidden, so its back handler is wired but the
                // activity's HeaderLayout stays the visible title bar.
                view.setShowHeader(false);
            }
        });
        // Must run after friendListLoadingManager is assigned, because setupRecyclerView calls onRetry,
        // which uses it.
        setupRecyclerView();
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra leaves shareType at -1 and shareItem at null, and both go to the
            // dialog as they are.
            shareType = getIntent().getIntExtra("share_type_key", -1);
            shareItem = (ShareConfigView.ShareConfigItem) getIntent().getSerializableExtra("share_item_key");
        }
        contactApiModel = new ContactApiModel(activityContext);

        recentConvDao = new RecentConversationRepository();
        messageTblManager = new MessageTblManager();
    }

    private void initHeader() {
        headerLayout.showTitle(R.string.choose_contact_title);
        headerLayout.showBackButton();
    }

    private void setupRecyclerView() {
        contactAdapter = new ChooseContactAdapter(this);

        adapterWithHF = new RecyclerAdapterWithHF(contactAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider starts 80 dp from the left edge, so it lines up with the text after the
        // avatar.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(PixelUtils.dp2px(80.0F), 0).colorResId(R.color.app_line_color2).build());
        recyclerView.setAdapter(adapterWithHF);

        ptrFrame.setRefreshEnabled(true);
        // The first load runs before the pull-to-refresh handler is set; later refreshes go
        // through onRefreshBegin to loadFriends.
        onRetry();
        ptrFrame.setPtrHandler(new DefaultPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFriends();
            }
        });

        contactAdapter.setOnItemClickListener((adapter, view, position) -> {
            onContactClicked(adapter, view, position);
        });
    }

    private void onShareSuccess() {
        // Called only when every queued message has been confirmed: it hides progress, closes the
        // dialog and finishes the screen.
        hideLoading();
        shareDialog.dismiss();
        ToastUtils.showToast(activityContext, "分享成功");
        finish();
    }

    private void onShareFailed() {
        // Only the progress is hidden; the dialog stays open so the user can try again.
        hideLoading();
    }

    private void onContactClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder view, int position) {
        // The position is used as given to look up the adapter's item.
        UserFriend item = contactAdapter.getItem(position).getContact();
        // One dialog is reused across taps; later taps only retarget it, and its share type and
        // item stay as they were first set.
        if (null == shareDialog) {
            shareDialog = new ShareToFriendDialog(activityContext, item, shareType, shareItem);
        } else {
            shareDialog.setTargetUser(item);
        }
        shareDialog.setListener(this);
        shareDialog.show();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSend(String shareUserName, List<AVIMTypedMessage> messages) {
        // Setting the counter before sending is needed because task results count it down. For
        // example, with 3 messages it goes 3 to 2 to 1 to 0, and only the last success closes the
        // screen.
        this.pendingCount = messages.size();
        showProgressWithMessage("发送中...");
        // zip waits for both the conversation id and the user details and pairs them into one
        // UserConversation; if either fails, the error path runs instead.
        disposables.add(io.reactivex.Observable.zip(ChatManager.getInstance().getChatManagerAdapter().fetchConversationId(shareUserName), ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(shareUserName),
                (convId, userInfo) -> new UserConversation(convId.convId, userInfo))
                .doOnNext(conversation -> {
                    // doOnNext runs on the new background thread chosen by subscribeOn, so the
                    // database write happens off the main thread before observeOn moves delivery
                    // to it.
                    saveRecentConv(shareUserName, conversation);
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(conversation -> {
            sendMessages(messages, conversation);
        }, throwable -> {
            handleSendError(throwable);
        }));
    }

    /**
     * Inserts a recent-conversation row only when none exists for this conversation id, with empty
     * last-message text and the current time; an existing row is left unchanged.
     */
    private void saveRecentConv(String shareUserName, UserConversation conversation) throws Exception {
        UserInfo2 userInfo = conversation.userInfo;
        RecentConversation recentConversation = recentConvDao.selectByPrimaryKey(conversation.convId);
        if (null == recentConversation) {
            recentConversation = MessageHelper.buildRecentConv(shareUserName, conversation.convId, "", System.currentTimeMillis(), userInfo);
            recentConvDao.insert(recentConversation);
        }
    }

    private void sendMessages(List<AVIMTypedMessage> messages, UserConversation conversation) throws Exception {
        AVIMConversation imConversation = ChatManager.getInstance().getConversation(conversation.convId);
        if (messageAgent == null) {
            // A single agent is kept for the screen and rebound to the task queue of the chosen
            // conversation on each send.
            messageAgent = new MessageAgent(imConversation, TaskQueue.getTaskQueue(imConversation.getConversationId()));
        } else {
            messageAgent.setConversationAndTaskQueue(imConversation, TaskQueue.getTaskQueue(imConversation.getConversationId()));
        }
        // The callback is set again on each send, so prepareSending and handleTaskResult always
        // reach this activity.
        messageAgent.setTaskHandleCallback(ChooseFriendAndShareActivity.this);
        for (AVIMTypedMessage message : messages) {
            // Each message gets the resolved conversation id before it is queued, because
            // handleTaskResult and prepareSending read that id from the message.
            message.setConversationId(conversation.convId);
            messageAgent.sendMsg(message);
        }
    }

    private void handleSendError(Throwable throwable) throws Exception {
        // Progress is hidden first so that any toast appears over the plain list.
        hideLoading();
        ExceptionHandler.ResponeThrowable exception = ExceptionHandler.handleException(throwable);
        if (exception.code == ExceptionHandler.NETWORK_ERROR) {
            ToastUtils.showToast(activityContext, "网络错误!");
        } else if (exception.code == ExceptionHandler.API_ERROR) {
            ErrorResponse response = exception.apiError;
            // For API errors the server message is shown only when handleForbiddenResponse returns
            // true.
            if (HailuoUtils.handleForbiddenResponse(activityContext, response)) {
                ToastUtils.showToast(activityContext, response.msg);
            }
        } else {
            ToastUtils.showToast(activityContext, "获取会话失败!");
        }
    }

    private void loadFriends() {
        contactApiModel.loadFriends(new RequestInf<List<SortFriend>>() {
            @Override
            public void loadSuccess(List<SortFriend> data) {
                // The refresh indicator is stopped on both success and failure.
                ptrFrame.refreshComplete();
                // A null or empty list shows the empty state instead of clearing the adapter.
                if (data != null && !data.isEmpty()) {
                    contactAdapter.setData(data);
                    friendListLoadingManager.showContent();
                } else {
                    friendListLoadingManager.showEmpty();
                }
            }

            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.refreshComplete();
                // A failed load shows the retry view, whose action runs onRetry.
                friendListLoadingManager.showRetry();
            }
        });
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        String tempMsgId = taskResult.tempId;
        AVIMTypedMessage message = taskResult.result;
        if (taskResult.exception == null) {
            // Only successes reduce the counter, so after any failure it cannot reach zero for
            // this batch and the success path does not run.
            --pendingCount;
            // The stored row created in prepareSending is found by the temporary id and updated to
            // sent.
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            this.messageTblManager.updateMessage(message, tempMsgId, MessageTblManager.STATUS_SENT);
            if (pendingCount == 0) {
                runOnUiThread(() -> {
                    onShareSuccess();
                });
            }
        } else {
            // The failure callback is posted to the UI thread because task results may arrive off
            // it.
            runOnUiThread(() -> {
                onShareFailed();
            });
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
            // A not-a-member error is stored with its own error code as the status, so that case
            // can be told apart from other send failures.
            if (taskResult.errorCode == MessageAgent.ERROR_NOT_MEMBER) {
                this.messageTblManager.updateMessage(message, tempMsgId, MessageAgent.ERROR_NOT_MEMBER);
            } else {
                this.messageTblManager.updateMessage(message, tempMsgId, MessageTblManager.STATUS_FAILED);
            }
        }

        // An event is sent for both outcomes, so open chat screens see the new status of the
        // message.
        AVIMConversation eventConv = ChatManager.getInstance().getConversation(message.getConversationId());
        MessageHelper.sendEvent(message, eventConv, 0);
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        // Runs before each message goes out: it stores the message with sending status and makes
        // it the last message of the recent conversation.
        this.messageTblManager.insertMessage(message, MessageTblManager.STATUS_SENDING);
        this.recentConvDao.updateLastMessage(message.getConversationId(), Utils.getMsgContent(message), message.getTimestamp());
    }

    @Override
    protected void onRetry() {
        // The loading view is shown before the request, so it covers the list until loadFriends
        // switches to content, empty or retry.
        friendListLoadingManager.showLoading();
        loadFriends();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recyclerview_activity);
        // Views must be bound before setupLoading, which wraps ptrFrame and configures
        // recyclerView.
        ButterKnife.bind(this);
        initData();
        initHeader();
        setupLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
