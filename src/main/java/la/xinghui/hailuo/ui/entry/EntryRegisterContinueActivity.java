/*
 * Collects a nickname and an avatar after registration, then submits both as the user's profile.
 * The avatar is either an image picked through ImageSelector, whose path arrives in
 * onActivityResult, or the WeChat head image from the WeChat login form. goNext validates the
 * input. uploadAvatarAndSubmit downloads the WeChat image when no local path exists.
 * uploadNameAndAvatar then uploads the file, fills profileForm through buildProfileForm, and sends
 * it. onProfileUpdated stores the returned account data and opens MainActivity. avatarPath and
 * profileForm are shared by these steps, so a retry reuses a path that has already been picked or
 * downloaded.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;
import com.yunji.imageselector.utils.ZipUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.response.UpdateUserProfileResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;
import la.xinghui.hailuo.service.UserMapper;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * @描述：注册-补充个人信息界面
 */

public class EntryRegisterContinueActivity extends EntryBaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.user_avatar)
    SimpleDraweeView userAvatar;
    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.camera_icon_tv)
    TextView cameraIconTv;
    @BindView(R.id.ic_add_view)
    ImageView icAddView;
    /**
     * Null unless the activity was started through startWithWechatData; when present it supplies
     * the default avatar URL.
     */
    private LoginService.WechatLoginForm wechatLoginForm;
    /**
     * Reused across attempts: buildProfileForm overwrites its avatar and name on each upload.
     */
    private UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();
    /**
     * Local file path of the avatar to upload; set either by the picker result or by a successful
     * WeChat image download.
     */
    private String avatarPath;

    public static void startWithWechatData(Context context, LoginService.WechatLoginForm form) {
        Intent intent = new Intent(context, EntryRegisterContinueActivity.class);
        intent.putExtra("LOGIN_WECHAT_DATA", form);
        context.startActivity(intent);
    }

    private void setupHeaderAndAvatar() {
        headerLayout.applyEntryStyle();
        headerLayout.showTitle("头像和昵称");
        // With WeChat data, the remote head image is shown straight away and the add and camera
        // hints are hidden, since an avatar already exists.
        if (wechatLoginForm != null) {
            icAddView.setVisibility(View.GONE);
            cameraIconTv.setVisibility(View.GONE);
            userAvatar.setImageURI(wechatLoginForm.headimgurl);
        }
    }

    /**
     * Runs inside the upload chain: it fills the avatar tuple with the uploaded file's object id
     * and URL, takes the name from the field at upload time, and re-emits the form for the next
     * flatMap.
     */
    private ObservableSource<UserProfileService.ProfileForm> buildProfileForm(AVFile file) throws Exception {
        profileForm.avatar = new Tuple();
        profileForm.avatar.key = file.getObjectId();
        profileForm.avatar.value = file.getUrl();
        profileForm.name = loginName.getText().toString();
        return RxUtils.just(profileForm);
    }

    private void onProfileUpdated(UpdateUserProfileResponse response) {
        // The user id is saved first; the per-user preferences below are written after it through
        // forCurrentUser.
        AppPreferences.newInstance(this).setUserId(response.detail.userId);
        // True only when the returned status is Verified; every other status is stored as not
        // verified.
        boolean userStatus = response.detail.userStatus == UserAccount.UserStatus.Verified;
        // The card image URL is saved only when both the card and its fileUrl are present, so a
        // missing card leaves any stored value untouched.
        if (response.detail.card != null && response.detail.card.fileUrl != null) {
            AppPreferences.forCurrentUser(activityContext).setUploadCardImgUrl(response.detail.card.fileUrl);
        }
        AppPreferences.forCurrentUser(this).putBoolean("USER_IS_VERIFIED", userStatus);
        // Casts the detail to UserSummary to read cardStatus, and stores its enum name as a
        // string.
        AppPreferences.forCurrentUser(this).putString("MY_CARD_UPLOAD_STATUS", ((UserSummary)response.detail).cardStatus.name());
        ChatManager.getInstance().setupManagerWithUserId(response.detail.userId);
        AppPreferences.forCurrentUser(activityContext).setUserPrivacy(response.detail.privacyView);
        UserMapper.saveUserSummary(response.detail);
        PushManager.getInstance().subscribeCurrentUser();
        AppPreferences.newInstance(activityContext).putBoolean("IS_NOT_SHOW_MASK", false);
        MainActivity.start(this);
    }

    private void uploadAvatarAndSubmit() {
        showProgressWithMessage("正在上传用户图像，请稍后...");
        // With no local path, goNext has already required a WeChat head image URL, so that URL is
        // downloaded into the download directory first.
        if (avatarPath == null) {
            // no local image picked: download the WeChat avatar first
            ZipUtils.downloadFile(activityContext, wechatLoginForm.headimgurl, new ZipUtils.DownloadCallback(ZipUtils.getDownloadDir(activityContext)) {
                private void showDownloadError() {
                    ToastUtils.showToast(activityContext, "图像下载失败，请检查网络连接");
                }
                @Override
                public void onDownloaded(String path) {
                    // A null path means the download failed: loading is cleared, the toast is
                    // posted to the UI thread, and the upload is skipped.
                    if (path == null) {
                        hideLoading();
                        runOnUiThread(()->showDownloadError());
                        return;
                    }
                    // Storing the path means a later retry uploads this file without downloading
                    // it again.
                    avatarPath = path;
                    uploadNameAndAvatar();
                }
            }, false);

        } else {
            uploadNameAndAvatar();
        }
    }
    @SuppressLint("CheckResult")
    private void uploadNameAndAvatar() {
        // The steps are file upload, then building the form with the resulting file, then the
        // profile update request. All of them run on the IO scheduler, and the results are handled
        // on the main thread.
        RxUtils.createLeancloudFileObservable(activityContext, avatarPath, false)
                .flatMap(it -> this.buildProfileForm(it))
                .flatMap(it -> RestClient.getInstance().getUserProfileService().updateNameAndAvatar(it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProfileUpdated, new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable error) {
                        // Errors are sent to crash reporting only while a network is connected, so
                        // offline failures are not reported.
                        if (NetworkUtils.isNetworkConnected(activityContext)) {
                            CrashReport.postCatchedException(error);
                        }
                        ToastUtils.showToast(activityContext, "上传失败！");
                        hideLoading();
                    }
                }, this::hideLoading);
    }

    @OnClick(R.id.next_btn)
    public void goNext(View v) {
        // The default error is a missing name; the avatar check below can replace it.
        String errorMessage = getString(R.string.name_not_entered);
        boolean formIsValid = !TextUtils.isEmpty(loginName.getText());
        // The avatar prompt applies only when nothing is available: no uploaded avatar, no picked
        // path and no WeChat URL. For example, a typed name with no image and no WeChat data shows
        // the avatar prompt, and an empty name with a WeChat URL shows the name prompt.
        if (profileForm.avatar == null && avatarPath == null) {
            if (wechatLoginForm == null || TextUtils.isEmpty(wechatLoginForm.headimgurl)) {
                errorMessage = getString(R.string.upload_user_avatar_prompt);
                formIsValid = false;
            }
        }
        if (!formIsValid) {
            // A one-button dialog whose button only dismisses it; the upload is not started.
            NormalDialog dialog = DialogUtils.getOneBtnDialog(this, errorMessage, getString(R.string.know_txt));
            dialog.setOnBtnClickL(dialog::dismiss);
            return;
        }
        uploadAvatarAndSubmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            icAddView.setVisibility(View.GONE);
            cameraIconTv.setVisibility(View.GONE);
            ArrayList<String> selectedPathList = data.getStringArrayListExtra("extra_result_items");
            ArrayList<String> list= new ArrayList<>();
            for (String path : selectedPathList) {
                list.add("file:///"+path);
            }
            avatarPath = selectedPathList.get(0);
            FrescoImageLoader.displayImage(userAvatar, list.get(0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Read before setupHeaderAndAvatar, which depends on wechatLoginForm to decide whether
            // to show the WeChat image.
            wechatLoginForm = getIntent().getParcelableExtra("LOGIN_WECHAT_DATA");
        }
        setupHeaderAndAvatar();
    }

    @OnClick(R.id.user_avatar)
    public void setUserAvatar(View view) {
        // Opens the image picker; the chosen image returns through onActivityResult.
        ImageSelector.getInstance()
                .start(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.login_continue;
    }
}
