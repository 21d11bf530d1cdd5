/*
 * Shows the question-and-answer list for one lecture and keeps it current as replies arrive. On
 * creation it reads the lecture id and wires the views. If the id is present it requests the whole
 * list in one call and hands it to a QuestionRoomItemAdapter, which is wrapped in a
 * RecyclerAdapterWithHF. Pull-to-refresh and the reload button repeat the same request. Reply
 * messages posted on EventBus are matched to a loaded question by id and merged into that
 * question's answers in place. The activity stays registered on EventBus from onCreate until
 * onDestroy.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudienceAnswerAudioPlayer;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureQAListActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private String lectureId;
    private QuestionRoomItemAdapter questionAdapter;
    private RecyclerAdapterWithHF headerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_questions);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it, reply events would still be
        // delivered to a destroyed activity.
        EventBus.getDefault().register(this);
        // Must run before setup, which only starts a load when lectureId is already set.
        readLectureId();
        setup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudienceAnswerAudioPlayer is a shared instance, so an answer clip still playing would
        // outlive this screen unless it is stopped here.
        AudienceAnswerAudioPlayer.getInstance().stopAudio();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRetry() {
        // Showing the loading state first is what lets onFetchError swap in the error view;
        // pull-to-refresh skips this step, so a failed refresh keeps the current list on screen.
        loadingLayout.setStatus(LoadingLayout.Loading);
        fetchComments();
    }

    /**
     * With no thread mode given, EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onReceiveNewReplyEvent(ReplyQuestionMessageEvent event) {
        onReplyReceived(event.message, event.sender);
    }

    /**
     * Linear scan that returns the first index whose questionId matches, in questionAdapter's own
     * index space; it returns -1 for a null id, before the adapter exists, or when nothing
     * matches.
     */
    private int findQuestionPosition(String questionId) {
        if (questionId == null) {
            return -1;
        }
        if (questionAdapter != null) {
            for (int i = 0; i < questionAdapter.getItemCount(); i++) {
                if (questionId.equals(questionAdapter.getItem(i).questionId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setup() {
        setupViews();
        // Without a lecture id no request is made, and the loading layout is left in its initial
        // state.
        if(lectureId !=null){
            onRetry();
        }
    }

    private void readLectureId() {
        if (getIntent() != null) {
            // The id is read from the inherited queryParams map; the intent check only gates the
            // lookup.
            lectureId = queryParams.get("lectureId");
        }
    }

    private void setupRecyclerView() {
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // Divider height and color are chosen per position, so header rows get zero height and a
        // transparent color while list rows get the shared line height and color, inset by 45dp
        // and 15dp.
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .sizeProvider((position, parent) -> getDividerHeight(position, parent))
                .margin(PixelUtils.dp2px(45.0F), PixelUtils.dp2px(15.0F))
                .colorProvider((position, parent) -> getDividerColor(position, parent))
                .build());
        // Starts with no data; onCommentsLoaded supplies the list. The RecyclerView only sees the
        // header/footer wrapper, so divider positions are the wrapper's positions.
        questionAdapter = new QuestionRoomItemAdapter(activityContext, null, true);
        headerAdapter = new RecyclerAdapterWithHF(questionAdapter);
        dataRv.setAdapter(headerAdapter);
        questionAdapter.setOnItemClickListener((adapter, holder, position) -> onQuestionClick(adapter, holder, position));
        ptrFrame.setRefreshEnabled(true);
        // A refresh reuses fetchComments without touching the loading layout.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchComments();
            }
        });
    }

    private void setupViews() {
        headerLayout.reset();
        headerLayout.setTitle("课堂问答");
        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        setupRecyclerView();
    }

    private int getDividerHeight(int position, RecyclerView parent) {
        if (headerAdapter != null && headerAdapter.isHeaderPosition(position)) {
            return 0;
        }
        return getResources().getDimensionPixelSize(R.dimen.divider_line_height);
    }

    private int getDividerColor(int position, RecyclerView parent) {
        if (headerAdapter != null && headerAdapter.isHeaderPosition(position)) {
            return getResources().getColor(R.color.transparent);
        }
        return getResources().getColor(R.color.app_line_color);
    }

    private void onQuestionClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        LectureQAView item = questionAdapter.getItem(position);
        // Opens the question detail through a URL intent that carries the question id, then
        // records a view event with the item's lecture and question ids.
        SysUtils.sendUrlIntent(activityContext, String.format("examplescheme://app.example/lecture_qa_detail?qaId=%s", item.questionId));
        StatsManager.getInstance().onViewLectureQAEvent(item.lectureId, item.questionId);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void fetchComments() {
        // Always asks for offset 0, so each load replaces the whole list rather than appending a
        // page.
        Disposable disposable = RestClient.getInstance().getLectureService().fetchCommentList(lectureId, 0L)
                .compose(RxUtils.io_main())
                .subscribe(response -> onCommentsLoaded(response), error -> onFetchError(error));
        disposables.add(disposable);
    }

    private void onCommentsLoaded(LectureService.GetLectureQAListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        // Hands the activity's disposable collection to the adapter along with the host and
        // speaker ids before setData, so rows bound by setData can use them.
        questionAdapter.setDisposableCollector(disposables);
        questionAdapter.setHostUserIds(response.hostIds());
        questionAdapter.setSpeakerUserIds(response.speakerIds);
        questionAdapter.setData(response.list);
        loadingLayout.setStatus(LoadingLayout.Success);
        // The whole list comes in one response, so load-more is turned on but marked as having
        // nothing further.
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.setHasMore(false);
    }

    private void onFetchError(Throwable error) throws Exception {
        // Ends the refresh spinner on failure as well as on success.
        ptrFrame.refreshComplete();
        // switch to the error view only while still showing the loading view
        if (loadingLayout.getStatus() == LoadingLayout.Loading) {
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    /**
     * Messages with no attributes, no questionId, or a question that is not in the loaded list are
     * dropped.
     */
    private void onReplyReceived(AVIMTypedMessage message, UserSummary sender) {
        Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(message);
        if (msgAttrs != null) {
            String questionId = (String) msgAttrs.get("questionId");
            if (questionId != null) {
                int position = findQuestionPosition(questionId);
                if (position != -1) {
                    updateAnswer(message, position, sender);
                }
            }
        }
    }

    /**
     * Turns the incoming message into a MsgRecordView; its content string is parsed with fastjson
     * into a JSON object.
     */
    private void updateAnswer(AVIMTypedMessage avimTypedMessage, int position, UserSummary sender) {
        MsgRecordView msgRecordView = new MsgRecordView();
        msgRecordView.avimTypedMessage = avimTypedMessage;
        msgRecordView.convId = avimTypedMessage.getConversationId();
        msgRecordView.msgAttrs = MessageHelper.getMsgAttrs(avimTypedMessage);
        msgRecordView.content = JSON.parseObject(avimTypedMessage.getContent());
        msgRecordView.msgId = avimTypedMessage.getMessageId();
        msgRecordView.timestamp = avimTypedMessage.getTimestamp();
        msgRecordView.messageStatus = avimTypedMessage.getMessageStatus();
        msgRecordView.sender = sender;
        // Without a sender, a placeholder carrying only the message's from id is used, so the
        // record never has a null sender.
        if (sender == null) {
            msgRecordView.sender = new UserSummary();
            msgRecordView.sender.userId = avimTypedMessage.getFrom();
        }
        // Relies on MsgRecordView.equals. For example, if the answers are [a, b] and the new
        // record equals b, it replaces index 1; otherwise it becomes the third entry. Only that
        // question's row is then rebound.
        int i = questionAdapter.getItem(position).answers.indexOf(msgRecordView);
        if (i == -1) {
            questionAdapter.getItem(position).answers.add(msgRecordView);
        } else {
            questionAdapter.getItem(position).answers.set(i, msgRecordView);
        }
        questionAdapter.notifyItemChanged(position);
    }

}
