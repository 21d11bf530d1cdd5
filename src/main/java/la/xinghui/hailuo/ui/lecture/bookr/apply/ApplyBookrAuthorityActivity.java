/*
 * Shows the screen where a user applies for permission to open a course. It picks one of three
 * layouts from the PreCreateResponse passed in the intent, and that response is the shared state
 * every layout method reads. With no application yet, the user may pick a card image through
 * CardScanActivity (request 1001); submitting uploads that file, puts its URL into the request map
 * and calls the apply endpoint of BookrApiModel. With an application but no card URL,
 * BookrUploadCardActivity is launched (request 1002), and the URL it returns is stored on
 * preCreateResponse before the in-applying layout is redrawn.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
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

public class ApplyBookrAuthorityActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.ll_finance_user)
    LinearLayout llFinanceUser;
    @BindView(R.id.ll_un_verifyed_user)
    LinearLayout llUnVerifyedUser;
    @BindView(R.id.ll_in_applying)
    LinearLayout llInApplying;
    @BindView(R.id.submit_btn)
    RoundTextView submitBtn;
    @BindView(R.id.upload_btn)
    RoundTextView uploadBtn;
    @BindView(R.id.upload_card_area)
    LinearLayout uploadCardArea;
    @BindView(R.id.uploaded_card_img)
    SimpleDraweeView uploadedCardImg;
    @BindView(R.id.ll_display_card_area)
    LinearLayout llDisplayCardArea;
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
    @BindView(R.id.upload_card_group)
    Group uploadCardGroup;
    /**
     * Read from the intent in onCreate and replaced by each apply response that lacks permission;
     * the layout methods dereference it and are reached only after it is set.
     */
    public PreCreateResponse preCreateResponse;
    private BookrApiModel apiModel;
    /**
     * Local path returned by CardScanActivity under FILE_PATH; it stays null until an image is
     * picked, and submitApply uses it to decide whether a file upload comes first.
     */
    private String pickedFilePath;

    /**
     * Built on the first call and reused for every later request.
     */
    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    /**
     * onCreate reads the response back with getParcelableExtra under the same DATA_KEY, so the two
     * keys must match.
     */
    public static void start(Context context, PreCreateResponse preCreateResponse) {
        Intent intent = new Intent(context, ApplyBookrAuthorityActivity.class);
        intent.putExtra("DATA_KEY", preCreateResponse);
        context.startActivity(intent);
    }

    /**
     * Layout for a user with no application yet: the finance and in-applying blocks are hidden,
     * the card picker group is shown, and both the empty frame and the picked image reopen
     * CardScanActivity.
     */
    private void showUploadCardState() {
        headerLayout.showTitle("开课");
        llFinanceUser.setVisibility(View.GONE);
        submitBtn.setVisibility(View.VISIBLE);
        llUnVerifyedUser.setVisibility(View.VISIBLE);
        uploadCardGroup.setVisibility(View.VISIBLE);
        llInApplying.setVisibility(View.GONE);
        uploadCardArea.setVisibility(View.GONE);
        llDisplayCardArea.setVisibility(View.GONE);
        frCardArea.setOnClickListener(this::onFrameClick);
        cardImg.setOnClickListener(this::onCardImageClick);
    }

    /**
     * Layout for a verified user: only the finance block and the submit button stay visible, and
     * no card is asked for.
     */
    private void showFinanceUserState() {
        headerLayout.showTitle("开课");
        llFinanceUser.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.VISIBLE);
        llUnVerifyedUser.setVisibility(View.GONE);
        uploadCardGroup.setVisibility(View.GONE);
        llInApplying.setVisibility(View.GONE);
        uploadCardArea.setVisibility(View.GONE);
        llDisplayCardArea.setVisibility(View.GONE);
    }

    /**
     * Layout after an application was filed: the submit button is hidden and the card area follows
     * preCreateResponse.cardUrl. With a null or empty URL, the upload button is shown and bound to
     * this applyId; otherwise the stored image is loaded from the URL.
     */
    private void showInApplyingState(String applyId) {
        headerLayout.showTitle("申请已提交");
        llFinanceUser.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        llUnVerifyedUser.setVisibility(View.GONE);
        uploadCardGroup.setVisibility(View.GONE);
        llInApplying.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(preCreateResponse.cardUrl)) {
            llDisplayCardArea.setVisibility(View.GONE);
            uploadCardArea.setVisibility(View.VISIBLE);
            uploadBtn.setOnClickListener((v) -> onUploadClick(applyId, v));
        } else {
            uploadCardArea.setVisibility(View.GONE);
            llDisplayCardArea.setVisibility(View.VISIBLE);
            uploadedCardImg.setImageURI(preCreateResponse.cardUrl);
        }
    }

    /**
     * isVerify is checked first, then a null applyId means no application yet. For example,
     * isVerify false with applyId set and cardUrl empty gives the in-applying layout with the
     * upload button. The submit listener is attached in every case, even when the button is
     * hidden.
     */
    private void showStateForResponse() {
        if (preCreateResponse.isVerify) {
            showFinanceUserState();
        } else {
            String applyId = preCreateResponse.applyId;
            if (applyId == null) {
                showUploadCardState();
            } else {
                showInApplyingState(applyId);
            }
        }
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Uses the same request code as onCardImageClick, so onActivityResult handles a pick from
     * either view the same way.
     */
    private void onFrameClick(View v) {
        CardScanActivity.start(this, 1, 1001);
    }

    private void onCardImageClick(View v) {
        CardScanActivity.start(this, 1, 1001);
    }

    /**
     * Opens the upload screen for result under request 1002, carrying this applyId.
     */
    private void onUploadClick(String applyId, View v) {
        BookrUploadCardActivity.start(this, applyId);
    }

    private void onSubmitClick(View v) {
        submitApply();
    }

    /**
     * ApplyCardUrlMapper returns the very map it filled, so when flatMap calls this, map already
     * holds the cardUrl entry.
     */
    private Observable fetchApplyObservable(Map map, Map params) throws Exception {
        return getApiModel().getApplyBookerAuthorityObservable(map);
    }

    /**
     * A response with hasPermission shows a toast and closes the screen. Otherwise it becomes the
     * new preCreateResponse and the layout is chosen again; with an applyId this moves the screen
     * to the in-applying layout.
     */
    private void handleApplyResult(PreCreateResponse response) throws Exception {
        if (response.hasPermission) {
            ToastUtils.showToast(activityContext, "申请开课成功");
            finish();
        } else {
            this.preCreateResponse = response;
            showStateForResponse();
        }
    }

    /**
     * Replaces the pick prompt with the chosen file; a null path leaves the prompt as it is.
     */
    private void showPickedCardImage() {
        if (pickedFilePath != null) {
            cardImg.setVisibility(View.VISIBLE);
            cardImg.setImageURI(Uri.fromFile(new File(pickedFilePath)));
            llPickArea.setVisibility(View.GONE);
        }
    }

    // Uploads the picked card image first, if there is one, then sends the application.
    private void submitApply() {
        // Runs only when no application exists; once applyId is set, a tap does nothing.
        if (preCreateResponse.applyId == null) {
            Map map = new HashMap();
            Observable observable;
            // Without a picked image the map is sent empty. With one, the file is uploaded to
            // LeanCloud first, its URL is added to map, and flatMap then makes the apply call with
            // that map.
            if (pickedFilePath == null) {
                observable = getApiModel().getApplyBookerAuthorityObservable(map);
            } else {
                observable = RxUtils.createLeancloudFileObservable(activityContext, pickedFilePath, false)
                        .map(new ApplyCardUrlMapper(map))
                        .flatMap((params) -> fetchApplyObservable(map, (Map) params));
            }
            // Registered with addDisposable; the error handler only hides the loading indicator.
            addDisposable(observable
                    .compose(RxUtils.io_main())
                    .subscribe((response) -> handleApplyResult((PreCreateResponse) response), new ErrorAction(activityContext) {
                        @Override
                        public void onError(Throwable throwable) {
                            ApplyBookrAuthorityActivity.this.hideLoading();
                        }
                    }));
        }
    }

    @TargetApi(19)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 brings a picked image path from CardScanActivity, and request 1002 brings
        // the uploaded card URL from BookrUploadCardActivity under DATA_KEY. Cancelled results and
        // null data are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    pickedFilePath = data.getStringExtra("FILE_PATH");
                    showPickedCardImage();
                }
            } else if (requestCode == 1002) {
                if (data != null) {
                    String cardUrl = data.getStringExtra("DATA_KEY");
                    // Storing the URL before redrawing makes showInApplyingState take its display
                    // branch; a null URL would bring the upload button back.
                    if (preCreateResponse != null) {
                        preCreateResponse.cardUrl = cardUrl;
                        showInApplyingState(preCreateResponse.applyId);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_booker);
        ButterKnife.bind(this);
        headerLayout.initDefault();
        // With no extra, preCreateResponse stays null and no layout is chosen, so every view keeps
        // its state from the layout file.
        preCreateResponse = getIntent().getParcelableExtra("DATA_KEY");
        if (preCreateResponse != null) {
            showStateForResponse();
        }
    }
}
