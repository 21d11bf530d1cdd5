/*
 * Shows one class's detail screen: a header view above a tree of course parts, catalogs and
 * chapters in a recycler list. Data is fetched through CollegeApiModel and reloaded by
 * pull-to-refresh, by the reload button, by three EventBus events and on resume after an exam
 * action. onCreate binds views and registers with EventBus, then builds the header and list, and
 * finally reads the tips flag, which starts the first load when a classId is present. Scrolling
 * fades the header from a gradient to a solid colour and flips its icon style at alpha 0.9. A tips
 * card appears on upward scrolls until the user dismisses it, and the dismissal is stored per
 * user.
 */
package la.xinghui.hailuo.ui.college.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.BoardMsgUpdateEvent;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.event.college.CollegeRateCompletedEvent;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.college.CourseScheduleView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.main.viewholder.CourseCatalogViewHolder;
import la.xinghui.hailuo.ui.college.main.viewholder.CourseChapterViewHolder;
import la.xinghui.hailuo.ui.college.main.viewholder.CoursePartViewHolder;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollColorUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollCallbacks;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeRecyclerAdapter;
import la.xinghui.hailuo.ui.view.tree.TreeAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollegeMainActivity extends BaseActivity implements ObservableScrollCallbacks {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.content_rv)
    ObservableRecyclerView contentRv;
    private TreeRecyclerAdapter treeAdapter;
    private ClassHeaderViewHolder classHeaderViewHolder;
    private String classId;
    private ShareConfigView shareConfig;
    @BindView(R.id.college_tips_view)
    CardView collegeTipsView;
    @BindView(R.id.tips_know_btn)
    TextView tipsKnowBtn;
    /**
     * Inverse of the per-user preference "HIDE_COLLGE_KNOW_TIPS"; it is read once in onCreate and
     * set false on dismiss.
     */
    private boolean showTips;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private CollegeApiModel collegeApiModel;
    /**
     * Set by the chapter exam callback and consumed in onResume, so the reload waits until the
     * screen is visible again.
     */
    private boolean needsRefresh;
    /**
     * True once header alpha exceeds 0.9; it chooses dark or white icons and the status bar mode.
     */
    private boolean isHeaderSolid = false;

    /**
     * Must run after initViews, because classHeaderViewHolder is created there.
     */
    private void initTipsView() {
        classHeaderViewHolder.bindClickListeners();
        tipsKnowBtn.setOnClickListener(this::onTipsKnowClicked);
    }

    private void readTipsVisibility() {
        showTips = !AppPreferences.forCurrentUser(activityContext).getBoolean("HIDE_COLLGE_KNOW_TIPS");
        // Without a classId no request is started here.
        if(classId != null) onRetry();;
    }

    private void initViews() {
        // May be null if the query has no "classId"; the same value goes to the header holder, the
        // API model and the chapter holders.
        classId = queryParams.get("classId");
        StatusBarUtils.setTranslucentStatus(this);
        // isHeaderSolid is still false here, so the status bar starts in the mode matching the
        // transparent white-style header.
        StatusBarUtils.setLightStatusBar(this, isHeaderSolid);
        View headerView = LayoutInflater.from(this).inflate(R.layout.college_detail_header_view, null, false);
        classHeaderViewHolder = new ClassHeaderViewHolder(activityContext, headerView, classId);
        classHeaderViewHolder.initViews();
        headerLayout.applyWhiteStyle()
                .setBackIcon(R.drawable.btn_nav_back_white)
                .setTitleAlpha(0)
                .enableTransparentMode()
                .setImmersive(true)
                .setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
        loadingLayout.setOnReloadListener(this::onReloadClicked);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCollegeDetail();
            }
        });
        contentRv.setScrollViewCallbacks(this);
        // createItemHolder is the factory the tree adapter uses to build rows by view type.
        treeAdapter = new TreeRecyclerAdapter(contentRv, 1, this::createItemHolder);
        contentRv.setLayoutManager(new LinearLayoutManager(activityContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Any exception from laying out children is swallowed, so that layout pass is
                // dropped instead of crashing the activity.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                }
            }
        });
        // The wrapper puts the class header view above the tree rows, so it scrolls away with the
        // list.
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(treeAdapter);
        adapter.addHeader(classHeaderViewHolder.rootView);
        adapter.addEmptyFooter(activityContext, 50);
        contentRv.setAdapter(adapter);
    }

    private void onTipsKnowClicked(View view) {
        // Storing true keeps the card hidden on later launches for this user, since
        // readTipsVisibility negates this value.
        AppPreferences.forCurrentUser(activityContext).putBoolean("HIDE_COLLGE_KNOW_TIPS", true);
        showTips = false;
        AnimUtils.hideBottomViewWithAnim(collegeTipsView);
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private TreeItemHolder createItemHolder(TreeAdapter adapter, ViewGroup parent, int viewType) {
        // Type 0 gives a part row, 1 a catalog row and 2 a chapter row; any other type falls
        // through to null.
        switch (viewType) {
            case 0:
                return new CoursePartViewHolder(adapter, LayoutInflater.from(parent.getContext()).inflate(R.layout.course_part_item_view, parent, false));
            case 1:
                return new CourseCatalogViewHolder(adapter, LayoutInflater.from(parent.getContext()).inflate(R.layout.course_catalog_item_view, parent, false));
            case 2:
                // Chapter rows get the classId and an exam callback that only raises needsRefresh,
                // so the detail reloads on the next onResume rather than at once.
                return new CourseChapterViewHolder(classId, adapter, LayoutInflater.from(parent.getContext()).inflate(R.layout.course_chapter_item_view, parent, false),
                        new CourseChapterViewHolder.ExamClickListener() {
                            @Override
                            public void onExamAction() {
                                // reload the detail on the next resume
                                needsRefresh = true;
                            }
                        });
        }
        return null;
    }

    private void onShareClicked(View view) {
        new CustomShareBoard(this, shareConfig).show();
    }

    private void loadCollegeDetail() {
        // The model is created on first use and kept, holding the classId known at that moment.
        if (collegeApiModel == null) {
            collegeApiModel = new CollegeApiModel(activityContext, classId);
        }
        // The current tree data is passed along with the request.
        collegeApiModel.getCollegeDetail(treeAdapter.getData(), new RequestInf<GetCollegeDetailResponse>() {
            @Override
            public void loadSuccess(GetCollegeDetailResponse rsp) {
                // The share icon reads shareConfig only when tapped, so rebuilding the actions
                // before storing it is harmless.
                updateHeaderActions();
                shareConfig = rsp.shareConfig;
                bindCollegeDetail(rsp);
                // success
                loadingLayout.setStatus(LoadingLayout.Success);
                // Ends the pull-to-refresh spinner; loadFailed does the same, so a pull never
                // stays spinning.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Hands the request's Disposable to the base activity's addDisposable.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrameLayout.refreshComplete();
                // still loading: show the error state
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    // Only a load started from the Loading state shows the error page; when a pull
                    // or event reload fails after content is shown (status Success), the old list
                    // stays.
                    loadingLayout.setStatus(LoadingLayout.Error);
                    // Code UNKNOWN keeps the layout's default error text. Other response errors show
                    // the server message.
                    if (e instanceof ExceptionHandler.ResponeThrowable) {
                        ExceptionHandler.ResponeThrowable errResponse = (ExceptionHandler.ResponeThrowable) e;
                        if (errResponse.code != ExceptionHandler.UNKNOWN) {
                            loadingLayout.setErrorText(errResponse.message);
                        }
                    }
                }
            }

        });
    }

    private void updateHeaderActions() {
        // Removing first keeps a single share action; the icon is dark when the header is solid
        // and white otherwise.
        headerLayout.removeRightActions();
        headerLayout.addRightAction(new IntActionItem(isHeaderSolid ? R.drawable.btn_nav_share : R.drawable.btn_nav_share_white,
                this::onShareClicked), -1, PixelUtils.dp2px(10));

    }

    private void setSchedule(CourseScheduleView scheduleView) {
        // Replaces the whole tree with the schedule's nodes.
        treeAdapter.setData(scheduleView.nodes);
    }

    private void bindCollegeDetail(GetCollegeDetailResponse rsp) {
        resetDetailState();
        classHeaderViewHolder.bindDetail(rsp);
        setSchedule(rsp.detail.schedule);
    }

    private void resetDetailState() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Alpha is scrollY over 120dp, capped at 1: scrolling 60dp gives 0.5, and 120dp or more
        // gives 1.
        int headerHeight = PixelUtils.dp2px(120);
        int colorNormal = getResources().getColor(R.color.app_header_bg_color);
        float alpha = Math.min(1, (float) scrollY / headerHeight);
        // At the top the gradient drawable is restored instead of a colour with zero alpha.
        if (scrollY <= 0) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
            headerLayout.setTitleAlpha(0);
        } else {
            headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(alpha, colorNormal));
            // Below 0.2 the title stays hidden; at 12dp, alpha 0.1 gives title alpha 0, while at
            // 60dp the title shows at 0.5.
            if(alpha < 0.2) {
                headerLayout.setTitleAlpha(0);
            } else {
                headerLayout.setTitleAlpha(alpha);

            }
        }

        /**
         * 仅在透明度大于0.9的时候才切换
         */
        if (alpha > 0.9) {
            // The flag makes the style switch happen once per crossing of 0.9, not on every scroll
            // event.
            if (!isHeaderSolid) {
                isHeaderSolid = true;
                StatusBarUtils.setLightStatusBar(this, true);
                headerLayout.applyDarkStyle()
                        .setBackIcon(R.drawable.btn_nav_back);
                updateHeaderActions();
            }
        } else {
            if (isHeaderSolid) {
                isHeaderSolid = false;
                StatusBarUtils.setLightStatusBar(this, false);
                headerLayout.applyWhiteStyle()
                        .setBackIcon(R.drawable.btn_nav_back_white);
                updateHeaderActions();
            }
        }
    }

    @Override
    public void onDragStarted() {

    }

    /**
     * Setting Loading first is what lets loadFailed show the error page; this path serves the
     * first load and the reload button.
     */
    @Override
    protected void onRetry() {
        // loading
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadCollegeDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_detail);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy; the three onEvent handlers each
        // reload the detail.
        EventBus.getDefault().register(this);
        initViews();
        initTipsView();
        // Must come last: it may call onRetry, which needs treeAdapter, loadingLayout and the
        // header built in initViews.
        readTipsVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CollegeMainRefreshDataEvent event) {
        loadCollegeDetail();
    }


    @Override
    protected void onResume() {
        // Paired with stopMarquee in onStop.
        classHeaderViewHolder.startMarquee();
        super.onResume();
        if(needsRefresh) {
            loadCollegeDetail();
            // Cleared after the load starts, so several exam actions before one resume cause a
            // single reload.
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        classHeaderViewHolder.stopMarquee();
    }

    @Override
    public void onScrollDirectionChanged(ScrollState scrollState) {
        // The card is shown only while not dismissed, on an upward direction change, and only when
        // not already visible; nothing here hides it on downward scrolls.
        if (showTips) {
            if (scrollState == ScrollState.UP) {
                if (collegeTipsView.getVisibility() != View.VISIBLE) {
                    AnimUtils.showBottomViewWithAnim(collegeTipsView);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(BoardMsgUpdateEvent boardMsgUpdateEvent) {
        loadCollegeDetail();
    }

    @Subscribe
    public void onEvent(CollegeRateCompletedEvent event) {
        loadCollegeDetail();
    }
}
