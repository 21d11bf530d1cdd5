/*
 * Guides the user through managing courseware from a computer: it fetches a URL and a timed code
 * for the lecture, shows them, and counts down how long the code stays valid. onCreate binds the
 * views, reads LECTURE_ID and styles the step labels, then calls onRetry and loadPptCode only when
 * the id is present. Each successful code fetch starts a countdown on countDownTv. When the
 * countdown ends, the label becomes a tap target that fetches a new code and restarts the
 * countdown. Leaving by the header back button, the back key or the confirm button posts
 * RefreshPptListEvent before finishing.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.RefreshPptListEvent;
import la.xinghui.hailuo.entity.response.InitPdfResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class CoursewardUploadTipsActivity extends BaseActivity {
    private ALectureApiModel apiModel;
    private String lectureId;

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

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }

    /**
     * Any TextView other than first_step_tv gets the second step's text and icon. The digit in the
     * text is replaced by a circle icon, and on step one the phrase 在电脑 is also tinted.
     */
    private void setupStepText(TextView tv) {
        String text;
        int imageRes;
        if (tv.getId() == R.id.first_step_tv) {
            text = "第 1 步   在电脑上打开网址             ";
            imageRes = R.drawable.ic_circle_one;
        } else {
            text = "第 2 步   输入以下数字                    ";
            imageRes = R.drawable.ic_circle_two;
        }
        SpannableString spannableString = new SpannableString(text);
        if (tv.getId() == R.id.first_step_tv) {
            // indexOf locates 在电脑 in the fixed text, and the span ends three characters later, so
            // exactly those three characters take the Y7 color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Y7)),
                    text.indexOf("在电脑"),
                    text.indexOf("在电脑") + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Bounds are set before wrapping the drawable in the span, so the icon is drawn at 30dp
        // square rather than at the drawable's default empty bounds.
        Drawable drawable = getResources().getDrawable(imageRes);
        drawable.setBounds(0, 0, PixelUtils.dp2px(30.0F), PixelUtils.dp2px(30.0F));
        CachedImageSpan span = new CachedImageSpan(drawable);
        // Index 2 is the digit in 第 1 步 (第 at 0, a space at 1), so the span draws the circle icon
        // in place of that number.
        spannableString.setSpan(span, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    private void onSureClick() {
        finishWithEvent();
    }

    private void loadPptCode() {
        getApiModel().genPptManagementCode(lectureId, new RequestInf<InitPdfResponse>() {
            @Override
            public void loadSuccess(InitPdfResponse object) {
                // The confirm button gets its listener only after a successful load, so before
                // that a tap on it does nothing here.
                webUrlTv.setText(object.url);
                verifyCodeTv.setText(object.code);
                // object.valid is passed as the number of seconds to count down.
                startCountDown(object.valid);
                sureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSureClick();
                    }
                });
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Every exit path of this screen goes through here, so subscribers to RefreshPptListEvent
     * receive it however the user leaves.
     */
    private void finishWithEvent() {
        EventBus.getDefault().post(new RefreshPptListEvent());
        finish();
    }

    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, CoursewardUploadTipsActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    private void readLectureId() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    private void initViews() {
        setupHeader(headerLayout);
        headerLayout.setBackClickListener(this::onBackClick);
        headerLayout.setTitleText("电脑上传和管理课件");
        setupStepText(firstStepTv);
        setupStepText(secondStepTv);
        // The countdown label starts blank and disabled until the first code arrives.
        countDownTv.setEnabled(false);
        countDownTv.setText("");
    }

    private void onBackClick(View view) {
        finishWithEvent();
    }

    /**
     * Requests a new code and restarts the countdown, leaving the URL text as it was. On failure
     * nothing changes, so the label stays enabled with its refresh text and can be tapped again.
     */
    private void onRefreshCodeClick(View view) {
        getApiModel().genPptManagementCode(lectureId, new RequestInf<InitPdfResponse>() {
            @Override
            public void loadSuccess(InitPdfResponse object) {
                verifyCodeTv.setText(object.code);
                startCountDown(object.valid);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {

            }
        });
    }

    /**
     * Runs when a countdown completes. It enables the label, shows the refresh text and makes a
     * tap on it fetch a new code.
     */
    private void enableRefreshCode() {
        countDownTv.setEnabled(true);
        countDownTv.setText("点击刷新");
        countDownTv.setOnClickListener(this::onRefreshCodeClick);
    }

    /**
     * Example: seconds = 60 shows 60秒 at once, each value the timer emits then replaces it with
     * the same suffix, and onComplete switches to the refresh state. onSubscribe disables the
     * label so it cannot be tapped while counting.
     */
    private void startCountDown(int seconds) {
        countDownTv.setText(String.format("%s秒", String.valueOf(seconds)));
        RxUtils.countDownTimer(seconds).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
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
                enableRefreshCode();
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadPptCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_upload_tips);
        ButterKnife.bind(this);
        readLectureId();
        initViews();
        // initViews always runs, so the layout is styled even without an id, but the code request
        // is made only when a lecture id exists.
        if (lectureId != null) {
            onRetry();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down posts the refresh event and finishes, consuming the key; all other keys
        // fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishWithEvent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the display on while the activity is started, so the code stays visible while the
        // user types it on the computer; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
