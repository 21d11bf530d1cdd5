/*
 * Shows the full history of a live room's instant messages and lets viewers comment, reply to
 * comments or questions, and delete messages. The first page loads on creation or retry, and older
 * pages are prepended by pull-to-refresh. New messages arrive through EventBus, are filtered by
 * conversation id and inserted by category. Scrolling to new messages follows the autoScroll flag
 * kept by the list's scroll listener. The reply fields hold the current reply target from the
 * moment a reply dialog opens until the input dialog is dismissed.
 */
package la.xinghui.hailuo.ui.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LiveVideoTransientMsgModel;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.ItemOperCallback;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.LiveAnswerQuestionDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.yunji.permission.PermissionHelper;

public class AllLiveTransientMsgActivity extends BaseActivity implements ModuleProxy {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.commment_data_list_view)
    RecyclerView commmentDataListView;
    @BindView(R.id.question_ptr_frame)
    PtrClassicFrameLayout questionPtrFrame;
    @BindView(R.id.new_msg_tips_view)
    View newMsgTipsView;
    @BindView(R.id.danmu_switcher_view)
    ImageView danmuSwitcherView;
    @BindView(R.id.inst_msg_btn)
    RoundFrameLayout instMsgBtn;
    @BindView(R.id.ll_leave_message)
    FrameLayout llLeaveMessage;
    private LiveDetailView liveDetail;
    /**
     * Position of the last completely visible row, refreshed on every scroll and read when
     * scrolling stops to decide autoScroll.
     */
    private int lastVisiblePos;
    private int firstVisiblePos;
    private String liveId;
    private String convId;
    private AVIMConversation conversation;
    private AllLiveInstantMsgItemAdapter adapter;
    private RecyclerAdapterWithHF adapterWithHF;
    private LinearLayoutManager layoutManager;
    /**
     * Copied from liveDetail in parseIntent; once true, onInputClick refuses to open the input
     * dialog.
     */
    private boolean liveEnd = false;
    /**
     * True while the user is at the bottom of the list. It starts true so the first incoming
     * messages scroll into view.
     */
    private boolean autoScroll = true;
    private MessageAgent messageAgent;
    private LiveVideoTransientMsgModel msgModel;
    private LiveBottomInputDialog inputDialog;

    //当前的状态
    //回复的提问index
    private int replyQuestionIndex = -1;
    //回复的评论Name
    private String replyUserName = null;

    /**
     * Sender of the message being replied to. It is set together with either replyQuestionIndex or
     * replyUserName and cleared with them in resetReplyState. When the index is -1 and the name is
     * null, the message is a plain comment.
     */
    private String replyUserId = null;

    private String msgId;

    private void addQuestionMessage(AVIMLiveInstantMessage message) {
        adapter.addMessage(message);
    }

    /**
     * For a comment (category 5), the sender becomes the reply target and the input dialog opens
     * prefilled with that comment. For a question (category 4), an answer dialog is shown first,
     * and the reply target is set only when its reply button is pressed. Other categories do
     * nothing. A category 4 message must carry a live question here, because its content is read
     * without a check.
     */
    private void showReplyOrAnswerDialog(AVIMLiveInstantMessage message) {
        switch (message.getCategory()) {
            case 5:
                String commentContent = message.getCommentContent();
                replyUserName = message.getFromUserName();
                replyUserId = message.getFrom();
                inputDialog.setType(1);
                inputDialog.setReplyCommment(replyUserName, commentContent);
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                break;
            case 4:
                AVIMLiveInstantMessage.LiveQuesion liveQuesion = message.getLiveQuestion();
                LiveAnswerQuestionDialog liveAnswerQuestionDialog = new LiveAnswerQuestionDialog(activityContext, liveQuesion.content);
                liveAnswerQuestionDialog.setReplyListener(v -> {
                    onQuestionReply(liveAnswerQuestionDialog, liveQuesion, message, v);

                });
                liveAnswerQuestionDialog.setCancelListener(v -> {
                    liveAnswerQuestionDialog.dismiss();
                });
                liveAnswerQuestionDialog.show();
                break;
        }
    }

    private void loadMessages() {
        // The page kind is decided from ts before the request and captured for the callback; ts of
        // 0 marks the first page.
        boolean firstPage = msgModel.ts == 0;
        msgModel.retrieveMsg(new RequestInf<List<AVIMLiveInstantMessage>>() {
            @Override
            public void loadSuccess(List<AVIMLiveInstantMessage> data) {
                questionPtrFrame.refreshComplete();
                // Only an empty first page shows the empty state; an empty later page falls
                // through and prepends nothing.
                if (firstPage && data.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    if (firstPage) {
                        adapter.setData(data);
                        scrollToBottom();
                        loadingLayout.setStatus(LoadingLayout.Success);
                    } else {
                        // Older messages are prepended, then the list jumps so the row that was on
                        // top stays on top. For example, after 20 older messages are inserted,
                        // that row is at position 20 and is placed at offset 0.
                        adapter.addAll(0, data);
                        layoutManager.scrollToPositionWithOffset(data.size(), 0);
                    }
                }
            }


            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                questionPtrFrame.refreshComplete();
                // A failed later page leaves the loaded list as it is; only a failed first load
                // switches to the error state, which offers reload.
                if (firstPage) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void scrollToBottom() {
        // With no items the target index would be -1, so the jump is skipped.
        if (adapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    private void sendComment(String content) {
        // Reply data goes into the message params, and a question reply takes precedence. With
        // index 3, the params carry replyQuestionIndex 3 and replyUserId. Otherwise a non-empty
        // replyUserName sends the name and the user id. With neither, params stay null and a plain
        // comment is created.
        Map<String, Object> params = null;
        if (replyQuestionIndex != -1) {
            params = new HashMap<>();
            params.put("replyQuestionIndex", replyQuestionIndex);
            params.put("replyUserId", replyUserId);
        } else if (!TextUtils.isEmpty(replyUserName)) {
            params = new HashMap<>();
            params.put("replyUserName", replyUserName);
            params.put("replyUserId", replyUserId);
        }
        final AVIMLiveInstantMessage liveMessage = AVIMLiveInstantMessage.createComment(liveId, content, params);
        // Sent as a transient message through the agent bound to this conversation in parseIntent.
        messageAgent.sendTransientMessage(liveMessage, new MessageAgent.SendCallback() {
            @Override
            public void onError(AVIMTypedMessage message, Exception e) {
                // On failure the dialog closes, which also clears the reply state through its
                // dismiss listener, and a toast reports the error.
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                ToastUtils.showToast(activityContext, "发表留言失败~");
            }

            @Override
            public void onStart(AVIMTypedMessage message) {

            }

            @Override
            public void onSuccess(AVIMTypedMessage message) {
                // On success, the sent message is handed to MessageHelper.sendEvent with the
                // conversation before the dialog closes.
                MessageHelper.sendEvent(liveMessage, conversation, -1);
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
            }
        });
    }


    /**
     * The extra keys must match those read in parseIntent; LiveDetailView travels as a Parcelable.
     */
    public static void start(Context context, LiveDetailView liveDetailView, String msgId) {
        Intent intent = new Intent(context, AllLiveTransientMsgActivity.class);
        intent.putExtra("LIVE_DETAIL", liveDetailView);
        intent.putExtra("MSG_ID", msgId);
        context.startActivity(intent);
    }

    private void initListeners() {
        inputDialog.setSendMessageListener(this);
        // Clearing the reply target on every dismiss keeps a later message from being sent as a
        // reply to an earlier target.
        inputDialog.setOnDismissListener(di -> {
            resetReplyState(di);
        });
        instMsgBtn.setOnClickListener(v -> {
            onInputClick(v);
        });
        commmentDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, autoScroll turns on only if the last item is fully
                // visible, which also hides the new-message tip. Stopping anywhere above turns it
                // off.
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (lastVisiblePos == recyclerView.getLayoutManager().getItemCount() - 1) {
                            autoScroll = true;
                            newMsgTipsView.setVisibility(View.GONE);
                        } else {
                            autoScroll = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses completely visible positions, so a partly shown last row does not count as
                // being at the bottom.
                lastVisiblePos = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).
                        findLastCompletelyVisibleItemPosition();
                firstVisiblePos = ((LinearLayoutManager) commmentDataListView.getLayoutManager()).
                        findFirstCompletelyVisibleItemPosition();
            }
        });

        commmentDataListView.setOnClickListener(v -> {
            onListClick(v);
        });
    }


    /**
     * Likes, questions and comments are appended the same way and then scrolled to as
     * scrollIfNeeded decides; other categories are ignored.
     */
    private void dispatchMessage(AVIMLiveInstantMessage message) {
        switch (message.getCategory()) {
            case 3:
                //点赞
                addLectureMessage(message);
                scrollIfNeeded(message);
                break;
            case 4:
                //提问
                addQuestionMessage(message);
                scrollIfNeeded(message);
                break;
            case 5:
                //评论
                addCommentMessage(message);
                scrollIfNeeded(message);
                break;
            default:
                break;
        }
    }

    private void parseIntent() {
        // If the LIVE_DETAIL extra is missing, liveId, convId, conversation and messageAgent stay
        // null.
        if (getIntent() != null) {
            liveDetail = getIntent().getParcelableExtra("LIVE_DETAIL");
            msgId = getIntent().getStringExtra("MSG_ID");
            if (liveDetail != null) {
                liveId = liveDetail.liveId;
                convId = liveDetail.convId;
                liveDetail.isHostOrSpeaker();
                liveEnd = liveDetail.isLiveEnd();
                conversation = ChatManager.getInstance().getConversation(convId);
                messageAgent = new MessageAgent(conversation);
            }
        }
    }

    private void initViews() {
        headerLayout.setTitleText("所有弹幕");
        headerLayout.showBackButton();
        // Reload from the error or empty state repeats the first-page load.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetry();
            }
        });
        adapter = new AllLiveInstantMsgItemAdapter(activityContext, new ArrayList<>(), liveDetail);
        adapter.setActionListener(new ItemOperCallback<AVIMLiveInstantMessage>() {
            @Override
            public void onView(AVIMLiveInstantMessage data) {

            }

            @Override
            public void onReply(AVIMLiveInstantMessage data) {
                // Only verified users or paid members may reply; others get the verification
                // prompt.
                if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
                    //审核通过
                    showReplyOrAnswerDialog(data);
                } else {
                    HailuoUtils.showCardVerifyOrWaiting(activityContext, "回复", activityContext.getString(R.string.lecture_card_verify_desc));
                }
            }

            @Override
            public void onDelete(AVIMLiveInstantMessage data) {
                deleteMessage(data.getMessageId());
            }
        });
        adapterWithHF = new RecyclerAdapterWithHF(adapter);
        // The model pages this conversation's history, and its ts field tells loadMessages whether
        // the next request is the first page.
        msgModel = new LiveVideoTransientMsgModel(activityContext, convId, 20);
        inputDialog = new LiveBottomInputDialog(activityContext, 1);
        commmentDataListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .colorResId(R.color.app_divider_color)
                .sizeResId(R.dimen.divider_line_height)
                .build());
        layoutManager = new LinearLayoutManager(activityContext);
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setLayoutManager(layoutManager);
        commmentDataListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commmentDataListView.setAdapter(adapterWithHF);
        questionPtrFrame.setHeaderView(new MessagePtrHeader(activityContext));
        questionPtrFrame.disableWhenHorizontalMove(true);
        // Only pulling down from the top is enabled, and each pull loads another page that is
        // prepended above the current rows.
        questionPtrFrame.setLoadMoreEnable(false);
        questionPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        // Tapping the tip jumps to the newest message and hides the tip.
        newMsgTipsView.setOnClickListener(v -> {
            onNewMsgTipsClick(v);
        });
        // Starts the first load last, after the adapter and layout manager it uses exist.
        onRetry();
    }

    private void resetReplyState(DialogInterface di) {
        replyQuestionIndex = -1;
        replyUserName = null;
        replyUserId = null;
    }

    private void onInputClick(View v) {
        // Once the live has ended, messages can only be read, not sent.
        if (liveEnd) {
            ToastUtils.showToast(activityContext, "课堂直播已结束，不能再发送弹幕啦~~");
            return;
        }
        if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
            //审核通过
            inputDialog.setType(1);
            // The dialog is reset before showing it for a new, non-reply message.
            inputDialog.reset();
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        } else {
            //否则只能查看
            HailuoUtils.showCardVerifyOrWaiting(activityContext, "发弹幕", activityContext.getString(R.string.lecture_card_verify_desc));
        }
    }


    private void onListClick(View v) {
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    private void onNewMsgTipsClick(View v) {
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    private void onQuestionReply(LiveAnswerQuestionDialog liveAnswerQuestionDialog, AVIMLiveInstantMessage.LiveQuesion liveQuesion, AVIMLiveInstantMessage message, View v) {
        // The answer dialog closes first. Then the question index and asker become the reply
        // target, so sendComment takes the question-reply branch.
        liveAnswerQuestionDialog.dismiss();
        replyQuestionIndex = liveQuesion.index;
        replyUserId = message.getFrom();
        inputDialog.setType(1);
        inputDialog.setReplyQuestion(liveQuesion.index, liveQuesion.content);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void addCommentMessage(AVIMLiveInstantMessage message) {
        adapter.addMessage(message);
    }

    private void addLectureMessage(AVIMLiveInstantMessage message) {
        adapter.addMessage(message);
    }

    /**
     * Shows progress while the server removes the message. Only on success is the message removed
     * from the list and DeleteInstantMsgSucEvent posted; a failure just hides progress. The
     * parameter shadows the msgId field.
     */
    public void deleteMessage(String msgId) {
        showProgressDialogDefault();
        msgModel.removeInstMsg(msgId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                hideLoading();
                if (adapter != null) {
                    adapter.removeMessage(msgId);
                }
                EventBus.getDefault().post(new DeleteInstantMsgSucEvent());
            }

            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable error) {
                hideLoading();
            }
        });
    }

    public void scrollIfNeeded(AVIMLiveInstantMessage message) {
        // The user's own messages are always scrolled to; others only while autoScroll is on.
        // Otherwise the new-message tip is shown through AnimUtils, and its disposable is
        // collected with the activity's disposables.
        if (message.getFrom() != null && HailuoUtils.isCurrentUser(activityContext, message.getFrom())) {
            scrollToBottom();
        } else if (autoScroll) {
            scrollToBottom();
        } else {
            Disposable d = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposables.add(d);
        }
    }

    @Override
    protected void onRetry() {
        // Shows the loading state, then requests the page that the model's ts points to.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        playServiceEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_live_instant_msg);
        // Views are bound here, before any other method touches them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // parseIntent must run before initViews, which reads liveDetail and convId. initViews must
        // run before initListeners, which uses the input dialog that initViews creates.
        parseIntent();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        // Events for other conversations are ignored; convId must have been set by parseIntent,
        // because equals is called on it.
        if (event == null || !convId.equals(event.conversation.getConversationId())) {
            return;
        }
        AVIMTypedMessage message = event.message;
        // Only live instant messages are dispatched; other typed messages are ignored.
        if (message instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage liveMessage = (AVIMLiveInstantMessage) message;
            dispatchMessage(liveMessage);
        }
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void sendTextMsg(String content, int type) {
        // Type 1 goes to sendQuestion, whose callback posts a PostNewQuestionEvent for the added
        // question; any other type is sent as a comment.
        if (type == 1) {
            sendQuestion(content, question -> {
                EventBus.getDefault().post(new PostNewQuestionEvent(question));
            });
        } else {
            //评论
            sendComment(content);
        }
    }

    protected void sendQuestion(String content, BaseLectureFragment.QuestionAddedCallback callback) {
    }

    @Override
    public void sendAudioMsg(String audioPath, int duration) {

    }

    @Override
    public void selectImageFromCamera() {

    }

    @Override
    public void selectImageFromLocal() {

    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback request) {

    }
}
