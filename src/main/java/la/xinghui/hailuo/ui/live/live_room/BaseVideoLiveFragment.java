/*
 * Shared base for the live video pages. It takes the lecture id and conversation id from the
 * hosting VideoLiveEntryActivity, opens the chat conversation with a MessageAgent, and answers the
 * input bar's callbacks for camera, gallery, recording and questions. Camera photos go through
 * compression before sendPictureMessage, while gallery picks go straight to it. Message task
 * results are posted to the handler before reaching onTaskResult. Several send and hook methods
 * are empty here, so their behaviour comes from subclass overrides. The host must be
 * VideoLiveEntryActivity, because onActivityCreated casts the context to it.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.umeng.socialize.UMShareAPI;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;
import com.yunji.imageselector.bean.ImageItem;
import com.yunji.imageselector.compress.ImageCompressor;
import com.yunji.imageselector.utils.ImageCompressUtils;
import com.yunji.permission.PermissionHelper;
import com.yunji.permission.RquestPermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.LectureChooseTextActivity;
import la.xinghui.hailuo.ui.live.VideoLiveEntryActivity;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseVideoLiveFragment extends BaseFragment implements ModuleProxy, InputBottomBar.OnClickLivePPtListener, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    /**
     * Copied from the host's liveId in onActivityCreated; used by the message agent, question
     * posts and the material screen.
     */
    public String lectureId;
    /**
     * Mirrors setUserVisibleHint; notifyActivityTab acts only while this is true.
     */
    public boolean userVisible;
    /**
     * Target file of the camera capture. It is set just before the capture intent starts and read
     * when result code 2 returns.
     */
    protected String photoPath;
    protected VideoLiveEntryActivity liveActivity;
    /**
     * Not assigned in this class. onQuestionAdded calls isShowing on it, so it must be set before
     * a question post succeeds.
     */
    protected LiveBottomInputDialog inputDialog;
    protected String conversationId;
    protected AVIMConversation conversation;
    protected LiveDetailView liveDetail;
    /**
     * Sends messages through the conversation's task queue and reports each result back through
     * handleTaskResult.
     */
    protected MessageAgent messageAgent;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException unless the host activity is VideoLiveEntryActivity.
        liveActivity = (VideoLiveEntryActivity) context;
        lectureId = liveActivity.liveId;
        conversationId = liveActivity.conversationId;
        // Arguments are optional; without them liveDetail stays null.
        if (getArguments() != null) {
            liveDetail = getArguments().getParcelable("LIVE_DETAIL_DATA");
        }
        initConversation();
        // Paired with the unregister in onDestroyView. Each run of onActivityCreated must be
        // matched there, because EventBus throws when an already registered subscriber registers
        // again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; other result codes skip straight to the share SDK
        // call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 2 is the capture started in selectImageFromCamera. The photo at photoPath
                // is wrapped as a single ImageItem so it goes through compression before sending.
                case 2:
                    prepareMediaPick();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = photoPath;
                    List<ImageItem> imageItems = new ArrayList<>(1);
                    imageItems.add(imageItem);
                    compressAndSendImages(imageItems);
                    break;
                case 1006:
                    // A null intent ends the method early, which also skips the share SDK call at
                    // the end.
                    if (data == null) {
                        return;
                    }
                    prepareMediaPick();
                    // Paths from the extra_result_items list are sent as they are, without
                    // compression.
                    List<String> paths = data.getStringArrayListExtra("extra_result_items");
                    sendPicturePaths(paths);
                    break;

            }
        }

        // Forwarded for every result code, so share flows started from this fragment get their
        // callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleTaskResult(final TaskResult<AVIMTypedMessage> result) {
        // Results can arrive on the agent's thread. Posting to handler queues the dispatch on that
        // handler's looper, so onTaskResult never runs on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchTaskResult(result);
            }
        });
    }

    /**
     * Empty hook; a subclass overrides it to react to send results.
     */
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {
    }

    @Override
    public void sendTextMsg(String msg, int access) {
    }

    @Override
    public void sendAudioMsg(String path, int accessMode) {
        // Delegates to sendAudioFile, which is empty here; accessMode is ignored.
        sendAudioFile(path);
    }

    @Override
    public void prepareSending(AVIMTypedMessage msg) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    protected void initConversation() {
        // conversationId must name a conversation ChatManager can return, because the lines below
        // use the result without a null check.
        conversation = ChatManager.getInstance().getConversation(conversationId);
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(conversationId));
        messageAgent.setLectureId(lectureId);
        messageAgent.setTaskHandleCallback(this);
        /** 为对话做类型标识*/
        conversation.setAttribute("type", -1);
        // The same attribute is set again when the fetch completes, whether or not e reports a
        // failure, so the -1 type still holds after the refreshed info arrives.
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    protected void sendPictureMessage(String path) {
    }

    protected void sendAudioFile(String path) {
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }

    @Override
    public void selectImageFromCamera() {
        // Request code 101. On denial the helper shows the camera tip and no capture starts.
        RquestPermissionHelper.request(this, 101, new String[]{Manifest.permission.CAMERA}, new RquestPermissionHelper.PermissionListener() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                RquestPermissionHelper.requestDeniedHandle(getActivity(), getResources().getString(R.string.permission_camera_tip));
            }

            @Override
            public void onPermissionGranted() {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A fresh time-based path for each capture, replacing the previous photoPath.
                photoPath = PathUtils.getPicturePathByCurrentTime(conversationId);
                File photoFile = new File(photoPath);
                Uri photoUri;
                if (Build.VERSION.SDK_INT < 24) {
                    photoUri = Uri.fromFile(photoFile);
                } else {
                    photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", photoFile);
                }
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // If no camera app resolves the intent, nothing starts and no result arrives.
                if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(imageCaptureIntent, 2);
                }
            }
        });
    }

    @Override
    public void selectImageFromLocal() {
        // Request code 100. The selector is started with this fragment, so its result returns
        // through this fragment's onActivityResult.
        RquestPermissionHelper.request(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RquestPermissionHelper.PermissionListener() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                RquestPermissionHelper.requestDeniedHandle(getActivity(), getResources().getString(R.string.permission_external_storage_tip));
            }

            @Override
            public void onPermissionGranted() {
                ImageSelector.getInstance().start(BaseVideoLiveFragment.this);
            }
        });
    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback permissionListener) {
        // Unlike the camera and gallery paths, the caller supplies the callback here, so the
        // caller decides what happens on denial.
        PermissionHelper.request(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, permissionListener);
    }

    @Override
    public void onLiveMaterialClicked(View view) {
        LectureChooseTextActivity.start(context, lectureId);
    }

    @Override
    public void onInputPanelExpand() {
    }

    protected void compressAndSendImages(List<ImageItem> imageItems) {
        // A loading dialog is shown while compression runs. Each image is then sent as its own
        // picture message: the compressed path on success, or the original path on failure.
        ImageCompressUtils.compress(getActivity(), imageItems, new ImageCompressor.CompressListener() {
            @Override
            public void showLoading() {
                BaseVideoLiveFragment.this.showLoading(getString(R.string.start_handle_picture));
            }

            @Override
            public void hideLoading() {
                BaseVideoLiveFragment.this.dismissLoading();
            }

            @Override
            public void onCompressError(List<ImageItem> imageItems, String msg) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem item : imageItems) {
                    sendPictureMessage(item.path);
                }
            }

            @Override
            public void onCompressSuccess(List<ImageItem> imageItems) {
                for (ImageItem item : imageItems) {
                    sendPictureMessage(item.compressPath);
                }
            }
        });
    }

    protected void sendPicturePaths(List<String> paths) {
        // A null list sends nothing.
        if (paths != null) {
            for (String path : paths) {
                sendPictureMessage(path);
            }
        }
    }

    protected void prepareMediaPick() {
    }

    /**
     * The question is stored on the server first and broadcast only after the reply. This way the
     * broadcast carries the server's question id, index and timestamp.
     */
    protected void postQuestion(final String content, final BaseLectureFragment.QuestionAddedCallback callback) {
        LectureService.AddQuestionForm addQuestionForm = new LectureService.AddQuestionForm();
        addQuestionForm.lectureId = lectureId;
        addQuestionForm.content = content;
        showLoading("");
        // The request runs on an io thread and the reply is observed on the Android main thread.
        // On error only the loading dialog is dismissed: the input dialog stays open and callback
        // is not called.
        compositeDisposable.add(RestClient.getInstance().getLectureService().addComment(addQuestionForm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onQuestionAdded(content, callback, response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        BaseVideoLiveFragment.this.dismissLoading();
                    }
                }));
    }

    /**
     * Called only after a successful post. It closes the loading and input dialogs, broadcasts the
     * question, shows a toast, and then notifies callback if one was given.
     */
    private void onQuestionAdded(String content, BaseLectureFragment.QuestionAddedCallback callback, LectureService.AddQuestionResponse response) throws Exception {
        dismissLoading();
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        sendQuestionMessage(response, content);
        ToastUtils.showToast(context, liveActivity.getString(R.string.post_question_success));
        if (callback != null) {
            callback.onQuestionAdded(response);
        }
    }

    /**
     * 发送提问消息
     */
    private void sendQuestionMessage(LectureService.AddQuestionResponse response, String content) {
        AVIMLectureInstantMessage.LectureQuesion question = new AVIMLectureInstantMessage.LectureQuesion();
        question.content = content;
        // Server-assigned fields are copied from response.detail, so receivers see the same id,
        // like count, timestamp and index the server stored.
        question.questionId = response.detail.questionId;
        question.lectureId = lectureId;
        question.likeNum = response.detail.likeNum;
        question.ts = response.detail.ts;
        question.index = response.detail.index;
        // Pinning and highlighting follow the sender's membership: a diamond member sets isTop,
        // and a paid member sets isHighlight.
        question.isTop = HailuoUtils.isDiamondMember(context);
        question.isHighlight = HailuoUtils.isPaidMember(context);
        question.index = response.detail.index;
        // Sent as a transient message. MessageHelper.sendEvent runs with type -1 only when the
        // send succeeds.
        messageAgent.sendTransientMessage(AVIMLectureInstantMessage.createNewQuestion(lectureId, question), new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                MessageHelper.sendEvent(message, conversation, -1);
            }
        });
    }

    private void dispatchTaskResult(TaskResult result) {
        onTaskResult(result);
    }

    /**
     * Shows a fading mask above the input panel while it is open. In live mode it also sets the
     * host to recording and stops pager scrolling, and removeMask restores both.
     */
    public class MaskToggleListener implements InputBottomBar.ShowMaskListener {
        private boolean liveMode;

        public MaskToggleListener(boolean liveMode) {
            this.liveMode = liveMode;
        }

        @Override
        public void addMask(int height) {
            if (liveMode) {
                liveActivity.setRecording(true);
                liveActivity.setCanScroll(false);
                onLiveMaskShown();
            }
            // The screen height here excludes the status bar.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeightWithNoStatusBar(context);
            View mask = getActivity().findViewById(R.id.mask_view);
            // The mask is inflated and added only once per activity; later calls reuse it, so its
            // size stays as first computed. For example, a height of 1800 with a panel height of
            // 600 gives a 1200 px tall mask.
            if (mask == null) {
                getActivity().addContentView(getActivity().getLayoutInflater().inflate(R.layout.mask_view, null),
                        new FrameLayout.LayoutParams(screenWidth, screenHeight - height));
                mask = getActivity().findViewById(R.id.mask_view);
            }
            mask.setVisibility(View.VISIBLE);
            // Reset to transparent on every show, so it always fades in over 1200 ms.
            mask.setAlpha(0f);
            mask.animate().alpha(1f).setDuration(1200L).start();
        }

        @Override
        public void removeMask() {
            if (liveMode) {
                liveActivity.setRecording(false);
                liveActivity.setCanScroll(true);
            }
            View mask = getActivity().findViewById(R.id.mask_view);
            // Nothing to hide if addMask never ran in this activity.
            if (mask != null) {
                mask.setVisibility(View.GONE);
            }
        }
    }

    protected void notifyActivityTab(int mode) {
        // Only the visible page moves the floating player, so a hidden tab cannot override the
        // offset set by the shown one.
        if (liveActivity != null && userVisible) {
            liveActivity.updateFloatPlayerBottomOffset(mode);
        }
    }

    protected void onLiveMaskShown() {
    }

}
