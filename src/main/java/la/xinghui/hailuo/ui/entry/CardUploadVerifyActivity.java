/*
 * Lets the user pick a business-card photo through a scanning screen, shows a preview of it, and
 * uploads it as a multipart file. Tapping the card area or the preview opens CardScanActivity with
 * request code 1001. onActivityResult then stores the returned path in filePath and replaces the
 * pick prompt with the preview. Submit only shows a toast until filePath is set. After that,
 * uploadCard posts the file and saves the returned detail to the session before the thread switch.
 * onUploadFinished then clears the card cache, posts a close event for the camera screens, and
 * navigates according to entryType.
 */
package la.xinghui.hailuo.ui.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.MultipartBodyBuilder;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.VcardOperService;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.util.CacheFiles;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class CardUploadVerifyActivity extends BaseActivity {
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.fr_back)
    FrameLayout frBack;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.card_img_area_tv)
    TextView cardImgAreaTv;
    @BindView(R.id.ll_pick_area)
    LinearLayout llPickArea;
    @BindView(R.id.card_img)
    ImageView cardImg;
    @BindView(R.id.fr_card_area)
    FrameLayout frCardArea;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    /**
     * Local path of the chosen image. It stays null until a scan result arrives; submitCard checks
     * it so that uploadCard never builds a File from null.
     */
    private String filePath;

    /**
     * Read from the "CARD_ENTRY_TYPE" extra in initViews, defaulting to 0. It is passed on to
     * CardScanActivity and compared with 2 to pick where to go after the upload.
     */
    private int entryType;
    @BindView(R.id.example_img)
    ImageView exampleImg;

    /**
     * The entry type travels in the "CARD_ENTRY_TYPE" extra, and initViews reads it back under the
     * same key.
     */
    public static void start(Context context, int entryType) {
        Intent intent = new Intent(context, CardUploadVerifyActivity.class);
        intent.putExtra("CARD_ENTRY_TYPE", entryType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.card_upload_verify_activity);
        // Views must be bound before initViews runs, because initViews changes the layout params
        // of frCardArea and exampleImg.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Called from doOnNext, which sits before compose in uploadCard, so the session is saved
     * before onUploadFinished runs for the same response.
     */
    private void showUploadDetail(VcardOperService.UpdateVCardResponse res) throws Exception {
        UserSessionHelper.saveUser(activityContext, res.detail);
    }

    private void onUploadFinished(VcardOperService.UpdateVCardResponse res) throws Exception {
        hideLoading();
        CacheFiles.deleteCardCache();
        // Any screen subscribed to CameraActivityCloseEvent can close itself on this event, so the
        // scan flow does not stay on the back stack.
        EventBus.getDefault().post(new CameraActivityCloseEvent());
        finish();
        // Only entryType 2 opens the deep link through SysUtils. Every other value, including the
        // default 0, opens UserCardStatusDisplayActivity.
        if (entryType == 2) {
            SysUtils.sendUrlIntent(activityContext, "bookr://club.bookr/lectureEntryStatus?hasCardImage=0");
        } else {
            UserCardStatusDisplayActivity.start(activityContext);
        }
    }

    private void showSelectedCard() {
        // A null path leaves the pick area visible and the preview hidden.
        if (filePath != null) {
            cardImg.setVisibility(View.VISIBLE);
            cardImg.setImageURI(Uri.fromFile(new File(filePath)));
            llPickArea.setVisibility(View.GONE);
        }
    }

    private void submitCard() {
        if (!hasSelectedCard()) {
            return;
        }
        uploadCard();
    }

    /**
     * showUploadDetail saves the response detail to the user session. The progress dialog shown
     * here must be hidden on both exits, so onUploadFinished and onError each call hideLoading.
     */
    private void uploadCard() {
        showProgressWithMessage("正在上传...");
        Disposable disposable = RestClient.getInstance().getCardRecService().uploadCard(
                MultipartBodyBuilder.file2Part("file", new File(filePath), MediaType.parse("image/*")))
                .doOnNext(res -> showUploadDetail(res))
                .compose(RxUtils.io_main())
                .subscribe(res -> onUploadFinished(res), new ErrorAction(activityContext) {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        CardUploadVerifyActivity.this.hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    private boolean hasSelectedCard() {
        if (filePath == null) {
            ToastUtils.showToast(activityContext, "请点击拍摄或者从相册中选择名片");
            return false;
        }
        return true;
    }

    protected void initViews() {
        entryType = getIntent().getIntExtra("CARD_ENTRY_TYPE",0);
        // Worked example: a 1080 px screen where dp2px(30) is 90 gives realWidth 1080 - 180 = 900.
        // The card area becomes 900 x 675 (a 4:3 ratio) and the example image 900 x 549.
        int screenWidth = ScreenUtils.getScreenWidth(activityContext);
        int realWidth = screenWidth-(PixelUtils.dp2px(30.0f)*2);
        frCardArea.getLayoutParams().width =realWidth;
        frCardArea.getLayoutParams().height = (int)(realWidth*0.75f);
        exampleImg.getLayoutParams().width = realWidth;
        exampleImg.getLayoutParams().height = (int)(realWidth*0.61f);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 1001 is the request code passed to CardScanActivity.start. Cancelled or unrelated
        // results leave any earlier selection in place.
        if (resultCode != RESULT_OK || requestCode != 1001) {
            return;
        }
        // A result with no data intent keeps any previous filePath.
        if (intent != null) {
            // The scan screen returns the path under "FILE_PATH". If that extra is missing,
            // filePath becomes null and showSelectedCard changes nothing.
            filePath = intent.getStringExtra("FILE_PATH");
            // 拿到图片的本地filePath后展示图片
            showSelectedCard();
        }
    }

    @OnClick(R.id.fr_back)
    public void onClickBack(){
        finish();
    }



    @OnClick({R.id.fr_back, R.id.card_img, R.id.fr_card_area, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fr_back:
                finish();
                break;
            case R.id.fr_card_area:
                // The empty card area and the preview image both reopen the scanner with request
                // code 1001, matching the check in onActivityResult, so scanning again replaces
                // the earlier path.
                CardScanActivity.start(this, entryType,1001);
                break;
            case R.id.card_img:
                CardScanActivity.start(this, entryType,1001);
                break;
            case R.id.submit_btn:
                submitCard();
                break;
        }
    }
}
