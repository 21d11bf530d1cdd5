/*
 * Lets the user pick members to mention for a post, given a PostType and a refKey, and returns
 * them to the caller. onCreate binds the views and builds the adapter and the search pipeline. It
 * then reads the extras and calls onRetry, which shows the loading state and runs refreshMembers
 * for the first page. Typing reruns the query after a 500 ms pause, pull-to-refresh reloads the
 * first page, and reaching the end appends the next page using the current searchText. The
 * complete button appears after the first successful load and finishes with the selection as
 * RESULT_OK.
 */
package la.xinghui.hailuo.ui.post.at;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ChooseAtMembersActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.term_edit_view)
    RoundEditTextView termEditView;
    @BindView(R.id.members_rv)
    RecyclerView membersRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private AtMemberAdapter memberAdapter;
    private RecyclerAdapterWithHF recyclerAdapter;
    private PostApiModel postApiModel;
    /**
     * Starts empty, so the first load is unfiltered. searchMembers overwrites it, and refresh and
     * load-more reuse it so that paging stays within the current search.
     */
    private String searchText = "";
    private PostType postType;
    private String refKey;

    /**
     * getSelectedMembers builds a new list on each call, so the empty check and the extra each
     * scan datas separately. The caller reads the list under "SELECTED_MEMBERS".
     */
    private void submitSelection() {
        if (memberAdapter.getSelectedMembers().isEmpty()) {
            ToastUtils.showToast(activityContext, "请至少选择一个成员");
            return;
        }
        Intent resultData = new Intent();
        resultData.putParcelableArrayListExtra("SELECTED_MEMBERS", memberAdapter.getSelectedMembers());
        setResult(RESULT_OK, resultData);
        finish();
    }

    /**
     * Stores the enum by name because parseIntentExtras rebuilds it with PostType.valueOf. Request
     * code 1100 is the one PostCommentListActivity matches when it reads SELECTED_MEMBERS.
     */
    public static void start(Activity activity, PostType postType, String refKey) {
        Intent intent = new Intent(activity, ChooseAtMembersActivity.class);
        intent.putExtra("POST_TYPE_KEY", postType.name());
        intent.putExtra("REF_KEY", refKey);
        activity.startActivityForResult(intent, 1100);
    }

    private void parseIntentExtras() {
        String postTypeStr = getIntent().getStringExtra("POST_TYPE_KEY");
        // valueOf throws if the extra is missing or matches no constant, so the activity expects
        // to be opened through start.
        postType = PostType.valueOf(postTypeStr);
        refKey = getIntent().getStringExtra("REF_KEY");
    }

    private void setupSearch() {
        DrawableUtils.setTextDrawable(activityContext, termEditView, R.drawable.icon_search_y2);
        // debounce waits until 500 ms pass without new text. switchMap drops a previous query once
        // a newer one starts. onErrorResumeNext turns a failed query into no emission, so the
        // outer stream stays subscribed for later typing. Each request is subscribed on a new
        // thread, and its result is delivered on the main thread.
        RxTextView.textChanges(termEditView).debounce(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(charSequence -> searchMembers(charSequence).subscribeOn(Schedulers.newThread())
                        .onErrorResumeNext(Observable.<PageResponse<AtMember>>empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageResponse<AtMember>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to addDisposable, the same path the request
                        // callbacks below use for theirs.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PageResponse<AtMember> response) {
                        // Replaces the rows instead of appending, since each search starts from
                        // skipCount 0. Load-more is then re-enabled with hasMore taken from this
                        // response.
                        memberAdapter.setData(response.list);
                        ptrFrameLayout.refreshComplete();
                        ptrFrameLayout.setLoadMoreEnable(true);
                        ptrFrameLayout.loadMoreComplete(response.hasMore);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initViews() {
        headerLayout.initTitleStyle();
        headerLayout.initBackAction();
        membersRv.setHasFixedSize(true);
        membersRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter starts with null data, and rows arrive through setData once a load succeeds.
        // Each toggle updates the title count.
        memberAdapter = new AtMemberAdapter(activityContext, null,
                (selectedMembers) -> updateSelectedCount(selectedMembers));
        // The RecyclerView gets this wrapper, not memberAdapter itself.
        recyclerAdapter = new RecyclerAdapterWithHF(memberAdapter);
        membersRv.setAdapter(recyclerAdapter);

        loadingLayout.setOnReloadListener((v) -> onReload(v));
        setupSearch();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(() -> {
            loadMoreMembers();
        });
    }

    /**
     * Runs inside switchMap on the main thread. It records the text for later paging and resets
     * skipCount to 0, as refreshMembers does, before returning the query. It uses postApiModel,
     * which the first refreshMembers creates.
     */
    private Observable<PageResponse<AtMember>> searchMembers(CharSequence filterText) throws Exception {
        searchText = filterText.toString();
        postApiModel.skipCount = 0;
        return postApiModel.listAtMembers(postType, refKey, searchText);
    }

    private void updateSelectedCount(ArrayList<AtMember> selectedMembers) {
        if (selectedMembers.isEmpty()) {
            // With no selection the title is cleared. For example, three selected members give "已选
            // 3 人".
            headerLayout.setTitleText("");
        } else {
            headerLayout.setTitleText(String.format("已选 %d 人", selectedMembers.size()));
        }
    }

    private void onReload(View v) {
        onRetry();
    }

    /**
     * Unlike refreshMembers, it leaves skipCount unchanged and appends rows with addAll. A failure
     * only marks load-more as failed and keeps the rows already shown.
     */
    private void loadMoreMembers() {
        postApiModel.listAtMembers(postType, refKey, searchText, new RequestInf<PageResponse<AtMember>>() {
            @Override
            public void loadSuccess(PageResponse<AtMember> response) {
                memberAdapter.addAll(response.list);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
            }

            @Override
            public void loadFailed(Throwable exception) {
                ptrFrameLayout.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * The model is created lazily here, so the onRetry call from onCreate is what first creates
     * it.
     */
    private void refreshMembers() {
        if (postApiModel == null) {
            postApiModel = new PostApiModel(activityContext);
        }
        postApiModel.skipCount = 0;

        postApiModel.listAtMembers(postType, refKey, searchText, new RequestInf<PageResponse<AtMember>>() {
            @Override
            public void loadSuccess(PageResponse<AtMember> response) {
                // The complete button is set only on success, so nothing can be submitted before a
                // list has loaded.
                headerLayout.setRightText(R.string.complete, (v) -> onCompleteClick(v));
                headerLayout.setRightTextColor(getResources().getColor(R.color.Y20));

                memberAdapter.setData(response.list);
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable exception) {
                ptrFrameLayout.refreshComplete();
                // Shows the error view only during the full-screen load that onRetry starts. A
                // failed pull-to-refresh keeps the current list on screen.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            private void onCompleteClick(View v) {
                submitSelection();
            }
        });
    }

    @Override
    protected void onRetry() {
        // This Loading status is what lets loadFailed switch to the error view.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_at_member);
        ButterKnife.bind(this);
        initViews();
        // postType and refKey are read here, before onRetry sends the first request that uses
        // them.
        parseIntentExtras();
        onRetry();
    }
}
