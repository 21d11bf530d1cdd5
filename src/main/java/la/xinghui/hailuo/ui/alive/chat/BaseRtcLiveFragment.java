/*
 * Base fragment for a live lecture chat page inside RtcLectureEntryActivity. On creation it reads
 * RtcDetailData from its arguments, opens the conversation for convId and wires a YJMessageAgent
 * that reports task results back through uiHandler. It serves the input panel's actions: camera
 * capture, gallery pick, record permission and audio send. Picked or captured images become one
 * sendImageFile call per file; that method, sendAudioFile, onTaskResult and onImagePickStart are
 * empty hooks here for subclasses. It is registered on EventBus from onActivityCreated to
 * onDestroyView, and passes bottom offsets to the activity only while visible.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;
import com.yunji.imageselector.bean.ImageItem;
import com.yunji.imageselector.compress.ImageCompressor;
import com.yunji.imageselector.utils.ImageSelectorUtils;
import com.yunji.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseRtcLiveFragment extends BaseFragment implements ModuleProxy,
        MessageAgent.TaskHandleCallback<AVIMTypedMessage> {

    /**
     * Cast from activityContext in onActivityCreated, so any other host activity makes that cast
     * throw ClassCastException.
     */
    protected RtcLectureEntryActivity lectureActivity;

    protected AVIMConversation conversation;
    protected YJMessageAgent messageAgent;

    protected RtcDetailData detailData;

    protected String convId;

    public String lectureId;
    /**
     * Mirrors setUserVisibleHint and gates notifyActivity.
     */
    public boolean visible;

    /**
     * Set when the camera is launched and read back when result code 2 arrives. The capture intent
     * is told to write its image to this path.
     */
    protected String photoPath;

    private ALectureApiModel lectureApiModel;

    /**
     * Created on the first call and reused afterwards.
     */
    public ALectureApiModel getLectureApiModel() {
        if (null == lectureApiModel) {
            lectureApiModel = new ALectureApiModel(activityContext);
        }
        return lectureApiModel;
    }

    protected void onImagePickStart() {
    }

    /**
     * Hidden pages never move the floating player, because the offset is passed on only while a
     * host is set and this fragment is visible.
     */
    protected void notifyActivity(int offset) {
        if (lectureActivity != null && visible) {
            lectureActivity.updateFloatPlayerBottomOffset(offset);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lectureActivity = (RtcLectureEntryActivity) activityContext;
        // Without arguments or detail data, lectureId and convId stay null and initConversation is
        // not called, so conversation and messageAgent remain null.
        if (getArguments() != null) {
            detailData = (RtcDetailData) getArguments().getParcelable("LIVE_DETAIL_DATA");
            if (detailData != null) {
                lectureId = detailData.lectureId;
                convId = detailData.convId;
                initConversation();
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched, but every result still reaches UMShareAPI below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1006 carries a string list under "extra_result_items". Those paths
                // are sent as they are, without compression.
                case 1006:
                    if (data == null) {
                        return;
                    }
                    onImagePickStart();
                    List<String> resultList = data.getStringArrayListExtra("extra_result_items");
                    sendImageFiles(resultList);
                    break;
                // Code 2 matches the camera request below. The captured file at photoPath is
                // wrapped as a single ImageItem and compressed before sending.
                case 2:
                    onImagePickStart();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = photoPath;
                    List<ImageItem> imageItems = new ArrayList<>(1);
                    imageItems.add(imageItem);
                    compressAndSendImages(imageItems);
                    break;
                default:
                    break;
            }
        }
        UMShareAPI.get(activityContext).onActivityResult(requestCode, resultCode, data);
    }

    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        // Hands the result to uiHandler, so onTaskResult runs later from that handler's queue
        // instead of inside the agent's callback.
        uiHandler.post(() -> dispatchTaskResult(taskResult));
    }

    private void dispatchTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        onTaskResult(taskResult);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EmptyEvent emptyEvent) {
    }

    @Override
    public void selectImageFromCamera() {
        // Each permission uses its own request code: 100 storage, 101 camera, 102 audio.
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo file path is built from convId and the current time.
                        photoPath = PathUtils.getPicturePathByCurrentTime(convId);
                        File tempFile = new File(photoPath);
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.fromFile(tempFile);
                        } else {
                            imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", tempFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // If no app can handle the capture intent, nothing is launched, but
                        // photoPath has already been set.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, 2);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissionThatDenied) {
                        PermissionHelper.showPermissionTip(getActivity(), BaseRtcLiveFragment.this.getResources().getString(R.string.permission_camera_tip));
                    }
                });
    }

    @Override
    public void selectImageFromLocal() {
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ImageSelector.getInstance().openGallery(BaseRtcLiveFragment.this);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissionThatDenied) {
                        PermissionHelper.showPermissionTip(getActivity(), BaseRtcLiveFragment.this.getResources().getString(R.string.permission_external_storage_tip));
                    }
                });
    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        // The caller's callback receives the permission outcome directly.
        PermissionHelper.requestPermissions(this, 102,
                new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void sendTextMsg(String text, int requestCode) {

    }

    @Override
    public void sendAudioMsg(String path, int second) {
        // The duration is dropped; only the path reaches sendAudioFile.
        sendAudioFile(path);
    }

    protected void sendImageFile(String imagePath) {

    }

    protected void sendAudioFile(String audioPath) {

    }

    protected void initConversation() {
        conversation = ChatManager.getInstance().getConversation(convId);

        messageAgent = new YJMessageAgent(conversation, TaskQueue.getTaskQueue(convId));
        messageAgent.setLectureId(lectureId);
        messageAgent.setTaskHandleCallback(this);
        // The "type" attribute is set to -1 locally and set again once the background fetch
        // completes, whether or not e is null. That way -1 is the value that remains after the
        // refresh.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {

    }

    protected void sendImageFiles(List<String> imagePaths) {
        // A null list is ignored. Otherwise each path is sent by its own call, in list order.
        if (imagePaths == null) return;
        for (String imagePath : imagePaths) {
            sendImageFile(imagePath);
        }
    }

    protected void compressAndSendImages(List<ImageItem> imageItems) {
        // On success the compressed paths are sent. On failure a toast appears and the original
        // paths are sent instead. The loading callbacks are routed to this fragment's own loading
        // UI.
        ImageSelectorUtils.compressImages(getActivity(), imageItems, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressSuccess(List<ImageItem> images) {
                for (ImageItem imageItem : images) {
                    sendImageFile(imageItem.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> images, String error) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem imageItem : images) {
                    sendImageFile(imageItem.path);
                }
            }

            @Override
            public void showLoading() {
                BaseRtcLiveFragment.this.showLoading(getString(R.string.start_handle_picture));
            }

            @Override
            public void hideLoading() {
                BaseRtcLiveFragment.this.hideLoading();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Updated after the superclass call, and only from this hint, not from other lifecycle
        // changes.
        this.visible = isVisibleToUser;
    }
}
