/*
 * Guides the user through uploading a PDF from a computer. The server returns an upload id, a web
 * address, a code and a validity period in seconds, and the screen shows them with a countdown.
 * When the countdown ends, the countdown view turns into a refresh button that fetches a new code
 * for the same pdfId and restarts the timer. The confirm button asks the server whether the upload
 * has finished and, if it has, returns the result to the caller. pdfId is set only by
 * loadUploadInfo and is needed for both refresh and confirm, so both become reachable only after
 * that first load succeeds.
 */
package la.xinghui.hailuo.ui.lecture.bookr.pdf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.BookrApiModel;
import la.xinghui.hailuo.entity.response.lecture.FinishResponse;
import la.xinghui.hailuo.entity.response.lecture.InitResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureUploadPdfActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.first_step_tv)
    TextView firstStepTv;
    @BindView(R.id.web_url_tv)
    TextView webUrlTv;
    @BindView(R.id.second_step_tv)
    TextView secondStepTv;
    @BindView(R.id.verify_code_tv)
    TextView verifyCodeTv;
    @BindView(R.id.count_down_tv)
    RoundTextView countDownTv;
    @BindView(R.id.third_step_tv)
    TextView thirdStepTv;
    @BindView(R.id.sure_btn)
    RoundTextView sureBtn;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private String pdfId;
    private BookrApiModel apiModel;

    /**
     * Builds one step heading. The TextView's id picks the icon and the text, and any id other
     * than the first two is treated as step three. Character index 2 of each string is the step
     * digit, which an image span replaces with the 30dp circled-number icon. On step one, the
     * three characters starting at 在电脑 are also coloured Y7.
     */
    private void setStepText(TextView textView) {
        int resId;
        String text;
        if (textView.getId() == R.id.first_step_tv) {
            resId = R.drawable.ic_circle_one;
            text = "第 1 步   在电脑上打开网址             ";
        } else if (textView.getId() == R.id.second_step_tv) {
            resId = R.drawable.ic_circle_two;
            text = "第 2 步   输入以下数字                    ";
        } else {
            resId = R.drawable.ic_circle_three;
            text = "第 3 步   上传完成后点击下方按钮";
        }
        SpannableString spannableString = new SpannableString(text);
        if (textView.getId() == R.id.first_step_tv) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.Y7));
            int index = text.indexOf("在电脑");
            spannableString.setSpan(colorSpan, index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, PixelUtils.dp2px(30.0F), PixelUtils.dp2px(30.0F));
        CachedImageSpan imageSpan = new CachedImageSpan(drawable);
        spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Asks the server whether the upload for pdfId is complete. Only a true success flag ends the
     * screen, returning the FinishResponse under PDF_DATA_KEY with RESULT_OK. Otherwise a toast
     * says the upload has not finished, and the user can tap again.
     */
    private void finishUpload() {
        showProgressDialogDefault();
        getApiModel().checkPdfUploaded(pdfId, new RequestInf<FinishResponse>() {
            @Override
            public void loadSuccess(FinishResponse result) {
                hideLoading();
                if (result.success) {
                    Intent intent = new Intent();
                    intent.putExtra("PDF_DATA_KEY", result);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(activityContext, "pdf没有完成上传");
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideLoading();
            }
        });
    }

    /**
     * On success it stores pdfId, shows the address and code, and starts the countdown from the
     * server's validity seconds; only then does it wire up the confirm button. On failure the
     * loading layout switches to Error.
     */
    private void loadUploadInfo() {
        getApiModel().initPdfUpload(new RequestInf<InitResponse>() {
            @Override
            public void loadSuccess(InitResponse result) {
                pdfId = result.pdfId;
                webUrlTv.setText(result.url);
                verifyCodeTv.setText(result.code);
                startCountDown(result.valid);
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishUpload();
                    }
                });
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    private void showExitDialog() {
        // Once the upload info is shown, leaving needs confirmation: the first button only closes
        // the dialog, and the second closes it and finishes the activity. In the loading or error
        // state the screen finishes at once.
        if (loadingLayout.getStatus() == LoadingLayout.Success) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "确定要结束课件上传？"
                    , getResources().getString(R.string.cancel), getResources().getString(R.string.common_sure));
            dialog.setOnBtnClickL(dialog::dismiss, () -> dismissAndFinish(dialog));
        } else {
            finish();
        }

    }

    private BookrApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new BookrApiModel(activityContext);
        }
        return apiModel;
    }

    private void initViews() {
        headerLayout.setBackClickListener(this::onBackClick);
        headerLayout.setTitleText("我要开课");
        setStepText(firstStepTv);
        setStepText(secondStepTv);
        setStepText(thirdStepTv);

        // The countdown view stays disabled and blank until the first code arrives.
        countDownTv.setEnabled(false);
        countDownTv.setText("");
    }

    private void dismissAndFinish(NormalDialog dialog) {
        dialog.superDismiss();
        finish();
    }

    private void onBackClick(View view) {
        showExitDialog();
    }

    /**
     * Requests a new code for the current pdfId and restarts the countdown with the new validity.
     * A failure does nothing, so the view keeps its enabled refresh state and can be tapped again.
     */
    private void onRefreshCodeClick(View view) {
        getApiModel().refreshPdfUploadInfo(pdfId, new RequestInf<InitResponse>() {
            @Override
            public void loadSuccess(InitResponse result) {
                verifyCodeTv.setText(result.code);
                startCountDown(result.valid);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
    }

    /**
     * Called when a countdown completes. The listener stays attached afterwards; during the next
     * countdown, disabling the view is what stops taps while a code is still valid.
     */
    private void showRefreshButton() {
        countDownTv.setEnabled(true);
        countDownTv.setText("点击刷新");
        countDownTv.setOnClickListener(this::onRefreshCodeClick);
    }

    /**
     * Shows the full period first, so 60 becomes 60秒, and then each value the timer emits replaces
     * it. The subscription is registered through addDisposable and disables the view as it starts.
     */
    private void startCountDown(int seconds) {
        countDownTv.setText(String.format("%s秒", String.valueOf(seconds)));
        RxUtils.countDownTimer(seconds)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        countDownTv.setEnabled(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        countDownTv.setText(String.format("%s秒", String.valueOf(aLong)));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        showRefreshButton();
                    }
                });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadUploadInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_ppt);
        ButterKnife.bind(this);
        initViews();
        onRetry();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
