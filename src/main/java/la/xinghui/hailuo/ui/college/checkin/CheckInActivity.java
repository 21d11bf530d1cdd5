/*
 * Shows a class's study check-in card, lets the user check in, and shares the card as an image.
 * onCreate binds the views, sets up the header and listeners, then builds the API model and loads
 * data through onRetry. A successful load fills the card and sets isCheckedIn. A tap on the button
 * shows a check icon, captures the card view to a file, opens a share board, and sends a check-in
 * request only if isCheckedIn is false. The share callbacks and onWindowFocusChanged hide the icon
 * again, so it is mainly visible in the captured image.
 */
package la.xinghui.hailuo.ui.college.checkin;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.CacheFiles;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.UserInfoRepository;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import com.yunji.imageselector.utils.FileUtils;

public class CheckInActivity extends BaseActivity {
    /**
     * Created in initApiModel, so every method that uses it must run after onCreate has reached
     * that step.
     */
    private CollegeApiModel apiModel;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.my_avatar)
    SimpleDraweeView myAvatar;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.check_in_time)
    TextView checkInTime;
    @BindView(R.id.time_label)
    TextView timeLabel;
    @BindView(R.id.blue_indicator_view)
    RoundTextView blueIndicatorView;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.ref_tv)
    TextView refTv;
    @BindView(R.id.gzh_qrcode)
    ImageView gzhQrcode;
    @BindView(R.id.qr_label)
    TextView qrLabel;
    @BindView(R.id.app_icon)
    ImageView appIcon;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.app_desc)
    TextView appDesc;
    @BindView(R.id.check_in_btn)
    RoundTextView checkInBtn;
    @BindView(R.id.re_screen_shot)
    View reScreenShot;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.bottom_check_icon)
    ImageView bottomCheckIcon;

    private UserInfoRepository userRepo;
    /**
     * Set from the last successful load and set to true after a successful check-in request;
     * onCheckInClick reads it to avoid sending a second request.
     */
    private boolean isCheckedIn;

    private CharSequence buildSlogan(){
        int color = getResources().getColor(R.color.college_main_color);
        SpannableString string = new SpannableString("和800万金融同业\n一起成长");
        // Colors characters 1 through 4 of the text, which is the "800万" part, because the span
        // end index is exclusive.
        string.setSpan(new ForegroundColorSpan(color), 1, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    private void checkIn(){
        // Without a classId no request is made, but the screenshot and share flow in
        // onCheckInClick still runs.
        if (apiModel.classId != null) {
            apiModel.checkIn(new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody body) {
                    // Marks the check-in as done so later taps only share the image, and the
                    // posted event lets other screens reload their college data.
                    isCheckedIn = true;
                    ToastUtils.showToast(activityContext, "打卡成功");
                    EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
                }

                @Override
                public void loadFailed(Throwable error) {

                }

                @Override
                public void addDispose(Disposable dispose) {
                    addDisposable(dispose);
                }
            });
        }
    }

    private void initApiModel(){
        // classId may be absent from the query, which leaves the model with a null classId and
        // makes checkIn do nothing.
        String classId = queryParams.get("classId");
        apiModel = new CollegeApiModel(this, classId);
        // Starts the first load; the views must already be bound because onRetry updates
        // loadingLayout.
        onRetry();
    }

    private void initHeader() {
        headerLayout.showLeftBackButton();
        headerLayout.setMiddleText("学习打卡");
    }

    private void initViews(){
        // Reload from the error state repeats the same request as the first load.
        loadingLayout.setOnReloadListener(this::onReloadClick);
        appDesc.setText(buildSlogan());
        checkInBtn.setOnClickListener(v-> onCheckInClick(v));
    }

    private void shareImage(final String path) throws Exception{
        // Ends the progress opened in shareScreenshot before the share board appears.
        hideLoading();
        ShareConfigView configView = ShareConfigView.createLocalImageShare(path);
        CustomShareBoard shareBoard = new CustomShareBoard(this, configView);
        shareBoard.setShareBoardListener(new CustomShareBoard.ShareBoardListener() {
            @Override
            public void onStart(SHARE_MEDIA target) {
                // The image file is deleted when sharing starts, when it finishes and when it is
                // cancelled; the last two also hide the check icon.
                FileUtils.deleteFile(path);
            }

            @Override
            public void onResult(SHARE_MEDIA target, String str) {
                FileUtils.deleteFile(path);
                setCheckIconVisible(false);
            }

            @Override
            public void onError(SHARE_MEDIA target) {

            }

            @Override
            public void onCancel(SHARE_MEDIA target) {
                FileUtils.deleteFile(path);
                setCheckIconVisible(false);
            }
        });
        shareBoard.show();
    }

    private void onShareError(Throwable error) throws Exception{
        // Only ends the progress; the check icon stays visible until the window regains focus.
        hideLoading();
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * The icon is shown first and capture waits 100 ms so the view can redraw with it. Check-in is
     * only requested when the last load said it had not happened; isCheckedIn changes on reload
     * or after a successful check-in.
     */
    private void onCheckInClick(View view){
        setCheckIconVisible(true);
        reScreenShot.postDelayed(this::shareScreenshot, 100);
        if (!isCheckedIn) {
            checkIn();
        }
    }

    private void setCheckIconVisible(boolean visible){
        if (visible) {
            bottomCheckIcon.setVisibility(View.VISIBLE);
        } else {
            bottomCheckIcon.setVisibility(View.GONE);
        }
    }

    private void bindCheckInInfo(GetCheckInResponse response) {
        // The repository is created on first use and reused on later reloads.
        if (userRepo == null) {
            userRepo = new UserInfoRepository();
        }
        UserInfo2 userInfo = userRepo.selectByPrimaryKey(HailuoUtils.getCurrentUserId());
        // If no local record exists for the current user, the avatar and name keep what the layout
        // shows.
        if (userInfo != null) {
            myAvatar.setImageURI(userInfo.getAvatar());
            nameTv.setText(userInfo.getName());
        }

        checkInTime.setText(response.time);
        contentTv.setText(response.content);
        refTv.setText(response.ref);

        // Each load hides the icon, so it shows only between a button tap and the end of sharing.
        setCheckIconVisible(false);
    }

    public void shareScreenshot() {
        showProgressDialogDefault();
        // getViewBitmap runs at once on the main thread, because the argument to just is evaluated
        // before subscribeOn applies. Only writing the file in flatMap runs on the io scheduler,
        // and the result comes back on the main thread, where shareImage or onShareError handles
        // it.
        addDisposable(RxUtils.just(ImageUtils.getViewBitmap(reScreenShot))
                .flatMap(bitmap -> {
                    String picPath = CacheFiles.createScreenshotFile().getPath();
                    ImageUtils.saveBitmapFile(bitmap, picPath, 75);
                    return RxUtils.just(picPath);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::shareImage, this::onShareError));
    }

    @Override
    protected void onRetry() {
        // Each load first shows the loading state. A success switches to content after the card is
        // bound, and a failure switches to the error state with its reload button.
        loadingLayout.setStatus(LoadingLayout.Loading);
        apiModel.getCheckinInfo(new RequestInf<GetCheckInResponse>() {
            @Override
            public void loadSuccess(GetCheckInResponse response) {
                // Reloading can set the flag back to false if the server says the user has not
                // checked in.
                isCheckedIn = response.isCheckIn;
                bindCheckInInfo(response);
                // 加载完毕，显示内容
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable error) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }

            @Override
            public void addDispose(Disposable dispose) {
                addDisposable(dispose);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_check_in);
        ButterKnife.bind(this);
        initHeader();
        initViews();
        initApiModel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding on focus gain covers the return from the share board or from another app, so the
        // icon does not stay on screen after capture.
        if(hasFocus){
            setCheckIconVisible(false);
        }
    }
}
