/*
 * Shows a lecture's questions in a pull-to-refresh list and keeps that list current. The list is
 * fetched from the lecture service, both on an automatic refresh shortly after setup and again
 * whenever the chat connection comes back. New questions are placed by rank when they arrive as
 * instant messages or after the user posts one, and incoming reply messages are attached to the
 * question whose id they carry. Replies the user writes are sent through messageAgent, tagged with
 * questionId and questionName. onCreateView must bind the views before onActivityCreated builds
 * the adapter, and the adapter must exist before bindLectureDetail passes it the host and speaker
 * ids.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.NewTipHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;

public class QuestionRoomFragment extends BaseLectureFragment implements ChatManager.ConnectionListener {
    /**
     * Seeded from lectureDetail.questionNum in bindLectureDetail and incremented by one for each
     * question added locally.
     */
    private int questionCount = 0;
    @BindView(R.id.commment_data_list_view)
    RecyclerView commmentDataListView;
    @BindView(R.id.question_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.new_question_tips_view)
    TextView newQuestionTipsView;
    @BindView(R.id.qr_post_question_btn)
    IconButton qrPostQuestionBtn;
    @BindView(R.id.fr_post_question)
    FrameLayout frPostQuestion;
    @BindView(R.id.fl_bottom_input)
    FrameLayout flBottomInput;
    @BindView(R.id.question_loading_layout)
    LoadingLayout questionLoadingLayout;
    private QuestionRoomItemAdapter adapter;
    /**
     * Set only in bindLectureDetail and never reset; setUserVisibleHint reads it to choose the
     * value it passes to showMessage.
     */
    private boolean lectureEnded;
    /**
     * Both values are attached to every reply that is sent; a text reply is dropped unless
     * questionId is non-null.
     */
    private String questionId;
    private String questionName;

    /**
     * The lecture travels in the fragment arguments, so it is restored with the fragment if the
     * system recreates it.
     */
    public static QuestionRoomFragment newInstance(LectureDetailView lectureDetail) {
        QuestionRoomFragment fragment = new QuestionRoomFragment();
        Bundle args = new Bundle();
        args.putParcelable("LECTURE_DATA", lectureDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the question list on the io scheduler and delivers the result or failure on the main
     * thread. The disposable is kept in disposables so the request can be disposed together
     * with the fragment's others.
     */
    private void loadComments() {
        Disposable disposable =
                RestClient.getInstance().getLectureService().fetchCommentList(lectureId, 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onQuestionListLoaded, this::onLoadFailed);
        disposables.add(disposable);
    }

    // Returns the index of the last leading top (or highlighted) question, or -1 if there is none.
    private int findInsertIndex(boolean isHighlight) {
        if (adapter == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LectureQAView lectureQAView = adapter.getItem(i);
            if (isHighlight) {
                if (lectureQAView.isTop) {
                    index = i;
                } else {
                    break;
                }
            } else {
                // For a plain question, both top and highlighted items count as leading: [top,
                // highlighted, plain] returns 1. The scan stops at the first item outside the run,
                // so later top items are not seen.
                if (lectureQAView.isTop || lectureQAView.isHighlight) {
                    index = i;
                } else {
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Linear scan that returns the first position whose questionId matches, or -1 when the id is
     * null, the adapter is not built yet, or no item matches.
     */
    private int findQuestionIndex(String questionId) {
        if (questionId == null) {
            return -1;
        }
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                LectureQAView item = (LectureQAView) adapter.getItem(i);
                if (questionId.equals(item.questionId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Needs the ButterKnife-bound views, so it runs from onActivityCreated, after onCreateView has
     * bound them.
     */
    private void initViews() {
        questionLoadingLayout.setEmptyText("还没有提问")
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);
        inputDialog = new LiveBottomInputDialog(context, 0);
        inputDialog.setSendMessageListener(this);
        frPostQuestion.setVisibility(View.VISIBLE);
        commmentDataListView.setLayoutManager(new LinearLayoutManager(context));
        commmentDataListView.setHasFixedSize(true);
        commmentDataListView.setNestedScrollingEnabled(false);
        // Caps the recycled-view pool for view type 0 at 10 holders.
        commmentDataListView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        commmentDataListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .colorResId(R.color.app_line_color)
                .build());
        adapter = new QuestionRoomItemAdapter(context, new ArrayList<>());
        // The adapter adds its own subscriptions to the fragment's disposables, so they are
        // disposed along with the fragment's requests.
        adapter.setDisposableCollector(disposables);
        commmentDataListView.setAdapter(adapter);
        ptrFrame.disableWhenHorizontalMove(true);
        // The first load comes from this delayed auto refresh: autoRefresh triggers
        // onRefreshBegin, which calls loadComments.
        ptrFrame.postDelayed(this::autoRefresh, 400);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadComments();
            }
        });
        adapter.setOnItemClickListener(this::onQuestionItemClick);
        qrPostQuestionBtn.setOnClickListener(this::onPostButtonClick);
    }

    /**
     * Top questions always go at position 0. A highlighted question goes right after the leading
     * run of top items: for [top, top, plain], findInsertIndex returns 1, so it is inserted at 2.
     * Any other question goes after the leading run of top or highlighted items, or at 0 if the
     * first item is neither. Returns the position used.
     */
    private int insertQuestion(LectureQAView questionView) {
        int index = 0;
        if (!questionView.isTop) {
            index = findInsertIndex(questionView.isHighlight);
            if (index != -1) {
                index += 1;
            } else {
                index = 0;
            }
        }
        adapter.addItem(index, questionView);
        return index;
    }

    /**
     * Shows the error state and ends the pull-to-refresh animation, so a failed load never leaves
     * the spinner running.
     */
    private void onLoadFailed(Throwable ex) throws Exception {
        questionLoadingLayout.setStatus(LoadingLayout.Error);
        ptrFrame.refreshComplete();
    }

    private void onReloadClick(View v) {
        reloadData();
    }

    /**
     * Runs 400 ms after initViews; the null check covers the case where unbind has already cleared
     * ptrFrame by then.
     */
    private void autoRefresh() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
    }

    private void onQuestionItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder itemHolder, int position) {
        LectureQAView questionView = this.adapter.getItem(position);
        LectureQADetailActivity.start(context, lectureDetail, questionView);
        StatsManager.getInstance().onViewLectureQAEvent(questionView.lectureId, questionView.questionId);
    }

    private void onPostButtonClick(View v) {
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void onQuestionPosted(LectureService.AddQuestionResponse response) {
        onQuestionAdded(response);
    }

    /**
     * A reply is ignored when the message has no attributes, no questionId attribute, or an id
     * that matches no question in the list.
     */
    private void handleReplyMessage(AVIMTypedMessage avimTypedMessage) {
        Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(avimTypedMessage);
        String questionId = null;
        if (msgAttrs != null) {
            questionId = (String) msgAttrs.get("questionId");
            if (questionId != null) {
                int index = findQuestionIndex(questionId);
                if (index != -1) {
                    addAnswerToQuestion(avimTypedMessage, index);
                }
            }
        }
    }

    /**
     * Sets the lecture flag, question id and name on messageAgent before buildCustomMsgAttrs is
     * called for the send.
     */
    private void sendTextQuestion(String content) {
        messageAgent.setInLecture(true)
                .setQuestionId(questionId)
                .setQuestionName(questionName);
        messageAgent.sendText(content, messageAgent.buildCustomMsgAttrs());
    }

    /**
     * The refresh is ended on both paths. An empty response only switches to the empty view and
     * leaves the adapter's current items in place.
     */
    private void onQuestionListLoaded(LectureService.GetLectureQAListResponse response) {
        ptrFrame.refreshComplete();
        activity.setQuestionCount(response.count);
        if (response.list.isEmpty()) {
            questionLoadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            questionLoadingLayout.setStatus(LoadingLayout.Success);
            adapter.setData(response.list);
        }
    }

    /**
     * Shared by the post callback and PostNewQuestionEvent. It scrolls to the position
     * insertQuestion chose and sets Success so that an empty view is replaced.
     */
    private void onQuestionAdded(LectureService.AddQuestionResponse response) {
        questionCount++;
        int insertAtPos = insertQuestion(response.detail);
        commmentDataListView.scrollToPosition(insertAtPos);
        questionLoadingLayout.setStatus(LoadingLayout.Success);
    }

    /**
     * Wraps the IM message as a MsgRecordView and merges it into the question's answers.
     */
    private void addAnswerToQuestion(AVIMTypedMessage message, int questionIndex) {
        MsgRecordView answer = new MsgRecordView();
        answer.avimTypedMessage = message;
        answer.convId = conversationId;
        answer.msgAttrs = MessageHelper.getMsgAttrs(message);
        answer.content = JSON.parseObject(message.getContent());
        answer.msgId = message.getMessageId();
        answer.timestamp = message.getTimestamp();
        answer.messageStatus = message.getMessageStatus();
        answer.sender = this.lectureDetail.getHostOrSpeaker(message.getFrom());
        // A sender who is neither the host nor a speaker gets a bare UserSummary that carries only
        // the sender's user id.
        if (answer.sender == null) {
            answer.sender = new UserSummary();
            answer.sender.userId = message.getFrom();
        }
        // indexOf compares with MsgRecordView's equals, so an answer equal to one already in the
        // list replaces it rather than being added twice.
        int index = adapter.getItem(questionIndex).answers.indexOf(answer);
        if (index == -1) {
            adapter.getItem(questionIndex).answers.add(answer);
        } else {
            adapter.getItem(questionIndex).answers.set(index, answer);
        }
        // Rebinds only the affected row so the new answer is shown.
        adapter.notifyItemChanged(questionIndex);
    }

    /**
     * Audio and image replies are tagged with the same lecture flag, question id and name as text
     * replies.
     */
    @Override
    protected void sendAudioFile(String filePath) {
        messageAgent.setInLecture(true)
                .setQuestionId(questionId)
                .setQuestionName(questionName);
        messageAgent.sendAudio(filePath, messageAgent.buildCustomMsgAttrs());
    }

    @Override
    protected void sendImageFile(String imagePath) {
        messageAgent.setInLecture(true)
                .setQuestionId(questionId)
                .setQuestionName(questionName);
        messageAgent.sendImage(imagePath, messageAgent.buildCustomMsgAttrs());
    }

    /**
     * An ended lecture hides the post-question button and passes 0 to showMessage; otherwise the
     * button is shown and 40dp is passed.
     */
    protected void bindLectureDetail(LectureDetailView lectureDetail) {
        this.questionCount = lectureDetail.questionNum;
        if (lectureDetail.isLectureEnd()) {
            lectureEnded = true;
            frPostQuestion.setVisibility(View.GONE);
            showMessage(0);
        } else {
            frPostQuestion.setVisibility(View.VISIBLE);
            showMessage(PixelUtils.dp2px(40.0F));
        }
        // Skipped if initViews has not built the adapter yet. The host list always holds the
        // single host id, and the speaker list is empty when the lecture has no speakers.
        if (adapter != null) {
            List<String> hostUserIds = new ArrayList<>();
            hostUserIds.add(lectureDetail.host.userId);
            List<String> speakerUserIds = new ArrayList<>();
            List<UserSummary> speakers = this.lectureDetail.speakers;
            if (speakers != null) {
                for (UserSummary speaker : speakers) {
                    speakerUserIds.add(speaker.userId);
                }
            }
            adapter.setHostUserIds(hostUserIds);
            adapter.setSpeakerUserIds(speakerUserIds);
        }
    }

    /**
     * Used by the reload button on the error view; unlike the pull-to-refresh path, it first
     * switches the layout to the loading state.
     */
    @Override
    protected void reloadData() {
        questionLoadingLayout.setStatus(LoadingLayout.Loading);
        loadComments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because bindLectureDetail only passes host and speaker ids to
        // an adapter that already exists.
        initViews();
        if (lectureDetail != null) {
            bindLectureDetail(lectureDetail);
        }
        // Paired with the unregister call in onDestroy.
        ChatManager.getInstance().registerConnectionListener(this);
    }

    /**
     * Only a reconnect triggers a fresh fetch, so questions missed while offline are picked up; a
     * disconnect changes nothing.
     */
    @Override
    public void onConnectionChanged(boolean connect) {
        if (connect) {
            loadComments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_room_fragment, container, false);
        // Assigns the @BindView fields through QuestionRoomFragment_ViewBinding and keeps the
        // unbinder returned.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    @Override
    public void onDestroyView() {
        // AudienceAnswerAudioPlayer is a single shared instance, so playback is stopped here or it
        // would continue after this view is gone.
        AudienceAnswerAudioPlayer.getInstance().stopAudio();
        super.onDestroyView();
    }

    /**
     * Requires conversationId to be non-null. Events from other conversations and messages from
     * the current user are dropped.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null || !conversationId.equals(event.conversation.getConversationId())) {
            return;
        }
        if (Objects.equals(event.message.getFrom(), HailuoUtils.getCurrentUserId())) {
            return;
        }
        // A message that is not a lecture message is treated as a possible reply and matched to a
        // question by its questionId attribute.
        if (!(event.message instanceof AVIMLectureInstantMessage)) {
            handleReplyMessage(event.message);
            return;
        }
        AVIMLectureInstantMessage lectureMessage = (AVIMLectureInstantMessage) event.message;
        // Only category 4 lecture messages are turned into questions; other categories are
        // ignored.
        if (lectureMessage.getCategory() == 4) {
            LectureQAView qaView = new LectureQAView();
            AVIMLectureInstantMessage.LectureQuesion avimLectureQuesion = lectureMessage.getLectureQuestion();
            qaView.lectureId = avimLectureQuesion.lectureId;
            qaView.content = avimLectureQuesion.content;
            qaView.ts = avimLectureQuesion.ts;
            qaView.index = avimLectureQuesion.index;
            qaView.likeNum = avimLectureQuesion.likeNum;
            qaView.questionId = avimLectureQuesion.questionId;
            qaView.isTop = avimLectureQuesion.isTop;
            qaView.isHighlight = avimLectureQuesion.isHighlight;
            // The question is placed by its top and highlight flags, in the same way as one the
            // user posted.
            insertQuestion(qaView);
            // Leaves the empty or error view once the first live question arrives.
            if (questionLoadingLayout.getStatus() != LoadingLayout.Success) {
                questionLoadingLayout.setStatus(LoadingLayout.Success);
            }
            NewTipHelper.showNewTip(newQuestionTipsView, disposables);
        }
    }

    @Subscribe
    public void onReceiveNewReplyEvent(ReplyQuestionMessageEvent event) {
        // Unlike onEvent, this handler does not check the event for null.
        if (event.conversation.getConversationId().equals(conversationId)) {
            handleReplyMessage(event.message);
        }
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Mode 1 submits content as a new question. Any other mode sends it as a reply to questionId,
     * and does nothing when questionId is null.
     */
    @Override
    public void sendTextMsg(String content, int mode) {
        if (mode == 1) {
            submitQuestion(content, this::onQuestionPosted);
        } else {
            if (questionId != null) {
                sendTextQuestion(content);
            }
        }
    }

    /**
     * Makes the same showMessage choice as bindLectureDetail each time visibility changes, using
     * the stored lectureEnded flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lectureEnded) {
            showMessage(0);
        } else {
            showMessage(PixelUtils.dp2px(40.0F));
        }
    }

    @Subscribe
    public void onEvent(PostNewQuestionEvent event) {
        onQuestionAdded(event.response);
    }
}
