/*
 * Shows the questions of one live lecture, lets the user post a question and opens a question's
 * detail on click. The lecture id, role and ended flag arrive as intent extras, and views are set
 * up only when an id is present. A first refresh fills the list through one lazily created
 * ALectureApiModel. Pull-to-refresh repeats that from offset zero, and load-more appends later
 * pages. Posting goes through PostQuestionCallback, which reads this activity's dialog, adapter,
 * loading layout and refresh frame fields directly.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.alive.view.RtcLectureInputDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RtcLectureQuestionsActivity extends BaseActivity {
    //physical views
    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.fr_post_question)
    FrameLayout frPostQuestion;
    @BindView(R.id.fl_bottom_input)
    FrameLayout flBottomInput;
    @BindView(R.id.qr_post_question_btn)
    RoundTextView qrPostQuestionBtn;

    /**
     * Created in initViews, so it stays null when no lecture id was passed; PostQuestionCallback
     * dismisses and clears it after a successful post.
     */
    protected RtcLectureInputDialog inputDialog;

    private String lectureId;
    /**
     * The value 1 marks the lecturer (see isLecturer); the role is also forwarded unchanged to the
     * detail screen.
     */
    private int lectureRole;
    private boolean lectureEnded;

    /**
     * Holds the list on screen; a refresh replaces its data, while load-more and a successful post
     * append to it.
     */
    RtcLectureQuestionItemAdapter questionAdapter;
    private ALectureApiModel apiModel;

    /**
     * Creates the model on first use and reuses it afterwards, so the skipCount set on it carries
     * over between refresh and load-more calls.
     */
    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }

    /**
     * Calls finish first, then overrides the transition with no enter animation (0) and a downward
     * slide-out for this screen.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Stores the three values under the keys that readIntentExtras reads back. The slide-in
     * transition is applied only when the caller is an Activity, because overridePendingTransition
     * is an Activity method.
     */
    public static void start(Context context, String lectureId, int lectureRole, boolean isEnded) {
        Intent intent = new Intent(context, RtcLectureQuestionsActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("LECTURE_ROLE", lectureRole);
        intent.putExtra("LECTURE_END", isEnded);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.welcome_fade_in);
        }
    }

    @Override
    protected void onRetry() {
        // Setting Loading first matters, because the refresh failure path switches to Error only
        // while the status is still Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshQuestions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y15));
        setContentView(R.layout.activity_rtc_lecture_questions);
        ButterKnife.bind(this);
        readIntentExtras();
        // Without an id no listeners are attached and nothing is requested, so the screen stays as
        // inflated.
        if (lectureId != null) {
            initViews();
        }

    }

    private void initViews() {
        // 判断用户是否是直播的主讲和观众，显示不同的文案
        if (isLecturer()) {
            navDescTv.setText("请点击提问，逐一进行回复。");
        } else {
            navDescTv.setText("点击下方输入框向讲师提问");
        }
        // 判断课程是否已经结束
        if (lectureEnded) {
            qrPostQuestionBtn.setTextColor(getResources().getColor(R.color.Y2));
            qrPostQuestionBtn.setText("直播已结束无法提问");
        } else {
            qrPostQuestionBtn.setTextColor(getResources().getColor(R.color.Y15));
            qrPostQuestionBtn.setText("点击输入提问内容...");
        }
        navBackBtn.setOnClickListener(this::onBackClicked);

        // The dialog's send listener posts the entered text as a new question.
        inputDialog = new RtcLectureInputDialog(activityContext, "我来提问", true);
        inputDialog.setSendListener(this::onInputSubmitted);

        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.divider_line_height)
                .colorResId(R.color.app_divider_color)
                .build());
        questionAdapter = new RtcLectureQuestionItemAdapter(activityContext, new ArrayList<>());
        questionAdapter.setOnItemClickListener(this::onQuestionClicked);
        // The adapter is wrapped before it is set on the RecyclerView, but item clicks are still
        // registered on the inner questionAdapter.
        RecyclerAdapterWithHF recyclerAdapter = new RecyclerAdapterWithHF(questionAdapter);
        dataRv.setAdapter(recyclerAdapter);
        loadingLayout.setOnReloadListener(this::onReloadClicked)
                .setEmptyImageVisible(true).setEmptyText("还没有提问");

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshQuestions();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(this::loadMoreQuestions);

        // Everything a response touches is wired above, so the first load is started last.
        onRetry();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarDark(false);
    }

    private void readIntentExtras() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // A missing role falls back to 2, which isLecturer treats as not the lecturer; a missing
        // end flag leaves the lecture open for questions.
        lectureRole = getIntent().getIntExtra("LECTURE_ROLE", 2);
        lectureEnded = getIntent().getBooleanExtra("LECTURE_END", false);
    }

    private boolean isLecturer() {
        return lectureRole == 1;
    }

    private void onBackClicked(View view) {
        closeWithAnimation();
    }

    private void onInputSubmitted(String string, boolean isAnonymous) {
        // Only the text is passed on; the anonymous flag from the dialog is not used here.
        postQuestion(string);
    }

    private void onQuestionClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        LectureQAListView viewModel = questionAdapter.getItem(position);
        RtcLectureQuestionDetailActivity.start(activityContext, viewModel.questionId, lectureRole);
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    /**
     * Appends the next page to the current list, and hasMore decides whether load-more stays
     * available. A failure here sets the layout status to 2 only while no question is shown.
     */
    private void loadMoreQuestions() {
        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LectureQAListView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureQAListView> data) {
                questionAdapter.addAll(data.list);
                ptrFrameLayout.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                if (questionAdapter.getItemCount() == 0) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrameLayout.loadMoreFailed();
            }
        });
    }

    private void postQuestion(String string) {
        getApiModel().addQuestion(lectureId, string, new PostQuestionCallback(this));
    }

    private void refreshQuestions() {
        // Resets the model's paging offset so this request starts from the first page;
        // loadMoreQuestions uses the same model without resetting it.
        getApiModel().skipCount = 0;
        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LectureQAListView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureQAListView> data) {
                ptrFrameLayout.refreshComplete();
                // The post button gets its click listener only after a successful list load, so
                // the input cannot be opened before then. Later refreshes just set the same
                // listener again.
                qrPostQuestionBtn.setOnClickListener(RtcLectureQuestionsActivity.this::showInputDialog);
                // An empty first page shows the empty view; PostQuestionCallback later switches it
                // to Success when the first question is posted.
                if (data.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    // setData replaces the whole list, unlike the addAll used by load-more.
                    questionAdapter.setData(data.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.loadMoreComplete(data.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.refreshComplete();
                // Only an initial or retried load turns into the error view; a failed
                // pull-to-refresh keeps the list already shown.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void showInputDialog(View view) {
        // For an ended lecture this only shows a toast. Otherwise it opens the dialog unless the
        // dialog is already showing, so repeated taps do not open it twice.
        if (lectureEnded) {
            ToastUtils.showToast(activityContext, "直播已结束无法提问");
        } else if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听到返回按钮点击等事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the screen closes with the same slide-out as the nav back
            // button.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
