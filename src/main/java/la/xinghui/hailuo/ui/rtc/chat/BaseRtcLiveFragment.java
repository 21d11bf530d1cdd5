/*
 * Base fragment for the RTC live chat pages. It binds to the hosting live entry activity to get
 * the lecture and conversation ids, builds a message agent on that conversation, and routes camera
 * shots, gallery picks and recorded audio into send hooks that subclasses override. Results from
 * the agent are re-posted through mainHandler before they reach onTaskResult. The ids must be read
 * from the activity in onActivityCreated before initMessageAgent runs. EventBus registration there
 * is paired with unregistration in onDestroyView.
 */
package la.xinghui.hailuo.ui.rtc.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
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
import com.yunji.imageselector.bean.ImageItem;
import com.yunji.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.rtc.RTCDetail;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.rtc.RtcLiveEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseRtcLiveFragment extends BaseFragment implements ModuleProxy, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {
    protected RTCDetail liveDetail;
    public String lectureId;
    protected AVIMConversation conversation;
    protected String conversationId;
    protected String picturePath;
    protected MessageAgent messageAgent;

    protected RtcLiveEntryActivity liveActivity;

    /**
     * Mirrors setUserVisibleHint and gates notifyActivityState, so only the page the user can see
     * moves the float player.
     */
    public boolean userVisible;

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        // Request code 102 is used for audio recording; the caller's callback handles both grant
        // and denial.
        PermissionHelper.request(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> result) {
        // Queues the result on mainHandler rather than calling onTaskResult directly, so
        // subclasses receive it on that handler's thread after the current call returns.
        mainHandler.post(() -> postTaskResult(result));
    }

    private void postTaskResult(TaskResult result) {
        onTaskResult(result);
    }

    protected void notifyActivityState(int state) {
        // Drops the state when the activity is not yet bound or this page is hidden.
        if (liveActivity != null && userVisible) {
            liveActivity.updateFloatPlayerBottomOffset(state);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be RtcLiveEntryActivity; any other host throws
        // ClassCastException here.
        liveActivity = (RtcLiveEntryActivity) activity;
        lectureId = liveActivity.liveId;
        conversationId = liveActivity.conversationId;
        if (getArguments() != null) {
            liveDetail = (RTCDetail) getArguments().getParcelable("LIVE_DETAIL_DATA");
        }
        // initMessageAgent reads conversationId and lectureId, so it must run after they are
        // copied from the activity above.
        initMessageAgent();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 2 matches the camera launch in
        // selectImageFromCamera, and 1006 carries a gallery selection list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    prepareMediaSend();
                    ImageItem imageItem = new ImageItem();
                    // The camera wrote to the path chosen before launch, so the picturePath field
                    // is the only link to the new photo.
                    imageItem.path = picturePath;
                    ArrayList<ImageItem> selectByCamera = new ArrayList<>(1);
                    selectByCamera.add(imageItem);
                    compressAndSendImages(selectByCamera);
                    break;
                case 1006:
                    if (data == null) {
                        return;
                    }
                    prepareMediaSend();
                    // 获取返回的图片列表
                    List<String> selectByGallery = data.getStringArrayListExtra("extra_result_items");
                    handleSelectedImages(selectByGallery);
                    break;
            }
        }
        // Every result, whatever its code or outcome, is also forwarded to UMShareAPI so its share
        // callbacks are delivered.
        Activity parentActivity = this.activity;
        UMShareAPI.get(parentActivity).onActivityResult(requestCode, resultCode, data);
    }

    protected void prepareMediaSend() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compresses the images first and sends each compressed file. If compression fails, the
     * original files are sent instead.
     */
    protected void compressAndSendImages(List<ImageItem> imageItems) {
        com.yunji.imageselector.utils.ImageCompressUtils.compress(getActivity(), imageItems, new com.yunji.imageselector.compress.ImageCompressor.CompressListener() {
            @Override
            public void showLoading() {
                showProgress(getString(R.string.start_handle_picture));
            }

            @Override
            public void hideLoading() {
                hideProgress();
            }

            @Override
            public void onCompressSuccess(List<ImageItem> imageItems) {
                for (ImageItem item : imageItems) {
                    sendImageFile(item.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> images, String msg) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                // On failure the original paths are sent, so the selection is still delivered,
                // only uncompressed.
                for (ImageItem image : images) {
                    sendImageFile(image.path);
                }
            }
        });
    }

    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {

    }

    protected void initMessageAgent() {
        conversation = ChatManager.getInstance().getConversation(conversationId);
        // The agent sends through the task queue keyed by conversationId, and it reports back to
        // this fragment through handleTaskResult.
        messageAgent = new MessageAgent(conversation, TaskQueue.getTaskQueue(conversationId));
        messageAgent.setLectureId(lectureId);
        messageAgent.setTaskHandleCallback(this);
        // Sets the type attribute to -1 now and again after the background fetch completes, so the
        // value holds after the refresh whether or not e is null.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    protected void sendImageFile(String path) {
    }

    protected void sendAudioFile(String path) {
    }

    protected void handleSelectedImages(List<String> imagePaths) {
        // A null list sends nothing; otherwise each path goes to sendImageFile in order.
        if (imagePaths != null) {
            for (String imagePath : imagePaths) {
                sendImageFile(imagePath);
            }
        }
    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.request(this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name comes from the current time under this conversation. It is kept in
                // a field so onActivityResult can find the photo.
                picturePath = PathUtils.getPicturePathByCurrentTime(conversationId);
                File out = new File(picturePath);
                Uri uri;
                // Before Android N a file URI is passed. From N on, file URIs given to other apps
                // throw FileUriExposedException, so a FileProvider content URI with the
                // package-based authority is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(out);
                } else {
                    uri = FileProvider.getUriForFile(
                            getActivity(), getActivity().getPackageName() + ".fileProvider",
                            out);
                }
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uri);
                // The camera starts only if some app resolves the intent; otherwise the tap does
                // nothing.
                if (takePhotoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(takePhotoIntent, 2);
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_camera_tip));
            }
        });
    }

    @Override
    public void selectImageFromLocal() {
        // Request code 100 guards storage access before the image selector opens; its result comes
        // back to onActivityResult.
        PermissionHelper.request(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                com.yunji.imageselector.ImageSelector.getInstance().start(BaseRtcLiveFragment.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_external_storage_tip));
            }
        });
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {

    }

    @Override
    public void sendAudioMsg(String audioUrl, int duration) {
        // The duration is dropped, and audioUrl is handed on as a file path.
        sendAudioFile(audioUrl);
    }

    @Override
    public void sendTextMsg(String text, int parseType) {
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the last hint so notifyActivityState can check visibility without asking the
        // framework.
        this.userVisible = isVisibleToUser;
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }
}
