/*
 * Shows every live comment and question message of one lecture's chat conversation in a scrolling
 * list, and lets the user send comments, post questions, reply and delete. History comes from
 * LectureTransientMsgModel, one page per pull-down, with older pages put above the rows already
 * shown. New messages arrive as ImTypeMessageEvent on the EventBus and are appended at the bottom.
 * The scroll listener keeps autoScroll up to date, and scrollOnNewMessage reads it to decide
 * between jumping to the bottom and showing the new-message tip. The reply target fields are set
 * by showReplyDialog, read by sendComment and cleared when the input dialog is dismissed.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper.PermissionCallback;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.LectureTransientMsgModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.LectureQADetailActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ModuleProxy so that LiveBottomInputDialog can pass typed text back through
 * sendTextMsg. Only the text path does anything; the audio and image callbacks are empty.
 */
public class AllLectureTransientMsgActivity extends BaseActivity implements ModuleProxy {
    private String lectureId;
    private String convId;
    private boolean isHost;
    /**
     * Stays false unless the launch extras say the lecture has ended. It blocks new instant
     * messages in onInstMsgClick and is passed to the adapter.
     */
    private boolean isLectureEnd = false;
    @BindView(R.id.commment_data_list_view)
    RecyclerView commmentDataListView;
    private AllLectureInstantMsgItemAdapter instMsgAdapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    @BindView(R.id.question_ptr_frame)
    PtrClassicFrameLayout questionPtrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private LectureTransientMsgModel msgModel;
    @BindView(R.id.danmu_switcher_view)
    ImageView danmuSwitcherView;
    private LiveBottomInputDialog inputDialog;
    @BindView(R.id.inst_msg_btn)
    RoundFrameLayout instMsgBtn;
    @BindView(R.id.ll_leave_message)
    View llLeaveMessage;
    @BindView(R.id.new_msg_tips_view)
    View newMsgTipsView;
    private AVIMConversation conversation;
    private LinearLayoutManager layoutManager;
    /**
     * True while the user is parked at the last row, so incoming messages scroll the list down. It
     * turns false once a scroll settles anywhere else.
     */
    private boolean autoScroll = true;
    /**
     * Both positions are refreshed on every scroll tick from the completely visible rows, so a row
     * that is only partly visible is not counted.
     */
    private int lastVisiblePos;
    private int firstVisiblePos;
    private MessageAgent messageAgent;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.post_question_btn)
    TextView postQuestionBtn;

    /**
     * A value of -1 means no question is being replied to. When it is not -1, sendComment attaches
     * the question index in preference to replyUserName.
     */
    private int replyQuestionIndex = -1;//回复的问题的Index
    private String replyUserName = null;//回复的人
    private String replyUserId = null;

    /**
     * Passes currentUserId under the "MSG_ID" key, which is the key parseIntent reads back.
     */
    public static void start(Context context, LectureDetailView detailView, String currentUserId) {
        Intent intent = new Intent(context, AllLectureTransientMsgActivity.class);
        intent.putExtra("LECTURE_DETAIL", detailView);
        intent.putExtra("MSG_ID", currentUserId);
        context.startActivity(intent);
    }

    public static void startWithPptData(Context context, LecturePptData lecturePptData, String currentUserId) {
        Intent intent = new Intent(context, AllLectureTransientMsgActivity.class);
        intent.putExtra("LECTURE_PPT_DATA", lecturePptData);
        intent.putExtra("MSG_ID", currentUserId);
        context.startActivity(intent);
    }

    /**
     * A LECTURE_DETAIL extra wins over LECTURE_PPT_DATA. When it is absent, the PPT extra must be
     * present, because its fields are read without a null check. Both branches end the same way:
     * the conversation is looked up by convId and a MessageAgent is built around it for sending.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            LectureDetailView detailView = getIntent().getParcelableExtra("LECTURE_DETAIL");
            String currentUserId = (String) (Object) getIntent().getParcelableExtra("MSG_ID");
            if (detailView != null) {
                lectureId = detailView.lectureId;
                convId = detailView.convId;
                boolean isHostOrSpeaker = detailView.isHostOrSpeaker();
                isHost = detailView.isHost();
                isLectureEnd = detailView.isLectureEnd();
                conversation = ChatManager.getInstance().getConversation(convId);
                messageAgent = new MessageAgent(conversation);
            } else {
                LecturePptData lecturePptData = getIntent().getParcelableExtra("LECTURE_PPT_DATA");
                lectureId = lecturePptData.lectureId;
                convId = lecturePptData.convId;
                boolean isHostOrSpeaker = lecturePptData.isHostOrSpeaker;
                isHost = lecturePptData.isHost;
                isLectureEnd = lecturePptData.isLectureEnd;
                conversation = ChatManager.getInstance().getConversation(convId);
                messageAgent = new MessageAgent(conversation);
            }
        }
    }

    /**
     * Must run after parseIntent, because the adapter and the model are built from isHost,
     * isLectureEnd and lectureId. It also creates inputDialog, which setListeners needs.
     */
    private void initViews() {
        headerLayout.showTitle("所有弹幕");
        headerLayout.showLeftBackButton();
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetry();
            }
        });
        instMsgAdapter = new AllLectureInstantMsgItemAdapter(activityContext, new ArrayList<>(), isHost, isLectureEnd);
        instMsgAdapter.setListener(new ItemOperCallback<AVIMLectureInstantMessage>() {
            @Override
            public void onDelete(AVIMLectureInstantMessage data) {
                deleteInstMsg(data.getMessageId());
            }

            @Override
            public void onReply(AVIMLectureInstantMessage data) {
                // Replying is allowed for verified users or paid members. Anyone else gets the
                // card verification prompt.
                if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
                    showReplyDialog(data);
                } else {
                    HailuoUtils.showCardVerifyOrWaiting(activityContext, "回复", activityContext.getString(R.string.lecture_card_verify_desc));
                }
            }

            @Override
            public void onView(AVIMLectureInstantMessage data) {
                // A message with no question id, either null or empty, gives no reaction to a tap
                // on view.
                String questionId = data.getLectureQuesionId();
                if (!TextUtils.isEmpty(questionId)) {
                    LectureQADetailActivity.openFromUrl(activityContext, questionId);
                }
            }
        });
        wrapperAdapter = new RecyclerAdapterWithHF(instMsgAdapter);
        msgModel = new LectureTransientMsgModel(activityContext, lectureId, 20);
        inputDialog = new LiveBottomInputDialog(activityContext, 1);

        commmentDataListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext).colorResId(R.color.app_divider_color).sizeResId(R.dimen.divider_line_height).build());
        layoutManager = new LinearLayoutManager(activityContext);
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setLayoutManager(layoutManager);
        commmentDataListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commmentDataListView.setAdapter(wrapperAdapter);

        questionPtrFrame.setHeaderView(new MessagePtrHeader(activityContext));
        questionPtrFrame.disableWhenHorizontalMove(true);
        // Load-more at the bottom is turned off. Older history is fetched only by the pull-down
        // header, whose refresh calls loadMessages.
        questionPtrFrame.setLoadMoreEnable(false);
        questionPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }
        });
        newMsgTipsView.setOnClickListener(this::onNewMsgTipsClick);
        // Starts the first page load straight away, in the Loading state.
        onRetry();
    }

    /**
     * Calling this before initViews would fail, because inputDialog would still be null.
     */
    private void setListeners() {
        inputDialog.setSendMessageListener(this);
        inputDialog.setOnDismissListener(this::onDialogDismiss);
        instMsgBtn.setOnClickListener(this::onInstMsgClick);
        postQuestionBtn.setOnClickListener(this::onPostQuestionClick);
        commmentDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // autoScroll is only re-evaluated when a scroll settles (IDLE) on a non-empty
                // list. For example, with 30 rows and a last completely visible position of 29, it
                // becomes true and the tip is hidden; at position 25 it becomes false.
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
                LinearLayoutManager manager = (LinearLayoutManager) commmentDataListView.getLayoutManager();
                lastVisiblePos = manager.findLastCompletelyVisibleItemPosition();
                firstVisiblePos = manager.findFirstCompletelyVisibleItemPosition();
            }
        });
        commmentDataListView.setOnClickListener(this::onCommentListClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.playServiceEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_lecture_instant_msg);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        parseIntent();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so a destroyed activity stops
        // receiving chat events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        // Filters events to this lecture's conversation. convId is read unguarded, so it must
        // already be set by parseIntent.
        if (event != null && convId.equals(event.conversation.getConversationId())) {
            AVIMTypedMessage msg = event.message;
            if (msg instanceof AVIMLectureInstantMessage) {
                handleInstantMessage(((AVIMLectureInstantMessage) msg));
            }
        }
    }

    /**
     * Only messages with categories 3 to 7 are listed; any other category is ignored. The first
     * live message clears an Empty state so the list becomes visible.
     */
    private void handleInstantMessage(AVIMLectureInstantMessage msg) {
        int category = msg.getCategory();
        if (category == 3 ||
                category == 4 ||
                category == 5 ||
                category == 6 ||
                category == 7) {
            if (instMsgAdapter != null) {
                instMsgAdapter.addMessage(msg);
            }
            scrollOnNewMessage(msg);
            if (loadingLayout.getStatus() == LoadingLayout.Empty) {
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        }
    }

    /**
     * Category 4 replies to a question and stores its index; category 5 replies to a comment and
     * stores its author's name. Both also store the sender id. Any other category does nothing, so
     * no dialog is opened.
     */
    private void showReplyDialog(AVIMLectureInstantMessage msg) {
        int category = msg.getCategory();
        if (category == 4) {
            AVIMLectureInstantMessage.LectureQuesion question = msg.getLectureQuestion();
            replyQuestionIndex = question.index;
            replyUserId = msg.getFrom();
            inputDialog.setType(1);
            inputDialog.setReplyQuestion(question.index, question.content);
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        } else if (category == 5) {
            String commentContent = msg.getCommentContent();
            replyUserName = msg.getFromUserName();
            replyUserId = msg.getFrom();
            inputDialog.setType(1);
            inputDialog.setReplyCommment(replyUserName, commentContent);
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        }
    }

    /**
     * ts is captured before the request is made. The callback then judges by the cursor value at
     * request time to tell the first page apart from older history.
     */
    private void loadMessages() {
        boolean isFirstPage = msgModel.ts == 0;
        msgModel.retrieveMsg(new RequestInf<List<AVIMLectureInstantMessage>>() {
            @Override
            public void loadSuccess(List<AVIMLectureInstantMessage> result) {
                questionPtrFrame.refreshComplete();
                // An empty first page shows the Empty state. An empty later page falls into the
                // prepend branch, which inserts nothing.
                if (isFirstPage && result.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else if (isFirstPage) {
                    instMsgAdapter.setData(result);
                    scrollToBottom();
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    // Older messages go above the current ones. Scrolling to result.size() keeps
                    // the row that was on top in place: after 20 rows are prepended, the old first
                    // row sits at position 20.
                    instMsgAdapter.addAll(0, result);
                    layoutManager.scrollToPositionWithOffset(result.size(), 0);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // A failed later page only ends the refresh and leaves the list as it was. Only a
                // failed first page switches to the Error view, which offers reload.
                questionPtrFrame.refreshComplete();
                if (isFirstPage) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * An empty adapter is skipped, because position -1 would be invalid.
     */
    private void scrollToBottom() {
        if (instMsgAdapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(instMsgAdapter.getItemCount() - 1, 0);
        }
    }

    /**
     * extObj stays null for a plain comment. Otherwise it holds either the question index or the
     * reply user name, never both, each together with replyUserId.
     */
    private void sendComment(String text) {
        Map<String, Object> extObj = null;
        if (replyQuestionIndex != -1) {
            extObj = new HashMap<>();
            extObj.put("replyQuestionIndex", replyQuestionIndex);
            extObj.put("replyUserId", replyUserId);
        } else if (!TextUtils.isEmpty(replyUserName)) {
            extObj = new HashMap<>();
            extObj.put("replyUserName", replyUserName);
            extObj.put("replyUserId", replyUserId);
        }
        final AVIMLectureInstantMessage msg = AVIMLectureInstantMessage.createComment(lectureId, text, extObj);
        messageAgent.sendTransientMessage(msg, new MessageAgent.SendCallback() {
            @Override
            public void onStart(AVIMTypedMessage message) {
                // do nothing
            }

            @Override
            public void onSuccess(AVIMTypedMessage message) {
                // The adapter is not updated here. The sent message is only handed to
                // MessageHelper.sendEvent along with the conversation.
                MessageHelper.sendEvent(msg, conversation, -1);
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
            }

            @Override
            public void onError(AVIMTypedMessage message, Exception e) {
                // The dialog is dismissed on failure as well, and that clears the reply target
                // through onDialogDismiss.
                if (inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                ToastUtils.showToast(activityContext, "发表留言失败~");
            }
        });
    }

    /**
     * Uses the server response for the question id, like count, ts and index, but takes the
     * content from the locally typed text. It then broadcasts the result to the conversation as a
     * new-question message.
     */
    private void sendQuestionMessage(LectureService.AddQuestionResponse data, final String questionContent) {
        LectureQAView view = data.detail;
        AVIMLectureInstantMessage.LectureQuesion question = new AVIMLectureInstantMessage.LectureQuesion();
        question.content = questionContent;
        question.questionId = view.questionId;
        question.lectureId = lectureId;
        question.likeNum = view.likeNum;
        question.ts = view.ts;
        question.index = view.index;

        final AVIMLectureInstantMessage lectureMsg = AVIMLectureInstantMessage.createNewQuestion(lectureId, question);
        messageAgent.sendTransientMessage(lectureMsg, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                MessageHelper.sendEvent(msg, conversation, -1);
            }
        });
    }

    /**
     * This screen has no recording, audio or image input, so these callbacks do nothing.
     */
    @Override
    public void checkRecordPermission(PermissionCallback callback) {

    }

    @Override
    public void sendAudioMsg(String audioPath, int audioDuration) {

    }

    @Override
    public void selectImageFromCamera() {

    }

    @Override
    public void selectImageFromLocal() {

    }

    @Override
    public void onInputPanelExpand() {

    }

    /**
     * An inputType of 1 goes to the question API, and that path ends by posting a
     * PostNewQuestionEvent. Every other inputType is sent as a comment message.
     */
    @Override
    public void sendTextMsg(final String text, int inputType) {
        if (inputType == 1) {
            postQuestion(text, new BaseLectureFragment.QuestionAddedCallback() {
                @Override
                public void onQuestionAdded(LectureService.AddQuestionResponse addQuestionResponse) {
                    EventBus.getDefault().post(new PostNewQuestionEvent(addQuestionResponse));
                }
            });
        } else {
            sendComment(text);
        }
    }

    protected void postQuestion(final String text, final BaseLectureFragment.QuestionAddedCallback callback) {
        LectureService.AddQuestionForm form = new LectureService.AddQuestionForm();
        form.lectureId = lectureId;
        form.content = text;
        showProgressWithMessage("");
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // subscription joins disposables, and in both outcomes the progress dialog shown above is
        // hidden.
        disposables.add(RestClient.getInstance().getLectureService().addComment(form).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(result -> onQuestionPosted(text, callback, result), new ErrorAction(activityContext) {
            @Override
            public void onError(Throwable error) {
                hideLoading();
            }
        }));
    }
    /**
     * Clears all reply state, so the next comment sent is a plain one unless a reply dialog is
     * opened again.
     */
    private void onDialogDismiss(DialogInterface dialog){
        replyQuestionIndex = -1;
        replyUserName = null;
        replyUserId = null;
    }
    /**
     * When the lecture has ended, only a toast is shown. Otherwise the dialog is reset before it
     * opens, for users who are verified or paid members.
     */
    private void onInstMsgClick(View v){
        if (!isLectureEnd) {
            if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
                inputDialog.setType(1);
                inputDialog.reset();
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
            } else {
                HailuoUtils.showCardVerifyOrWaiting(activityContext, "发弹幕", activityContext.getString(R.string.lecture_card_verify_desc));
            }
        }else {
            ToastUtils.showToast(activityContext, "课堂直播已结束，不能再发送弹幕啦~~");
        }
    }
    /**
     * Opens the dialog with type 0, without resetting it, and uses the same verified or paid
     * member check as the other inputs.
     */
    private void onPostQuestionClick(View v){
        if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
            inputDialog.setType(0);
            if (!inputDialog.isShowing()) {
                inputDialog.show();
            }
        } else {
            HailuoUtils.showCardVerifyOrWaiting(activityContext, "提问", activityContext.getString(R.string.lecture_card_verify_desc));
        }
    }

    private void onCommentListClick(View v){
        scrollToBottom();
        newMsgTipsView.setVisibility(View.GONE);
    }
    private void onNewMsgTipsClick(View v){
        scrollToBottom();
        v.setVisibility(View.GONE);
    }

    /**
     * Order on success: hide progress, close the dialog, broadcast the question to the
     * conversation, toast, then notify the callback if one is given.
     */
    private void onQuestionPosted(String questionText, BaseLectureFragment.QuestionAddedCallback callback, LectureService.AddQuestionResponse result) throws Exception {
        hideLoading();
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        sendQuestionMessage(result, questionText);
        ToastUtils.showToast(activityContext, activityContext.getString(R.string.post_question_success));
        if (callback != null) {
            callback.onQuestionAdded(result);
        }
    }

    /**
     * The row is removed locally only after the server confirms. A failure just hides the progress
     * dialog and keeps the row.
     */
    public void deleteInstMsg(String msgId) {
        showProgressDialogDefault();
        msgModel.removeInstMsg(msgId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody result) {
                hideLoading();
                if (instMsgAdapter != null) {
                    instMsgAdapter.removeMessageById(msgId);
                }
                EventBus.getDefault().post(new DeleteInstantMsgSucEvent());
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                hideLoading();
            }
        });
    }

    /**
     * The current user's own messages always jump to the bottom. Other users' messages jump only
     * when autoScroll is true; otherwise the tip view is animated with 5 passed to AnimUtils, and
     * its Disposable is kept so it can be disposed later.
     */
    public void scrollOnNewMessage(AVIMLectureInstantMessage message) {
        if (message.getFrom() != null && HailuoUtils.isCurrentUser(activityContext, message.getFrom())) {
            scrollToBottom();
        } else if (autoScroll) {
            scrollToBottom();
        } else {
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposables.add(disposable);
        }
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMessages();
    }
}
