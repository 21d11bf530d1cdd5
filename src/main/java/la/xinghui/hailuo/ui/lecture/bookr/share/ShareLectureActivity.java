/*
 * Shows a lecture's share card and sends a picture of it to WeChat chat or WeChat moments.
 * onCreate reads the lecture id from the intent, and onRetry sets the loading layout to Loading
 * and requests the share details. The response's QR code is loaded through Fresco. Texts and share
 * buttons are bound, and the layout marked Success, only once that image arrives or when there is
 * no QR code; a failed request or image marks it Error. A share click waits 100 ms, draws the
 * share area into a bitmap, saves it to a cache file and hands the path to an Umeng ShareAction,
 * whose callbacks delete the file when sharing ends. The activity stays registered with EventBus
 * from onCreate to onDestroy, so edits to the same lecture refresh the card in place.
 */
package la.xinghui.hailuo.ui.lecture.bookr.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.media.UMImage;
import com.yj.gs.R;
import com.yunji.imageselector.utils.FileUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.response.lecture.ShareResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.StringActionItem;
import la.xinghui.hailuo.util.CacheFiles;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class ShareLectureActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.lecture_poster_img)
    SimpleDraweeView lecturePosterImg;//课堂海报
    @BindView(R.id.lecture_title_tv)
    TextView lectureTitleTv;
    @BindView(R.id.lecture_time_tv)
    TextView lectureTimeTv;
    @BindView(R.id.lecture_num_tv)
    TextView lectureNumTv;
    @BindView(R.id.qr_code_img)
    SimpleDraweeView qrCodeImg;
    @BindView(R.id.share_area_view)
    View shareAreaView;

    @BindView(R.id.ll_share_wechat)
    LinearLayout llShareWechat;
    @BindView(R.id.ll_share_wecircle)
    LinearLayout llShareWecircle;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @BindView(R.id.press_long_label)
    TextView pressLongLabel;

    private String lectureId;
    private BookrApiModel bookrApi;

    @BindView(R.id.lecture_intro_tv)
    TextView lectureIntroTv;
    @BindView(R.id.ll_lecture_tips)
    View lectureTipsTv;

    /**
     * The delayed task is posted through shareAreaView, so the capture runs on the main thread
     * after work already queued there.
     */
    private void shareDelayed(SHARE_MEDIA shareMedia) {
        shareAreaView.postDelayed(() -> {
            shareScreenshot(shareMedia);
        }, 100);
    }


    /**
     * Created on the first fetch and reused by later retries, so every request goes through one
     * instance.
     */
    private BookrApiModel getBookrApi() {
        if (bookrApi == null) {
            bookrApi = new BookrApiModel(activityContext);
        }
        return bookrApi;
    }

    /**
     * The id is stored under "LECTURE_ID", the same key onCreate reads back; a null id leaves the
     * screen without any request.
     */
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, ShareLectureActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    /**
     * Runs each time share info is bound, so listeners are replaced, not stacked. Before a
     * successful bind no listener is set, so taps on the share buttons do nothing.
     */
    private void bindShareClicks(String posterUrl) {
        llShareWechat.setOnClickListener(this::onWechatClick);
        llShareWecircle.setOnClickListener(this::onWecircleClick);
    }


    private void initHeader() {
        headerLayout.showLeftBackButton();
        headerLayout.setMiddleText("分享课堂");
    }


    /**
     * The bitmap is drawn at once on the calling thread, because the argument to just is evaluated
     * before the chain is built. The file write and the hand-off to shareSavedImage then run under
     * the scheduling RxUtils.io_main applies. The disposable joins the activity's disposables.
     */
    private void shareScreenshot(SHARE_MEDIA sharePlatform) {
        Disposable disposable = RxUtils.just(ImageUtils.captureScreenByDraw(shareAreaView))
                .flatMap(bitmap -> {
                    // Each share gets a fresh screenshot file, saved at quality 75; the share
                    // callbacks delete it afterwards.
                    String screenshotPath = CacheFiles.createScreenshotFile().getPath();
                    ImageUtils.saveBitmapFile(bitmap, screenshotPath, 75);
                    return RxUtils.just(screenshotPath);
                }).compose(RxUtils.io_main())
                .subscribe(imagePath -> shareSavedImage(sharePlatform, imagePath));

        disposables.add(disposable);
    }


    private void onWechatClick(View view) {
        shareDelayed(SHARE_MEDIA.WEIXIN);
    }

    private void onWecircleClick(View view) {
        shareDelayed(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void shareSavedImage(SHARE_MEDIA sharePlatform, String imagePath) throws Exception {
        shareImage(sharePlatform, imagePath);
    }

    /**
     * The loading layout's reload button restarts the same Loading-then-fetch sequence used on
     * first open.
     */
    private void onReloadClick(View view) {
        onRetry();
    }

    private void onEditClick(View view) {
        EditLectureSettingActivity.start(activityContext, lectureId);
    }

    /**
     * With a QR code, binding waits for the image, so a captured share card always contains the
     * code. setOldController lets a retry reuse the previous controller on the same view.
     */
    private void loadQrCode(ShareResponse shareResponse) {
        if (shareResponse.qrCode == null) {
            bindShareInfo(shareResponse);
            loadingLayout.setStatus(LoadingLayout.Success);
            return;
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(shareResponse.qrCode)
                .setOldController(qrCodeImg.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A null imageInfo changes nothing, so the layout stays in Loading.
                        if (imageInfo != null) {
                            bindShareInfo(shareResponse);
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                }).build();
        qrCodeImg.setController(controller);
    }

    /**
     * Request disposables are handed to addDisposable, tying the request to the activity's
     * lifetime. Success continues in loadQrCode, and failure shows the error state with its reload
     * button.
     */
    private void fetchShareDetail() {
        getBookrApi().shareDetail(lectureId, new RequestInf<ShareResponse>() {
            @Override
            public void loadSuccess(ShareResponse data) {
                loadQrCode(data);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });

    }


    /**
     * The image is also set as its own thumbnail. The temporary file is deleted on result, error
     * or cancel, but not on start.
     */
    private void shareImage(SHARE_MEDIA sharePlatform, String imagePath) {
        UMImage image = new UMImage(activityContext, new File(imagePath));//本地文件
        image.setThumb(image);
        new ShareAction(this).setPlatform(sharePlatform)//传入平台
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showToast(activityContext, "分享成功");
                        FileUtils.deleteFile(imagePath);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        FileUtils.deleteFile(imagePath);
                        if (throwable != null) {
                            // A missing app is detected by comparing the error message with
                            // Umeng's NotInstall message. WeChat platforms get a WeChat-specific
                            // toast, and any other failure or a null throwable gets the generic
                            // one.
                            if (UmengErrorCode.NotInstall.getMessage().equals(throwable.getMessage())) {
                                if (sharePlatform == SHARE_MEDIA.WEIXIN || sharePlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    ToastUtils.showToast(activityContext, "还没有安装微信");
                                } else {
                                    ToastUtils.showToast(activityContext, "还没有安装该应用");
                                }
                            } else {
                                ToastUtils.showToast(activityContext, "分享失败");
                            }
                        } else {
                            ToastUtils.showToast(activityContext, "分享失败");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        FileUtils.deleteFile(imagePath);
                    }
                }).share();
    }


    /**
     * A null or empty brief hides the intro view. Ended lectures show the replay label in place of
     * the room code.
     */
    private void bindShareInfo(ShareResponse shareResponse) {
        lecturePosterImg.setImageURI(shareResponse.poster);
        lectureTitleTv.setText(shareResponse.name);
        lectureTimeTv.setText("开课时间：" + shareResponse.start);
        if (TextUtils.isEmpty(shareResponse.brief)) {
            lectureIntroTv.setVisibility(View.GONE);
        } else {
            lectureIntroTv.setVisibility(View.VISIBLE);
            lectureIntroTv.setText(shareResponse.brief);
        }
        if (shareResponse.isEnd) {
            lectureNumTv.setText("进入课堂 · 收看回放");
        } else {
            lectureNumTv.setText("房间号：" + shareResponse.code);
        }
        // Right actions are cleared first, so a second bind after a retry does not add a second
        // Edit button.
        headerLayout.clearRightActions();

        if (shareResponse.canEdit) {
            headerLayout.addRightAction(new StringActionItem("编辑", this::onEditClick));
        }
        bindShareClicks(shareResponse.poster);
    }

    @Override
    protected void onRetry() {
        // Loading is set before the request so that a reload from the error state shows progress
        // again.
        loadingLayout.setStatus(LoadingLayout.Loading);
        fetchShareDetail();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_lecture);
        ButterKnife.bind(this);
        initHeader();
        // Paired with unregister in onDestroy; onEvent only receives updates between these two
        // calls.
        EventBus.getDefault().register(this);

        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // Without an id neither the request nor the reload listener is set up, so the layout keeps
        // whatever state it starts in.
        if (lectureId != null) {
            onRetry();
            loadingLayout.setOnReloadListener(this::onReloadClick);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and applied only when the event's lecture id matches this
     * screen. It refreshes poster, start time, title and brief, using the same empty-brief rule as
     * bindShareInfo; room code, replay label and the Edit action are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RtcLectureSettingUpdatedEvent event) {
        if (lectureId != null && lectureId.equals(event.settingsView.lectureId)) {
            lecturePosterImg.setImageURI(event.settingsView.poster);
            lectureTimeTv.setText("开课时间：" + event.settingsView.buildStartTxt());
            lectureTitleTv.setText(event.settingsView.name);
            if (TextUtils.isEmpty(event.settingsView.brief)) {
                lectureIntroTv.setVisibility(View.GONE);
            } else {
                lectureIntroTv.setVisibility(View.VISIBLE);
                lectureIntroTv.setText(event.settingsView.brief);
            }
        }
    }
}
