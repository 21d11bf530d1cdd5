/*
 * Lets a user with a pending application pick a card image, send it, and return the resulting card
 * URL to the caller. start opens it for result with request 1002 and the applyId in DATA_KEY,
 * which onCreate stores in cardUrl. Tapping the frame or image opens CardScanActivity (request
 * 1001), and the returned path is kept in pickedFilePath. Submitting needs that path: it uploads
 * the file, adds its URL to a map through BookrCardUrlMapper, calls the apply endpoint, and
 * onUploadSuccess sends response.cardUrl back with RESULT_OK.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.lecture.PreCreateResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.CardScanActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class BookrUploadCardActivity extends BaseActivity {


    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.upload_card_desc)
    TextView uploadCardDesc;
    @BindView(R.id.card_img_area_tv)
    TextView cardImgAreaTv;
    @BindView(R.id.ll_pick_area)
    LinearLayout llPickArea;
    @BindView(R.id.choosed_card_img)
    ImageView cardImg;
    @BindView(R.id.fr_card_area)
    FrameLayout frCardArea;
    @BindView(R.id.submit_btn)
    RoundTextView submitBtn;
    private BookrApiModel apiModel;
    /**
     * Holds the DATA_KEY extra, which start fills with the applyId; submitCard goes ahead only
     * when it is non-null.
     */
    private String cardUrl;
    /**
     * Path from CardScanActivity; checkCardSelected blocks submission while it is null.
     */
    private String pickedFilePath;

    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    public static void start(Activity context, String applyId) {
        Intent intent = new Intent(context, BookrUploadCardActivity.class);
        intent.putExtra("DATA_KEY", applyId);
        context.startActivityForResult(intent, 1002);
    }

    private Observable fetchApplyObservable(Map map, Map params) throws Exception {
        return getApiModel().getApplyBookerAuthorityObservable(map);
    }

    /**
     * ApplyBookrAuthorityActivity reads this extra for request 1002, stores it as the card URL and
     * redraws its in-applying layout.
     */
    private void onUploadSuccess(PreCreateResponse response) throws Exception {
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", response.cardUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showPickedCardImage() {
        if (pickedFilePath != null) {
            cardImg.setVisibility(View.VISIBLE);
            cardImg.setImageURI(Uri.fromFile(new File(pickedFilePath)));
            llPickArea.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress, then chains the upload, the URL mapping and the apply call. The map the
     * mapper fills is the same object fetchApplyObservable sends. Loading is hidden on success in
     * onUploadSuccess and on error in the handler below.
     */
    private void submitCard() {
        if (cardUrl != null) {
            showProgress();
            Map map = new HashMap();
            Observable observable = RxUtils.createLeancloudFileObservable(activityContext, pickedFilePath, false)
                    .map(new BookrCardUrlMapper(map))
                    .flatMap((params) -> fetchApplyObservable(map, (Map) params));
            addDisposable(observable
                    .compose(RxUtils.io_main())
                    .subscribe((response) -> onUploadSuccess((PreCreateResponse) response), new ErrorAction(activityContext) {
                        @Override
                        public void onError(Throwable throwable) {
                            BookrUploadCardActivity.this.hideLoading();
                        }
                    }));
        }
    }

    /**
     * The toast check runs first, so submitCard never gets a null pickedFilePath.
     */
    private void onSubmitClick() {
        if (checkCardSelected()) {
            submitCard();
        }
    }

    private boolean checkCardSelected() {
        if (pickedFilePath == null) {
            ToastUtils.showToast(activityContext, "请点击拍摄或者从相册中选择名片");
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(19)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 is handled here; a cancelled pick or null data keeps the earlier
        // choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    pickedFilePath = data.getStringExtra("FILE_PATH");
                    showPickedCardImage();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booker_upload_card);
        ButterKnife.bind(this);
        headerLayout.initDefault();
        headerLayout.showTitle("上传名片");
        // Without this extra, cardUrl stays null and submitCard does nothing.
        cardUrl = getIntent().getStringExtra("DATA_KEY");
    }

    /**
     * Both the frame and the picked image reopen the scanner, so an earlier choice can be
     * replaced.
     */
    @OnClick({R.id.choosed_card_img, R.id.fr_card_area, R.id.submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choosed_card_img:
            case R.id.fr_card_area:
                CardScanActivity.start(this, 1, 1001);
                break;

            case R.id.submit_btn:
                onSubmitClick();
                break;
        }
    }
}
