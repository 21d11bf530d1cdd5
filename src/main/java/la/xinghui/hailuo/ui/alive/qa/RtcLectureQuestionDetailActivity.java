/*
 * Shows one lecture question with its answers, lets a lecturer post answers, and lets users delete
 * their own answers. onCreate reads the question id and role from the intent, then initViews
 * builds the list with the question as a header row and starts the first load through onRetry.
 * loadQuestionDetail fills the header and the answer list, and pull-to-refresh and the reload
 * button reuse it. submitAnswer and removeAnswer change the list in place after the server
 * confirms, without reloading. All requests go through one lazily created ALectureApiModel.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalListDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.util.DensityUtil;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

public class RtcLectureQuestionDetailActivity extends BaseActivity {
    /**
     * These five views are filled by ButterKnife.bind in onCreate, so they can be used only after
     * that call.
     */
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(R.id.fl_bottom_input)
    FrameLayout flBottomInput;

    /**
     * Created in initViews and shared by the bottom input bar, which opens it, and by
     * submitAnswer, which clears and closes it after a successful post.
     */
    protected AddCommentDialog commentDialog;
    /**
     * Inflated without a parent and added as the wrapper adapter's header; it holds the question
     * index and content text views.
     */
    private View headerView;

    RtcLectureAnswerItemAdapter answerAdapter;

    private TextView questionIndexTv;
    private TextView questionContentTv;

    private ALectureApiModel lectureApi;

    /**
     * Read from the intent; when it is null, onCreate skips initViews, so the screen stays unset
     * and nothing is requested.
     */
    private String questionId;

    /**
     * Defaults to 2 when the intent lacks the extra, which isLecturer treats as not a lecturer.
     */
    private int lectureRole;


    /**
     * Created on first use so that every request shares one instance bound to this activity's
     * context.
     */
    private ALectureApiModel getLectureApi()  {
        if (lectureApi == null) lectureApi = new ALectureApiModel(activityContext);
        return lectureApi;
    }


    /**
     * On success the dialog is cleared and closed if it is still open, and the returned answer is
     * appended to the end of the list instead of reloading the whole detail.
     */
    private void submitAnswer(String content) {
        getLectureApi().answerQuestion(questionId, content, new LoadingRequestCallback<AnswerResponse>() {
            @Override
            public void loadSuccess(AnswerResponse answerResponse) {
                super.loadSuccess(answerResponse);
                if (commentDialog.isShowing()) {
                    commentDialog.clearContent();
                    commentDialog.superDismiss();
                }
                answerAdapter.addItem(answerResponse.answer);
            }
        });
    }

    /**
     * position is an index into answerAdapter, not the wrapper, because onAnswerLongClick maps it
     * with getRealPosition before passing it here.
     */
    private void removeAnswer(String answerId, int position) {
        getLectureApi().deleteAnswer(questionId, answerId, new LoadingRequestCallback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody responseBody) {
                super.loadSuccess(responseBody);
                answerAdapter.removeItem(position);
                ToastUtils.showToast(activityContext, "删除成功");
            }
        });
    }




    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static void start(Context context, String questionId, int lectureRole) {
        Intent intent = new Intent(context, RtcLectureQuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID", questionId);
        intent.putExtra("LECTURE_ROLE", lectureRole);
        context.startActivity(intent);
    }


    /**
     * Only lecturers see the bottom input bar that opens the answer dialog; everyone else gets a
     * read-only view with a different title.
     */
    private void initViews() {
        if (isLecturer()) {
            headerLayout.setTitle("回复提问");
            flBottomInput.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setTitle("查看提问");
            flBottomInput.setVisibility(View.GONE);
        }
        headerLayout.refreshLayout();
        commentDialog = new AddCommentDialog(activityContext, "回复", "请添加您的回复");
        commentDialog.setOnSubmitListener(this::onCommentSubmitted);
        dataRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // Position 0 is the header row added below, so it gets an 8dp gap before the answers,
        // which are separated by 0.5dp lines.
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext).colorResId(R.color.Y18).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                if (position == 0) {
                    return DensityUtil.dp2px(8f);
                } else {
                    return DensityUtil.dp2px(0.5f);
                }
            }
        }).build());
        answerAdapter = new RtcLectureAnswerItemAdapter(activityContext, new ArrayList<>());
        // The answer adapter is wrapped so the question header can sit above the answers;
        // positions reported by the wrapper count the header and must be mapped back before
        // indexing answerAdapter.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(answerAdapter);
        headerView = getLayoutInflater().inflate(R.layout.question_detail_header, null);
        questionIndexTv = headerView.findViewById(R.id.question_index_tv);
        questionContentTv = headerView.findViewById(R.id.question_content_tv);
        dataRv.setAdapter(adapter);
        adapter.addHeader(headerView);
        answerAdapter.setOnItemLongClickListener((parent, view, position) -> onAnswerLongClick(adapter, parent, view, position));
        loadingLayout.setOnReloadListener(this::onReloadClick);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadQuestionDetail();
            }
        });
        // Starts the first load with the loading page shown.
        onRetry();
    }

    // role 1 is the lecturer
    private boolean isLecturer() {
        return lectureRole == 1;
    }


    private void readIntentExtras() {
        questionId = getIntent().getStringExtra("QUESTION_ID");
        lectureRole = getIntent().getIntExtra("LECTURE_ROLE", 2);
    }

    /**
     * replyToChildPosition is ignored; each submission is posted as a new answer to this question.
     */
    private void onCommentSubmitted(int replyToChildPosition, String content) {
        submitAnswer(content);
    }


    /**
     * Turns the wrapper position, which counts the header, into the answer index, then offers the
     * delete menu only when that answer belongs to the current user.
     */
    private void onAnswerLongClick(RecyclerAdapterWithHF parentAdapter, RecyclerView.Adapter itemHolder, RecyclerView.ViewHolder adapterView, int position) {
        int realIndex = parentAdapter.getRealPosition(position);
        LectureAnswerView answer = answerAdapter.getItem(realIndex);

        if (HailuoUtils.isCurrentUser(activityContext, answer.author.userId)) {
            String[] menus = new String[] { "删除回复" };
            NormalListDialog dialog = DialogUtils.getMenusDialog(activityContext, menus);
            dialog.setOnOperItemClickL((opParent, view, operPosition, id) -> {
                onMenuItemClick(answer, realIndex, dialog, opParent, view, operPosition, id);
            });
        }
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void onMenuItemClick(LectureAnswerView answerView, int position, NormalListDialog dialog, AdapterView<?> parent, View view, int operPosition, long id) {
        // The menu has a single entry, so index 0 means delete; the dialog is dismissed whatever
        // was chosen.
        if (operPosition == 0) {
            removeAnswer(answerView.answerId, position);
        }
        dialog.dismiss();
    }

    /**
     * Serves the first load, pull-to-refresh and the reload button alike.
     */
    private void loadQuestionDetail() {
        getLectureApi().questionDetail(questionId, new RequestInf<GetLectureQADetailResponse>() {

            private void showCommentDialog(View view) {
                if (!commentDialog.isShowing()) {
                    commentDialog.show();
                }
            }


            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(GetLectureQADetailResponse detailResponse) {
                // The input bar opens the dialog only after a load has succeeded, so no answer can
                // be typed before the question is shown.
                flBottomInput.setOnClickListener(this::showCommentDialog);
                ptrFrameLayout.refreshComplete();
                questionIndexTv.setText(String.valueOf(detailResponse.detail.index));
                questionContentTv.setText(detailResponse.detail.content);
                // Replaces the whole list, which drops any answers appended locally since the
                // previous load.
                answerAdapter.setData(detailResponse.detail.answers);
                loadingLayout.setStatus(LoadingLayout.Success);
                // Load-more is switched on and then closed at once, with the hint text when there
                // are no answers and without it otherwise.
                ptrFrameLayout.setLoadMoreEnable(true);
                if (detailResponse.detail.answers.isEmpty()) {
                    ptrFrameLayout.loadMoreCompleteWithHint(false, "暂无回答");
                } else {
                    ptrFrameLayout.loadMoreComplete(false);
                }
            }

            @Override
            public void loadFailed(Throwable error) {
                ptrFrameLayout.refreshComplete();
                // Only a first or retried load, which set Loading, turns into the error page; a
                // failed pull-to-refresh keeps the content already shown.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadQuestionDetail();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_lecture_qa_detail);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        readIntentExtras();
        if (questionId != null) {
            initViews();
        }
    }
}
