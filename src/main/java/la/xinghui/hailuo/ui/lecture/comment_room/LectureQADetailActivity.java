/*
 * Shows one lecture question with its answers and lets the lecture's host or speakers reply with
 * text, voice or images. The question arrives either as parcelable extras from start, or as a qaId
 * query parameter (the openFromUrl route) that triggers a server fetch. Both paths end in
 * showQuestion, which opens the lecture conversation, renders the question and fills the adapter.
 * Replies go out through a MessageAgent. Its prepare and result callbacks, together with
 * ImTypeMessageEvent posts from EventBus, feed appendAnswerMessage, so qaView.answers is the
 * single list the adapter is rebuilt from.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;
import com.yunji.imageselector.bean.ImageItem;
import com.yunji.imageselector.compress.ImageCompressor;
import com.yunji.imageselector.utils.CompressUtils;
import com.yunji.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.model.QaAnswerItemMapper;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.AudioPlayerManager;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.LiveAnswerQuestionInputDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the ModuleProxy of the answer input dialog, which calls back here to send text, audio or
 * images and to ask for permissions. It is also the MessageAgent's task callback, which reports
 * each send's outcome.
 */
public class LectureQADetailActivity extends BaseActivity implements ModuleProxy, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.comment_content)
    EmojiconTextView commentContent;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.answer_content_listview)
    RecyclerView answerContentListview;

    @BindView(R.id.empty_answers_tv)
    TextView emptyAnswersTv;

    /**
     * The question being shown. It stays null until extras or the fetch supply it, and its answers
     * list is changed in place as replies arrive.
     */
    private LectureQAView qaView;
    private LectureDetailView lectureDetail;

    /**
     * Only set when no question came in the extras. It is then the sole key for fetching the
     * detail.
     */
    private String qaId;

    @BindView(R.id.ll_comment_content)
    LinearLayout llCommentContent;

    @BindView(R.id.question_type_img)
    ImageView questionTypeImg;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(R.id.qa_loading_layout)
    LoadingLayout qaLoadingLayout;
    @BindView(R.id.answer_input_bar)
    FrameLayout answerInputBar;

    /**
     * Created in initConversation from lectureDetail.convId, so it is only usable after
     * showQuestion has run.
     */
    protected AVIMConversation conversation;
    protected MessageAgent messageAgent;
    private LiveAnswerQuestionInputDialog answerInputDialog;
    private QuestionAnswersItemAdapter answersAdapter;
    /**
     * Mirrors the input dialog's mask callbacks: true between addMask and removeMask.
     */
    private boolean inputMaskShown;
    /**
     * Stays null unless the lecture is still running and the current user is host or speaker,
     * hence the null checks wherever it is used.
     */
    private MessageTblManager messageTblManager;

    /**
     * Reaches this screen through a URL intent, so only the qaId arrives and readIntentExtras
     * picks it up from the query parameters.
     */
    public static void openFromUrl(final Context ctx, final String qaId) {
        String url = String.format("exampleapp://app.example/lecture_qa_detail?qaId=%s", qaId);
        SysUtils.sendUrlIntent(ctx, url);
    }

    /**
     * Passes the full question and lecture so the screen can render at once without a network
     * call.
     */
    public static void start(final Context ctx, final LectureDetailView lectureDetail, final LectureQAView qaView) {
        Intent intent = new Intent(ctx, LectureQADetailActivity.class);
        intent.putExtra("LECTURE_QA_DETAIL", qaView);
        intent.putExtra("LECTURE_DETAIL", lectureDetail);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_qa_detail);
        ButterKnife.bind(this);
        // Extras must be read before loadContent, which branches on qaView and qaId. Registering
        // with EventBus after loading means no answer events are handled before qaView exists.
        readIntentExtras();
        setupHeader();
        loadContent();
        EventBus.getDefault().register(this);
    }

    /**
     * With a question in hand it renders straight away. With only an id it shows loading and
     * fetches, and the reload listener lets the error state retry. If neither is present, nothing
     * is loaded.
     */
    private void loadContent() {
        if (qaView != null) {
            qaLoadingLayout.setStatus(LoadingLayout.Loading);
            showQuestion();
            qaLoadingLayout.setStatus(LoadingLayout.Success);
        } else if (qaId != null) {
            qaLoadingLayout.setOnReloadListener(this::onReloadClick);
            onRetry();
        }
    }

    /**
     * Requires lectureDetail and its host. Nested scrolling is turned off so the list scrolls as
     * part of the NestedScrollView instead of on its own.
     */
    private void setupAnswerList() {
        answerContentListview.setHasFixedSize(true);
        answerContentListview.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        answerContentListview.setLayoutManager(layoutManager);
        answersAdapter = new QuestionAnswersItemAdapter(activityContext, layoutManager, new ArrayList<>(), true);
        answerContentListview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .sizeProvider(this::getAnswerSpacing)
                .colorResId(R.color.white).build());
        // Host and speaker ids are handed to the adapter, which uses them to tell those senders
        // apart. A missing speakers list simply yields an empty list.
        List<String> hostIds = new ArrayList<>();
        hostIds.add(lectureDetail.host.userId);
        List<String> speakerIds = new ArrayList<>();
        if (lectureDetail.speakers != null) {
            for (UserSummary speaker : lectureDetail.speakers) {
                speakerIds.add(speaker.userId);
            }
        }
        answersAdapter.setHostUserIds(hostIds);
        answersAdapter.setSpeakerUserIds(speakerIds);

        answerContentListview.setAdapter(answersAdapter);
        RecyclerViewUtils.applyNoCangeAnim(answerContentListview);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            qaView = getIntent().getParcelableExtra("LECTURE_QA_DETAIL");
            lectureDetail = getIntent().getParcelableExtra("LECTURE_DETAIL");
        }
        if (qaView == null) {
            qaId = queryParams.get("qaId");
        }
    }

    private void setupHeader() {
        headerLayout.init();
        headerLayout.setTitleText("提问详情");
    }

    /**
     * Runs on the UI thread after a send finishes. The message is passed on first with its
     * temporary id, so the list and other screens can replace the pending entry whether the send
     * worked or not.
     */
    private void handleReplyResult(TaskResult result) {
        notifyReplyMessage((AVIMTypedMessage) result.result, result.tempId);
        if (result.isSuccess) {
            ToastUtils.showToast(activityContext, "回复成功~");
            // On success the locally stored pending copy, keyed by conversation id and temporary
            // id, is no longer needed.
            if (messageTblManager != null) {
                messageTblManager.deleteMessage(((AVIMTypedMessage) result.result).getConversationId(), result.tempId);
            }
        } else {
            // On failure the message is kept in the local table, with status 1, so it is not lost.
            if (messageTblManager != null) {
                messageTblManager.insertMessage((AVIMTypedMessage) result.result, 1);
            }
            ToastUtils.showToast(activityContext, "回复失败~");
        }
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    /**
     * Divider size per row: 8dp converted to pixels when the row asks for spacing, otherwise 0,
     * which means no visible gap.
     */
    private int getAnswerSpacing(int position, RecyclerView parent) {
        if (answersAdapter != null && answersAdapter.getItem(position).needsSpacing()) {
            return PixelUtils.dp2px(8);
        }
        return 0;
    }

    /**
     * Both the question and the lecture come from the response, since a URL launch has neither.
     */
    private void onQuestionLoaded(LectureService.GetQuestionDetailResponse response) throws Exception {
        qaView = response.qaDetail;
        lectureDetail = response.detail;
        showQuestion();
        qaLoadingLayout.setStatus(LoadingLayout.Success);
    }

    /**
     * Wraps a conversation message as a MsgRecordView so it can share the answers list with
     * server-loaded answers. It then rebuilds the adapter data from the whole list.
     */
    private void appendAnswerMessage(AVIMTypedMessage msg) {
        MsgRecordView msgRecord = new MsgRecordView();
        msgRecord.avimTypedMessage = msg;
        msgRecord.convId = lectureDetail.convId;
        msgRecord.msgAttrs = messageAgent.buildCustomMsgAttrs();
        msgRecord.content = JSON.parseObject(msg.getContent());
        msgRecord.msgId = msg.getMessageId();
        msgRecord.timestamp = msg.getTimestamp();
        msgRecord.messageStatus = msg.getMessageStatus();
        // Only hosts and speakers resolve to a full profile. Anyone else gets a bare UserSummary
        // holding just the sender id, so the sender is never null.
        msgRecord.sender = lectureDetail.getHostOrSpeaker(msg.getFrom());
        if (msgRecord.sender == null) {
            msgRecord.sender = new UserSummary();
            msgRecord.sender.userId = msg.getFrom();
        }
        // The first answer to arrive swaps the empty placeholder for the list.
        if (emptyAnswersTv.getVisibility() == View.VISIBLE) {
            emptyAnswersTv.setVisibility(View.GONE);
            answerContentListview.setVisibility(View.VISIBLE);
        }
        // Uses MsgRecordView equality to find an existing entry. A match is replaced rather than
        // duplicated, which is how a pending reply is updated by its final result.
        int oriIndex = qaView.answers.indexOf(msgRecord);
        if (oriIndex == -1) {
            qaView.answers.add(msgRecord);
        } else {
            qaView.answers.set(oriIndex, msgRecord);
        }
        answersAdapter.setData(QaAnswerItemMapper.toAnswerItems(qaView.answers));
    }

    /**
     * The request runs on an IO thread with results delivered on the main thread. Adding it to
     * disposables ties the subscription to the activity's set. A failure only switches the layout
     * to its error state.
     */
    private void fetchQuestionDetail() {
        disposables.add(RestClient.getInstance().getLectureService()
                .getQuestionDetail(qaId)
                .compose(RxUtils.io_main())
                .subscribe(this::onQuestionLoaded, new ErrorAction(activityContext, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        qaLoadingLayout.setStatus(LoadingLayout.Error);
                    }
                }));
    }

    /**
     * Needs both lectureDetail and qaView set. It must run before any send, because it creates the
     * conversation and message agent that the send methods use.
     */
    private void showQuestion() {
        initConversation();
        // Only hosts and speakers see the reply bar, and only they try to join the conversation so
        // they can post in it.
        if (lectureDetail.isHostOrSpeaker()) {
            answerInputBar.setVisibility(View.VISIBLE);
            disposables.add(LeanchatUtils.tryToJoinConversation(conversation));
        } else {
            answerInputBar.setVisibility(View.GONE);
        }
        // The dialog is created once and reused. Question text, proxy and listeners are reapplied
        // on each open.
        answerInputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerInputDialog == null) {
                    answerInputDialog = new LiveAnswerQuestionInputDialog(activityContext, lectureDetail.convId);
                }
                answerInputDialog.setQuestion(qaView.content);
                answerInputDialog.setModuleProxy(LectureQADetailActivity.this);
                answerInputDialog.setMaskListener(new InputBottomBar.ShowMaskListener() {
                    @Override
                    public void addMask(int heightInDp) {
                        inputMaskShown = true;
                    }

                    @Override
                    public void removeMask() {
                        inputMaskShown = false;
                    }
                });
                // Closing the dialog also stops any voice recording still in progress.
                answerInputDialog.setOnDismissListener(this::onInputDismissed);
                answerInputDialog.show();
            }

            private void onInputDismissed(DialogInterface dialogInterface) {
                answerInputDialog.stopInputRecording();
            }
        });

        nestScrollView.setNestedScrollingEnabled(false);
        setupAnswerList();
        // Prefixes the question's position, e.g. index 3 with content "Why?" gives "3. Why?". A
        // pinned question also gets a coloured tag in front.
        String content = qaView.index + ". " + qaView.content;
        if (qaView.isTop) {
            commentContent.setText(ViewUtils.buildTagText("置顶", content, Color.parseColor("#F54D62"), Color.WHITE, 10, PixelUtils.dp2px(2)));
        } else {
            commentContent.setText(content);
        }
        // Highlighted questions are drawn with a synthetic bold on the text paint rather than a
        // bold typeface.
        commentContent.getPaint().setFakeBoldText(qaView.isHighlight);
        commentContent.applyWebLinks();
        commentTime.setText(qaView.formateDate());
        // An empty answers list shows only the placeholder and hides the type icon and the list.
        if (qaView.answers.isEmpty()) {
            emptyAnswersTv.setVisibility(View.VISIBLE);
            questionTypeImg.setVisibility(View.GONE);
            answerContentListview.setVisibility(View.GONE);
        } else {
            emptyAnswersTv.setVisibility(View.GONE);
            questionTypeImg.setVisibility(View.VISIBLE);
            answerContentListview.setVisibility(View.VISIBLE);
            answersAdapter.setData(QaAnswerItemMapper.toAnswerItems(qaView.answers));
        }
    }

    /**
     * Called twice per reply: once from prepareSending with the message's own id, and again from
     * handleReplyResult with the temporary id. Only messages whose custom attributes name this
     * question are added to this screen's list. The event is posted either way so other listeners
     * can update.
     */
    private void notifyReplyMessage(AVIMTypedMessage message, String oriMsgId) {
        Map<String, Object> customAttrs = MessageHelper.getMsgAttrs(message);
        if (null != customAttrs && customAttrs.containsKey("questionId") && ((String) customAttrs.get("questionId")).equals(qaView.questionId)) {
            appendAnswerMessage(message);
        }
        ReplyQuestionMessageEvent event = new ReplyQuestionMessageEvent();
        event.conversation = conversation;
        event.message = message;
        event.oriMsgId = oriMsgId;
        event.sender = lectureDetail.getHostOrSpeaker(message.getFrom());
        EventBus.getDefault().post(event);
    }

    /**
     * Compression reports through the listener. Compressed files are sent on success, and the
     * original paths are sent after a toast if compression fails, so images are always attempted.
     */
    protected void compressAndSendImages(List<ImageItem> imagePaths) {
        CompressUtils.compressImages(activityContext, imagePaths, new ImageCompressor.CompressListener() {
            @Override
            public void showLoading() {
                showProgressWithMessage(getString(R.string.start_handle_picture));
            }

            @Override
            public void onCompressSuccess(List<ImageItem> images) {
                for (ImageItem imageItem : images) {
                    sendImageMessage(imageItem.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> images, String error) {
                ToastUtils.showToast(activityContext, "图片压缩失败，即将发送原图~");
                for (ImageItem imageItem : images) {
                    sendImageMessage(imageItem.path);
                }
            }

            @Override
            public void hideLoading() {
                LectureQADetailActivity.this.hideLoading();
            }
        });
    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback onPermissionListener) {
        // Request code 102 is passed through to PermissionHelper with the caller's callback.
        PermissionHelper.requestPermissions(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, onPermissionListener);
    }

    /**
     * The agent uses the task queue keyed by the lecture's conversation id, so sends from this
     * screen share that queue.
     */
    protected void initConversation() {
        conversation = ChatManager.getInstance().getConversation(lectureDetail.convId);
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(lectureDetail.convId));
        if (!lectureDetail.isLectureEnd() && lectureDetail.isHostOrSpeaker()) {
            messageTblManager = new MessageTblManager();
        }
        messageAgent.setLectureId(lectureDetail.lectureId);
        messageAgent.setTaskHandleCallback(this);
        // The attribute is set before the background fetch and again in its callback, so the value
        // set here is still in place after the refreshed info arrives.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> result) {
        runOnUiThread(() -> handleReplyResult(result));
    }

    /**
     * Shared by the first fetch and the reload button: it shows loading, then requests again.
     */
    @Override
    protected void onRetry() {
        qaLoadingLayout.setStatus(LoadingLayout.Loading);
        fetchQuestionDetail();
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    // 选择图片返回
                    if (null == data) {// 如果没有获取到操作类则直接返回
                        return;
                    }
                    sendImages(data.getStringArrayListExtra("extra_result_items"));
                    break;
                // The photo was written to picturePath set in selectImageFromCamera. It is wrapped
                // as a single item and compressed before sending.
                case 106:
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = picturePath;
                    List<ImageItem> imageItems = new ArrayList<>(1);
                    imageItems.add(imageItem);
                    compressAndSendImages(imageItems);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the shared audio player so playback does not continue after the
        // screen closes.
        if (AudioPlayerManager.getInstance() != null) {
            AudioPlayerManager.getInstance().stopAudio();
            AudioPlayerManager.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event != null && lectureDetail != null && lectureDetail.convId.equals(event.conversation.getConversationId())) {
            AVIMTypedMessage message = event.message;
            if (message.getFrom().equals(HailuoUtils.getCurrentUserId())) {
                return;
            }
            Map<String, Object> customAttrs = MessageHelper.getMsgAttrs(message);
            if (customAttrs != null) {
                String questionId = (String) customAttrs.get("questionId");
                if (questionId != null && questionId.equals(qaView.questionId)) {
                    appendAnswerMessage(event.message);
                }
            }
        }
    }

    /**
     * Shows the reply as pending before the send finishes, using the message's own id as the
     * original id.
     */
    @Override
    public void prepareSending(AVIMTypedMessage message) {
        ToastUtils.showToast(activityContext, "正在发送中~");
        notifyReplyMessage(message, message.getMessageId());
    }

    protected void sendImages(List<String> images) {
        if (images != null) {
            for (String image : images) {
                sendImageMessage(image);
            }
        }
    }

    /**
     * The agent is tagged with this question's id and name before its custom attributes are built
     * for each image. The same order is used for audio and text sends.
     */
    protected void sendImageMessage(String imagePath) {
        messageAgent.setInLecture(true).setQuestionId(qaView.questionId).setQuestionName(qaView.content);
        messageAgent.sendImage(imagePath, messageAgent.buildCustomMsgAttrs());
    }

    protected String picturePath;

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(this,
                101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionDenied(String[] deniedPermission) {
                        PermissionHelper.showDeniedTip(activityContext, getResources().getString(R.string.permission_camera_tip));
                    }

                    @Override
                    public void onPermissionGranted() {
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is kept in a field because the result callback receives no file
                        // location back from the camera.
                        picturePath = PathUtils.getPicturePathByCurrentTime(lectureDetail.convId);
                        File file = new File(picturePath);
                        // From Android N on, a plain file Uri may not be shared with another app,
                        // so a FileProvider content Uri is used there.
                        Uri imageUri =  Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileProvider", file);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // The capture is only started if some app can handle it, so
                        // onActivityResult never sees 106 without a camera app.
                        if (intentFromCapture.resolveActivity(activityContext.getPackageManager()) != null) {
                            startActivityForResult(intentFromCapture, 106);
                        }
                    }
                });
    }

    @Override
    public void selectImageFromLocal() {
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionDenied(String[] deniedPermission) {
                        PermissionHelper.showDeniedTip(activityContext, getResources().getString(R.string.permission_external_storage_tip));
                    }

                    @Override
                    public void onPermissionGranted() {
                        // Once storage access is granted, the selector opens and returns through
                        // onActivityResult with code 1006.
                        ImageSelector.getInstance().start(LectureQADetailActivity.this);
                    }

                });
    }

    @Override
    public void sendAudioMsg(String path, int duration) {
        messageAgent.setInLecture(true).setQuestionId(qaView.questionId).setQuestionName(qaView.content);
        messageAgent.sendAudio(path, messageAgent.buildCustomMsgAttrs());
    }

    @Override
    public void sendTextMsg(String msg, int restType) {
        messageAgent.setInLecture(true).setQuestionId(qaView.questionId).setQuestionName(qaView.content);
        messageAgent.sendText(msg, messageAgent.buildCustomMsgAttrs());
    }
}
