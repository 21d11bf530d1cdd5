/*
 * Runs the shared side of a live-lecture chat screen: it sends questions, images and audio into a
 * lecture conversation, and it logs which slide was showing while a voice clip was recorded. Setup
 * happens in onActivityCreated, which reads ids from the host LectureEntryActivity, builds a
 * MessageAgent for the conversation and registers for EventBus events. Recording callbacks build
 * pptTimeLines, and ChangePptPosEvent adds to it using recordingTime as the clock. Sending an
 * audio clip or cancelling resets both. Questions go to the REST service first, and the server's
 * reply is then broadcast as a transient message. The send hooks are empty here, so subclasses
 * supply the real sending.
 */
package la.xinghui.hailuo.ui.lecture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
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
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.umeng.socialize.UMShareAPI;
import com.yj.gs.R;
import com.yunji.imageselector.bean.ImageItem;
import com.yunji.imageselector.compress.ImageCompressor;
import com.yunji.permission.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosEvent;
import la.xinghui.hailuo.entity.event.lecture.ToggleDanmuEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseLectureFragment extends BaseFragment implements ModuleProxy, InputBottomBar.OnClickLivePPtListener, InputBottomBar.OnClickLiveVoteListener, MessageAgent.TaskHandleCallback<AVIMTypedMessage>, InputBottomBar.OnLiveRecordListener {
    protected MessageAgent messageAgent;

    protected String conversationId;

    public String lectureId;

    protected String picturePath;

    protected LectureEntryActivity activity;

    protected AVIMConversation conversation;

    protected LectureDetailView lectureDetail;

    protected List<PptTimeLine> pptTimeLines;

    protected long recordingTime;

    protected LiveBottomInputDialog inputDialog;

    /**
     * Needs conversationId and lectureId to be set first, which onActivityCreated does. The agent
     * is built on the TaskQueue for this conversation id, and this fragment is its task callback.
     */
    protected void initConversation() {
        conversation = ChatManager.getInstance().getConversation(conversationId);
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(conversationId));
        messageAgent.setLectureId(lectureId);
        messageAgent.setTaskHandleCallback(this);
        // The type attribute is set before the fetch and set again in its callback, whether or not
        // the fetch failed, so it still reads -1 after the background fetch finishes.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    /**
     * Fills the question message from the server's AddQuestionResponse, so questionId, likeNum, ts
     * and index are the server's values. isTop follows diamond membership and isHighlight follows
     * paid membership. It is sent as a transient message, and only after a successful send is it
     * handed to MessageHelper.sendEvent.
     */
    private void sendQuestion(LectureService.AddQuestionResponse resp, String content) {
        AVIMLectureInstantMessage.LectureQuesion lectureQuesion = new AVIMLectureInstantMessage.LectureQuesion();
        lectureQuesion.content = content;
        lectureQuesion.questionId = resp.detail.questionId;
        lectureQuesion.lectureId = lectureId;
        lectureQuesion.likeNum = resp.detail.likeNum;
        lectureQuesion.ts = resp.detail.ts;
        lectureQuesion.index = resp.detail.index;
        lectureQuesion.isTop = HailuoUtils.isDiamondMember(context);
        lectureQuesion.isHighlight = HailuoUtils.isPaidMember(context);
        lectureQuesion.index = resp.detail.index;
        AVIMLectureInstantMessage message = AVIMLectureInstantMessage.createNewQuestion(lectureId, lectureQuesion);
        messageAgent.sendTransientMessage(message, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage msg) {
                MessageHelper.sendEvent(msg, conversation, -1);
            }
        });
    }

    /**
     * Compresses the images on the image-selector side and shows a loading message while that
     * runs. On success, each compressed path goes to sendImageFile. On failure, a toast appears
     * and each original path is sent instead, so an image is never dropped because compression
     * failed.
     */
    protected void compressAndSendImages(List<ImageItem> paths) {
        com.yunji.imageselector.utils.ImageCompressUtils.compressImages(getActivity(), paths, new ImageCompressor.CompressCallback() {
            @Override
            public void showLoading() {
                BaseLectureFragment.this.showLoading(BaseLectureFragment.this.getString(R.string.start_handle_picture));
            }

            @Override
            public void hideLoading() {
                BaseLectureFragment.this.hideLoading();
            }

            @Override
            public void onCompressSuccess(List<ImageItem> compressedImages) {
                for (ImageItem imageItem : compressedImages) {
                    sendImageFile(imageItem.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> originImages, String msg) {
                ToastUtils.showToast(BaseLectureFragment.this.getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem imageItem : originImages) {
                    sendImageFile(imageItem.path);
                }
            }
        });
    }

    /**
     * Setting the list to null means onEvent(ChangePptPosEvent) ignores slide changes until
     * onStartRecord makes a new list. recordingTime goes back to 0 even when the list is already
     * null.
     */
    private void clearTimeLines() {
        if (pptTimeLines != null) {
            pptTimeLines.clear();
            pptTimeLines = null;
        }
        recordingTime = 0;
    }

    @Override
    public void sendTextMsg(final String content, int action) {
    }

    protected void sendAudioFile(String audioPath) {
    }

    protected void sendImageFile(String path) {
    }

    /**
     * A null list does nothing. Each path goes to sendImageFile in order, without compression.
     */
    protected void sendImageFiles(List<String> pathList) {
        if (pathList != null) {
            for (String imagePath : pathList) {
                sendImageFile(imagePath);
            }
        }
    }

    @Override
    public void prepareSending(AVIMTypedMessage msg) {
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        // Dispatch is queued on the fragment's handler, so onTaskResult runs later on that
        // handler's thread, not inside the agent's callback.
        handler.post(() -> dispatchTaskResult(taskResult));
    }

    private void dispatchTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        onTaskResult(taskResult);
    }

    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {

    }

    @Override
    public void selectImageFromLocal() {
        // 100, 101 and 102 are the permission request codes for storage, camera and audio. The
        // picker or camera starts only after permission is granted. If it is denied, a tip is
        // shown.
        PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                com.yunji.imageselector.ImagePicker.getInstance().start(BaseLectureFragment.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_external_storage_tip));
            }
        });
    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The path is stored in a field before the camera starts, because onActivityResult
                // case 2 reads picturePath to find the photo.
                picturePath = PathUtils.getPicturePathByCurrentTime(conversationId);
                File file = new File(picturePath);
                Uri imageUri = null;
                if (Build.VERSION.SDK_INT < 24) {
                    imageUri = Uri.fromFile(file);
                } else {
                    imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The capture starts only if some app can handle the intent. Otherwise nothing
                // happens and the user gets no message.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 2);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_camera_tip));
            }
        });
    }

    @Override
    public void checkRecordPermission(final PermissionHelper.PermissionCallback callback) {
        PermissionHelper.requestPermissions(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pptTimeLines = new ArrayList<>();
        // Precondition: the host must be a LectureEntryActivity, or this cast throws. The
        // fragment's lectureId and conversationId come from that activity.
        activity = (LectureEntryActivity) context;
        lectureId = activity.lectureId;
        conversationId = activity.conversationId;
        if (getArguments() != null) {
            lectureDetail = getArguments().getParcelable("LECTURE_DATA");
        }
        // initConversation uses the ids set just above. EventBus registration here is paired with
        // unregister in onDestroyView.
        initConversation();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK responses are handled. Case 2 is the camera photo, which is wrapped as a
        // single ImageItem and compressed. Case 1006 reads a path list from extra_result_items and
        // sends it uncompressed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    onBeforeMediaSend();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = picturePath;
                    List<ImageItem> compressImages = new ArrayList<>(1);
                    compressImages.add(imageItem);
                    compressAndSendImages(compressImages);
                    break;
                case 1006:
                    if (null == data) {
                        return;
                    }
                    onBeforeMediaSend();
                    List<String> images = data.getStringArrayListExtra("extra_result_items");
                    sendImageFiles(images);
                    break;
            }
        }
        // This runs for every result, including cancelled ones and unknown request codes, so the
        // sharing SDK always gets its callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }

    @Subscribe
    public void onEvent(ChangePptPosEvent event) {
        // Events for other lectures are ignored. When no recording list exists (after send or
        // cancel), the event is dropped.
        if (lectureId.equals(event.lectureId)) {
            if (pptTimeLines == null) {
                return;
            }
            String pptId = event.pId;
            PptTimeLine pptTimeLine = new PptTimeLine();
            pptTimeLine.pId = pptId;
            // recording time in seconds
            pptTimeLine.ts = recordingTime * 1.0f / 1000;
            // indexOf uses PptTimeLine.equals, so an entry it counts as equal is overwritten in
            // place instead of being appended again.
            int index = pptTimeLines.indexOf(pptTimeLine);
            if (index == -1) {
                pptTimeLines.add(pptTimeLine);
            } else {
                pptTimeLines.set(index, pptTimeLine);
            }
        }
    }

    protected void onMaskShown() {

    }

    /**
     * Danmu is switched off (ToggleDanmuEvent false) before the request. The response is observed
     * on the main thread. On error, only the loading indicator is hidden, and reporting is left to
     * ErrorAction. The disposable is kept in disposables so the fragment can dispose it.
     */
    protected void submitQuestion(String content, QuestionAddedCallback callback) {
        LectureService.AddQuestionForm form = new LectureService.AddQuestionForm();
        form.lectureId = lectureId;
        form.content = content;
        showLoading("");
        EventBus.getDefault().post(new ToggleDanmuEvent(conversationId, false));
        io.reactivex.disposables.Disposable disposable = RestClient.getInstance().getLectureService()
                .addComment(form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(questionAddedResp -> handleQuestionAdded(content, callback, questionAddedResp), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        BaseLectureFragment.this.hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Precondition: inputDialog must be non-null, because it is read without a check. The steps
     * run in order: hide loading, close the dialog, broadcast the question, toast, then the
     * optional callback.
     */
    private void handleQuestionAdded(String content, QuestionAddedCallback callback, LectureService.AddQuestionResponse questionAddedResp) throws Exception {
        hideLoading();
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        sendQuestion(questionAddedResp, content);
        ToastUtils.showToast(context, activity.getString(R.string.post_question_success));
        if (callback != null) {
            callback.onQuestionAdded(questionAddedResp);
        }
    }

    protected void onBeforeMediaSend() {

    }

    @Override
    public void onStartRecord() {
        // Each recording starts with a new list. The first entry is at ts 0 for the slide showing
        // now, and it is added only if the activity reports a current slide id.
        pptTimeLines = new ArrayList<>();
        PptTimeLine pptTimeLine = new PptTimeLine();
        pptTimeLine.ts = 0;
        if (activity != null) {
            pptTimeLine.pId = activity.getCurPptId();
        }
        if (pptTimeLine.pId != null) {
            pptTimeLines.add(pptTimeLine);
        }
    }

    @Override
    public void onCancelRecord() {
        clearTimeLines();
    }

    @Override
    public void sendAudioMsg(String audioPath, int duration) {
        // When a list exists, a closing entry is added at the clip's duration for the slide
        // showing now. sendAudioFile runs before clearTimeLines, so an override still sees the
        // full list and recordingTime. Both are reset afterwards.
        if (pptTimeLines != null) {
            PptTimeLine pptTimeLine = new PptTimeLine();
            pptTimeLine.ts = duration;
            if (activity != null) {
                pptTimeLine.pId = activity.getCurPptId();
            }
            if (pptTimeLine.pId != null) {
                pptTimeLines.add(pptTimeLine);
            }
        }
        sendAudioFile(audioPath);
        clearTimeLines();
    }

    @Override
    public void onRecording(long duration) {
        // This becomes the clock for slide-change entries. ChangePptPosEvent divides it by 1000,
        // so 4500 becomes a ts of 4.5.
        recordingTime = duration;
    }

    @Override
    public void onLiveVoteClicked(View view) {
        LectureChooseVoteActivity.start(context, lectureId);
    }

    @Override
    public void onLiveMaterialClicked(View view) {
        LectureChooseTextActivity.start(context, lectureId);
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    public boolean userVisible;

    protected void showMessage(int margin) {
        // The float player offset changes only while this fragment is the visible page, as set
        // through setUserVisibleHint.
        if (activity != null && userVisible) {
            activity.updateFloatPlayerBottomOffset(margin);
        }
    }

    /**
     * Shows and hides a dimming overlay over the content. Only when show is true does it also
     * switch the activity into recording mode, lock scrolling and call onMaskShown.
     */
    public class MaskController implements InputBottomBar.ShowMaskListener {
        private boolean show;

        public MaskController(boolean show) {
            this.show = show;
        }

        @Override
        public void addMask(int bottomOffset) {
            if (show) {
                activity.setRecording(true);
                activity.setScrollEnabled(false);
                onMaskShown();
            }
            int screenW = ScreenUtils.getScreenWidth(context);
            // The overlay is found by id and is inflated and added only the first time. Later
            // calls reuse it, so a later bottomOffset does not change its margins.
            View maskView = getActivity().findViewById(R.id.mask_view);
            if (maskView == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // mask starts below the 16:9 player area
                params.topMargin = (int) (screenW * 9 / 16.0f);
                params.bottomMargin = bottomOffset;
                View inflate = getActivity().getLayoutInflater().inflate(R.layout.mask_view, null);
                getActivity().addContentView(inflate, params);
                maskView = getActivity().findViewById(R.id.mask_view);
            }
            maskView.setVisibility(View.VISIBLE);
            // The overlay restarts from fully transparent and fades in over 1200 ms on every call.
            maskView.setAlpha(0.0f);
            maskView.animate().alpha(1f).setDuration(1200).start();
        }

        @Override
        public void removeMask() {
            if (show) {
                activity.setRecording(false);
                activity.setScrollEnabled(true);
            }
            // The overlay is only set to GONE, not removed, so addMask can find it and reuse it.
            View view = getActivity().findViewById(R.id.mask_view);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public interface QuestionAddedCallback {
        void onQuestionAdded(LectureService.AddQuestionResponse questionAddedResp);
    }
}
