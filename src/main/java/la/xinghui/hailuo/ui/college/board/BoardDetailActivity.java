/*
 * Shows a class message board: a list of posts below a header view with the class name, a flipping
 * event ticker and member avatars, plus pull-to-refresh, load-more paging and a floating button
 * for writing a post. onCreate binds views, registers with EventBus and builds the header and
 * list, then reads classId and, if present, starts the first load through onRetry. A successful
 * refresh fills the header, replaces the list, marks the loading layout as success and animates
 * the comment button, while load-more appends pages. EventBus events from other screens insert,
 * remove or update posts in the shared postAdapter, and scroll position drives the header colour,
 * title alpha and status bar style.
 */
package la.xinghui.hailuo.ui.college.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.college.BoardMsgHeaderBinding;
import la.xinghui.hailuo.entity.event.post.CommentNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostLikeNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.MemberAvatarItemAdapter;
import la.xinghui.hailuo.ui.college.MsgBoardAdapter;
import la.xinghui.hailuo.ui.post.AddTopicPostActivity;
import la.xinghui.hailuo.ui.post.topic.PostListItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollColorUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives scroll callbacks from its own list, because initRecyclerView passes this to
 * setScrollCallbacks.
 */
public class BoardDetailActivity extends BaseActivity implements ObservableScrollCallbacks {
    @BindView(R.id.board_content_rv)
    ObservableRecyclerView boardContentRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.comment_edit_btn)
    View commentEditBtn;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.comment_edit_icon)
    ImageView commentEditIcon;
    @BindView(R.id.comment_edit_label)
    TextView commentEditLabel;


    /**
     * Read from the query params. When it is null no request is sent at start-up and the
     * member-list click does nothing.
     */
    private String classId;

    private LinearLayoutManager layoutManager;
    private BoardMsgHeaderBinding headerBinding;
    /**
     * Wraps postAdapter so header views come before posts; a post's list position is its data
     * index plus getHeadSize().
     */
    private RecyclerAdapterWithHF adapterWithHeader;

    private PostListItemAdapter postAdapter;

    /**
     * Created lazily with the classId current at first use, then reused by both refresh and
     * load-more.
     */
    private CollegeApiModel collegeApiModel;
    private PostApiModel postApiModel;

    /**
     * Records whether the dark status bar and header style are applied, so onScrolled switches
     * styles only when alpha crosses 0.9 and not on every scroll event.
     */
    private boolean statusBarDark = false;

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activityContext);
        boardContentRv.setLayoutManager(layoutManager);

        // Starts without data; setDatas after the first refresh fills it.
        postAdapter = new PostListItemAdapter(activityContext, null);
        postAdapter.setLikeListener(this::likePost);

        adapterWithHeader = new RecyclerAdapterWithHF(postAdapter);
        boardContentRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(activityContext)
                .sizeProvider(this::getDividerSize)
                .colorResId(R.color.Y18).build());
        boardContentRv.setAdapter(adapterWithHeader);
        boardContentRv.setScrollCallbacks(this);
    }

    /**
     * Alpha is scrollY divided by 120dp, capped at 1. For example, 60dp of scroll gives alpha 0.5,
     * so the header is half opaque and the title is at half alpha. Under 24dp (alpha 0.2) the
     * title stays hidden, and at zero or negative scroll the gradient background returns.
     */
    @Override
    public void onScrolled(int scrollY, boolean firstScroll, boolean dragging) {
        int headerHeight = PixelUtils.dp2px(120);
        int headerBaseColor = getResources().getColor(R.color.app_header_bg_color);
        float alpha = Math.min(1, (float) scrollY / headerHeight);
        if (scrollY <= 0) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
            headerLayout.setTitleAlpha(0);
        } else {
            headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(alpha, headerBaseColor));
            if (alpha < 0.2) {
                headerLayout.setTitleAlpha(0);
            } else {
                headerLayout.setTitleAlpha(alpha);
            }
        }
        // Past 108dp of scroll (alpha 0.9) the status bar text and header switch to dark with a
        // dark back icon; below that they revert to the light style set in initViews.
        if (alpha > 0.9) {
            if (!statusBarDark) {
                statusBarDark = true;
                StatusBarUtils.setDarkMode(this, true);
                headerLayout.setDarkStyle();
                headerLayout.setLeftIcon(R.drawable.btn_nav_back);
            }
        } else {
            if (statusBarDark) {
                statusBarDark = false;
                StatusBarUtils.setDarkMode(this, false);
                headerLayout.setLightStyle();
                headerLayout.setLeftIcon(R.drawable.btn_nav_back_white);
            }
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }

    /**
     * Position 0 and the position equal to the post count get no divider, and every other position
     * gets 5dp. For example, with 3 posts, positions 0 and 3 get 0 while 1 and 2 get 5dp.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (position == postAdapter.getItemCount() || position == 0) {
            return 0;
        }
        return PixelUtils.dp2px(5);
    }


    /**
     * Must run after initViews, since onRetry uses the loading layout, adapters and header binding
     * set up there.
     */
    private void readIntentArgs() {
        classId = queryParams.get("classId");
        if (null != classId) {
            onRetry();
        }
    }

    /**
     * The header starts in the same state onScrolled uses at zero scroll: light style, white back
     * icon, hidden title and gradient background.
     */
    private void initViews() {
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setDarkMode(this, statusBarDark);

        headerLayout.setTitleText("班级留言板");
        headerLayout.setLightStyle();
        headerLayout.setLeftIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitleAlpha(0);
        headerLayout.showLeftBackButton();
        headerLayout.setFitStatusBar(true);
        headerLayout.setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));


        // Inflated without a parent; it joins the list only when a successful refresh passes its
        // root to addHeader.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.msg_board_header_view, null, false);
        headerBinding.avatarRv.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        // The negative offset makes neighbouring avatars overlap by 5dp.
        headerBinding.avatarRv.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(5)));

        DrawableUtils.setRightDrawable(activityContext, headerBinding.moreMembersTv, R.drawable.icon_go_to_y3);

        loadingLayout.setOnReloadListener(this::onReloadClick);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshBoardData();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMoreMessages);

        initRecyclerView();

        // Opens the member-list URL formatted with classId, only when classId is set.
        headerBinding.membersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != classId) {
                    SysUtils.sendUrlIntent(activityContext, String.format(AppConstants.WebUrls.collegeMemberListUrl, classId));
                }
            }
        });
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * Called on each frame of the 140dp to 44dp width animation; writes the animated int as the
     * button width and requests a new layout so it takes effect.
     */
    private void updateEditBtnWidth(ValueAnimator animation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) commentEditBtn.getLayoutParams();
        lp.width = ((Integer) animation.getAnimatedValue());
        commentEditBtn.requestLayout();
    }

    /**
     * Tags the toolbar with the College type and this classId, the same values the
     * TopicPostUpdateEvent handler checks before touching the list.
     */
    private void openPostEditor(PostToolbarView toolbar, View v) {
        toolbar.postType = PostType.College;
        toolbar.refKey = classId;
        AddTopicPostActivity.start(activityContext, toolbar);
    }

    /**
     * Only likes and never unlikes; an already-liked post is ignored. After the request succeeds,
     * the count goes up by one locally and the post is marked liked.
     */
    private void likePost(PostListView post) {
        if (post.isLike) {
            return;
        }
        if (null == postApiModel) {
            postApiModel = new PostApiModel(activityContext);
        }
        postApiModel.likePost(post.postId, new LoadingRequestCallback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                super.loadSuccess(data);
                post.setLikeNum(post.getLikeNum() + 1);
                post.setLike(true);
            }
        });
    }

    /**
     * The first call creates the flipper adapter and later calls refresh it. Flipping starts only
     * when there is at least one event.
     */
    private void showBoardEvents(List<MsgBoardItemView> events) {
        if (null == headerBinding.eventFlipper.getAdapter()) {
            headerBinding.eventFlipper.setAdapter(new MsgBoardAdapter(activityContext, events, true));
        } else {
            headerBinding.eventFlipper.getAdapter().refreshData(events);
        }
        if (!events.isEmpty()) {
            headerBinding.eventFlipper.startFlipping();
        }
    }

    /**
     * Passing true asks for the next page. hasMore tells the frame whether to keep offering
     * load-more, and a failure only resets the load-more footer.
     */
    private void loadMoreMessages() {
        if (null == collegeApiModel) {
            collegeApiModel = new CollegeApiModel(activityContext, classId);
        }
        collegeApiModel.listBoardMsgs(true, new RequestInf<GetMsgBoardResponse>() {
            @Override
            public void loadSuccess(GetMsgBoardResponse data) {
                ptrFrame.loadMoreComplete(data.hasMore);
                postAdapter.addDatas(data.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    /**
     * Passing false asks for the first page. On success, refreshing ends, load-more is re-enabled
     * with the new hasMore, and the header, list and comment button are filled from the response
     * in that order. On failure, the loading layout shows its error state.
     */
    private void refreshBoardData() {
        if (null == collegeApiModel) {
            collegeApiModel = new CollegeApiModel(activityContext, classId);
        }
        collegeApiModel.listBoardMsgs(false, new RequestInf<GetMsgBoardResponse>() {
            @Override
            public void loadSuccess(GetMsgBoardResponse data) {
                ptrFrame.refreshComplete();
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(data.hasMore);
                headerBinding.setDetail(data.detail);
                headerBinding.classNameTv.setText(data.detail.className);
                showBoardEvents(data.detail.events);
                // A new avatar adapter is built on every refresh, with 28dp avatars.
                headerBinding.avatarRv.setAdapter(new MemberAvatarItemAdapter(activityContext, data.detail.avatars, PixelUtils.dp2px(28)));

                adapterWithHeader.addHeader(headerBinding.getRoot());

                setListData(data);
                // content shown
                loadingLayout.setStatus(LoadingLayout.Success);
                showCommentButton(data.toolbar);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.refreshComplete();
                // error state
                loadingLayout.setStatus(LoadingLayout.Error);
                // A specific error message replaces the default text only for response errors
                // whose code is not UNKNOWN.
                if (t instanceof ExceptionHandler.ResponeThrowable) {
                    final ExceptionHandler.ResponeThrowable error = (ExceptionHandler.ResponeThrowable) t;
                    if (error.code != ExceptionHandler.UNKNOWN) {
                        loadingLayout.setErrorText(error.message);
                    }
                }
            }
        });
    }

    /**
     * The animation runs only while the label is visible. Its fade ends by setting the label to
     * GONE, so later refreshes skip the animation and only rebind the click.
     */
    private void showCommentButton(PostToolbarView tool) {
        commentEditBtn.setVisibility(View.VISIBLE);
        if (commentEditLabel.getVisibility() == View.VISIBLE) {
            // Shrink the button to an icon, fade out its label and move it aside
            int translateX = (ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(44)) / 2 - PixelUtils.dp2px(15);
            AnimatorSet set = new AnimatorSet();
            // After a 350ms delay, the 1s move, the 300ms label fade and the 1s width shrink all
            // start together.
            set.setStartDelay(350);
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(commentEditBtn, "translationX", translateX).setDuration(1000);
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(commentEditLabel, "alpha", 0.0F).setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animator) {
                    commentEditLabel.setVisibility(View.GONE);
                }
            });

            ValueAnimator animator = ValueAnimator.ofInt(PixelUtils.dp2px(140), PixelUtils.dp2px(44)).setDuration(1000);
            animator.addUpdateListener(this::updateEditBtnWidth);
            set.playTogether(translateAnimator, hideAnimator, animator);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.start();
        }
        // Rebound on every refresh so the editor opens with the latest toolbar from the response.
        commentEditBtn.setOnClickListener(v -> openPostEditor(tool, v));
    }

    private void setListData(GetMsgBoardResponse data) {
        // Replaces every post with the first page; load-more appends instead.
        postAdapter.setDatas(data.list);
    }

    /**
     * Serves both the first load and the reload button: the loading state shows until
     * refreshBoardData reports success or error.
     */
    @Override
    protected void onRetry() {
        // loading state
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshBoardData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, which uses the bound views. EventBus
        // registers before the first load, and readIntentArgs runs last because it may start a
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_board_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        readIntentArgs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering events to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TopicPostUpdateEvent event) {
        if (event.postType != PostType.College) {
            return;
        }
        if (null == classId || !classId.equals(event.refKey)) {
            return;
        }
        if (event.isNewAdded) {
            if (null == postAdapter) return;
            // new post goes right after the pinned ones
            int pos = 0;
            for (PostListView item : postAdapter.getDatas()) {
                if (item.isTop) {
                    pos++;
                }
            }
            postAdapter.addItem(pos, event.detailView);
            boardContentRv.scrollToPosition(pos + adapterWithHeader.getHeadSize());
        } else {
            if (null != event.detailView) {
                if (null == postAdapter) return;
                for (int idx = 0; idx < postAdapter.getItemCount(); ++idx) {
                    if (event.detailView.postId.equals(postAdapter.getItem(idx).postId)) {
                        postAdapter.removeItem(idx);
                        break;
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // The header binding is inflated in onCreate, so it exists here; the ticker stops in
        // onStop and resumes when the screen returns.
        headerBinding.eventFlipper.startFlipping();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        headerBinding.eventFlipper.stopFlipping();
    }

    @Subscribe
    public void onEvent(PostLikeNumChangeEvent event) {
        if (null == event.postId) {
            return;
        }
        if (null == postAdapter) return;

        for (int i = 0; i < postAdapter.getItemCount(); ++i) {
            if (null != event.postId && event.postId.equals(postAdapter.getItem(i).postId)) {
                postAdapter.getItem(i).setLikeNum(event.likeNum);
                postAdapter.getItem(i).setLike(true);
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(CommentNumChangeEvent event) {
        if (null == event.postId) {
            return;
        }
        if (null == postAdapter) return;

        for (int i = 0; i < postAdapter.getItemCount(); ++i) {
            if (null != event.postId && event.postId.equals(postAdapter.getItem(i).postId)) {
                postAdapter.getItem(i).setCommentNum(event.commentNum);
                break;
            }
        }
    }
}
