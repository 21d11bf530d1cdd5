/*
 * Lets the user pick one member of a lecture and promote that member to teacher. The lecture id
 * comes in through the intent from launch, and the list is only built when that id is present.
 * Three paths fill the list through one lazily created ALectureApiModel and share its skipCount:
 * refresh (first load, pull-to-refresh, retry and the Enter key), loadMore for further rows, and a
 * debounced text watcher that searches as the user types. Tapping a member who is neither teacher
 * nor pre-teacher opens a confirm dialog, and confirming sends setToTeacher with a
 * SetTeacherResultCallback.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class SetTeacherActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.search_m_view)
    RoundEditTextView searchMView;
    /**
     * Package-private rather than private because SetTeacherResultCallback reaches it through
     * activity.adapter to replace the promoted row.
     */
    SetTeacherItemAdapter adapter;

    private RecyclerAdapterWithHF hfAdapter;
    private String lectureId;
    /**
     * Current search text, shared by refresh, loadMore and the typing watcher; starting as the
     * empty string makes an empty first load show the no-signups text rather than the no-match
     * text.
     */
    private String keyword = "";

    private ALectureApiModel apiModel;

    /**
     * Created on first use and then reused, so the skipCount that refresh and the search reset is
     * the same field that loadMore's request runs with.
     */
    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(this.activityContext);
        }
        return apiModel;
    }

    /**
     * The extra key must match the one onCreate reads back, or the activity gets a null id and
     * stays inert.
     */
    public static void launch(Context context, String lectureId) {
        Intent intent = new Intent(context, SetTeacherActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    @Override
    protected void onRetry() {
        // Switching to Loading first matters: the failure handlers only show Error while the
        // status is still Loading, so a retry that fails is reported as an error again.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_teacher);
        ButterKnife.bind(this);
        this.setupHeader(headerLayout);

        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // Without a lecture id no view is wired and no request is made.
        if (lectureId != null) {
            initViews();
        }
    }

    private void onItemClicked(int positon) {
        RTCMemberView item = adapter.getItem(positon);
        // Members who are already teacher or pre-teacher are ignored; the position travels on to
        // the callback so the same row can be replaced after success.
        if (!item.isPreTeacher() && !item.isTeacher()) {
            showConfirmDialog(item, positon);
        }
    }

    private void initViews() {
        headerLayout.setTitle("添加讲师");
        headerLayout.showBackButton();

        dataRv.setLayoutManager(new LinearLayoutManager(this.activityContext));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext).marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.divider_line_height).colorResId(R.color.app_divider_color)

                .build());
        // Starts with no data; rows arrive later through setData or addAll, and the RecyclerView
        // gets the header/footer wrapper rather than this adapter.
        adapter = new SetTeacherItemAdapter(this.activityContext, null);
        adapter.setOnItemClickListener((adapter, holder, position) -> onAdapterItemClick(adapter, holder, position));
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        dataRv.setAdapter(hfAdapter);
        loadingLayout.setEmptyImageVisible(true).setEmptyTextSize(15);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SetTeacherActivity.this.refresh();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(() -> SetTeacherActivity.this.loadMore());

        searchMView.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        // Both the Enter key and the typing watcher start searches, so pressing Enter can repeat a
        // query the watcher has already sent.
        setupSearch();
        // onRetry also serves as the first load: it shows the loading state and calls refresh.
        onRetry();
    }

    private void setupSearch() {
        // skip the initial value, debounce typing, then search on the typed text
        this.addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchMView)
                .skip(1L)
                .debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(sequence -> {
                    // keyword and skipCount are set before the request so a later loadMore
                    // continues with this query; switchMap drops the reply of an older query once
                    // newer text arrives, so a slow reply cannot overwrite fresher results.
                    keyword = sequence.toString();
                    this.getApiModel().skipCount = 0;
                    return getApiModel().searchMembers(lectureId, keyword, true).subscribeOn(Schedulers.io());
                })
                .compose(RxUtils.io_main())
                .doOnError(e -> {
                    // Runs on each failure just before retry resubscribes; retry keeps the text
                    // watcher alive after a failed request, so the UI update for the failure has
                    // to happen here.
                    ptrFrameLayout.refreshComplete();
                    if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                })
                .retry()
                .subscribe(response -> {
                    ptrFrameLayout.refreshComplete();
                    // An empty result leaves the adapter data unchanged and switches to the empty
                    // state; a non-empty one replaces the rows, enables load more and reports
                    // whether hasMore rows remain.
                    if (response.toChooseMemberData(response.list).isEmpty()) {
                        if (TextUtils.isEmpty(keyword)) {
                            loadingLayout.setEmptyText("暂无已报名用户");
                        } else {
                            loadingLayout.setEmptyText("没有相关用户");
                        }
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    } else {
                        adapter.setData(response.list);
                        loadingLayout.setStatus(LoadingLayout.Success);
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.loadMoreComplete(response.hasMore);
                    }
                }, e -> {
                    ptrFrameLayout.refreshComplete();
                    if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                }));
    }

    private void onAdapterItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        onItemClicked(position);
    }

    /**
     * Acts only on the release of Enter, so one key press starts one search; returning true
     * consumes it, while other keys fall through to default handling.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            search(searchMView.getText().toString());
            return true;
        }
        return false;
    }

    private void confirmSetTeacher(NormalDialog dialog, RTCMemberView view, int position) {
        // The dialog is closed before the request starts; on success the callback updates the row
        // and finishes the activity.
        dialog.superDismiss();
        getApiModel().setToTeacher(lectureId, view.userId, new SetTeacherResultCallback(SetTeacherActivity.this, view, position));
    }

    private void loadMore() {
        // Runs with whatever skipCount earlier calls left and appends to the current rows instead
        // of replacing them.
        this.getApiModel().listMembers(lectureId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse response) {
                adapter.addAll(response.list);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                SetTeacherActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                // Error is only shown if nothing has loaded yet; otherwise the existing rows stay
                // and only the footer reports the failure.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrameLayout.loadMoreFail();
            }
        });
    }

    private void refresh() {
        // Resetting skipCount is the only difference from loadMore's request, which is what makes
        // this call start over instead of continuing.
        this.getApiModel().skipCount = 0;
        this.getApiModel().listMembers(lectureId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse response) {
                ptrFrameLayout.refreshComplete();
                if (response.list.isEmpty()) {
                    // Example: with keyword "" an empty reply shows the no-signups text; after
                    // searching "li" the same empty reply shows the no-match text.
                    if (TextUtils.isEmpty(keyword)) {
                        loadingLayout.setEmptyText("暂无已报名用户");
                    } else {
                        loadingLayout.setEmptyText("没有相关用户");
                    }
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    adapter.setData(response.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.loadMoreComplete(response.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                SetTeacherActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                ptrFrameLayout.refreshComplete();
                // A failed pull-to-refresh over a loaded list keeps the list on screen; only a
                // first load still in Loading turns into Error.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void search(String keyword) {
        // Stored on the field so loadMore and later refreshes keep filtering by this term.
        this.keyword = keyword;
        refresh();
    }

    private void showConfirmDialog(RTCMemberView view, int position) {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, "讲师确认",
                "确认将其设置为讲师？讲师可上传和管理课件，并在直播时，被设置为主讲人。");
        // The first button only dismisses; the second goes on through confirmSetTeacher, which
        // dismisses and sends the request.
        dialog.setOnBtnClickL(() -> {
            dialog.superDismiss();

        }, () -> {
            confirmSetTeacher(dialog, view, position);
        });
    }
}
