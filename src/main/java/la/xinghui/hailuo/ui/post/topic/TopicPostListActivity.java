/*
 * Shows one topic: a header with its icon, name, text and either images or a vote, above a
 * pull-to-refresh, load-more list of the topic's posts. The topicId from the query params is given
 * to PostApiModel. loadTopicDetail fills the header, the list, the share button and the post
 * button, and loadMorePosts appends further pages. The header is attached to a
 * RecyclerAdapterWithHF that wraps the post adapter, so recycler positions include the header.
 * EventBus handlers keep rows in step with likes, comment counts and posts changed elsewhere, and
 * a vote cast in the header is submitted and redrawn here.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.databinding.post.TopicListHeaderBinding;
import la.xinghui.hailuo.entity.event.post.CommentNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostLikeNumChangeEvent;
import la.xinghui.hailuo.entity.event.post.PostListViewChangedEvent;
import la.xinghui.hailuo.entity.event.post.TopicPostUpdateEvent;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.response.post.topic.GetTopicDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostContentType;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostToolbarView;
import la.xinghui.hailuo.entity.ui.post.PostType;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;
import la.xinghui.hailuo.entity.ui.post.topic.TopicDetailView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.post.AddTopicPostActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicPostListActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.topic_post_rv)
    RecyclerView topicPostRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.comment_edit_icon)
    ImageView commentEditIcon;
    @BindView(R.id.comment_edit_label)
    TextView commentEditLabel;
    @BindView(R.id.post_edit_btn)
    RoundConstrainLayout postEditBtn;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private LinearLayoutManager layoutManager;
    private PostListItemAdapter postAdapter;
    private TopicListHeaderBinding headerBinding;
    private RecyclerAdapterWithHF headerAdapter;

    private String topicId;
    private PostApiModel apiModel;
    /**
     * Never reassigned in this class, so every load-more request asks for sort type 0.
     */
    private int sortType = 0;


    /**
     * An already-liked post returns at once, so a second tap sends no request. On success the
     * count is bumped locally, for example likeNum 4 becomes 5, and isLike is set so later taps
     * stop at the first check.
     */
    private void onLikeClick(final PostListView item) {
        if (item.isLike) {
            return;
        }
        apiModel.likePost(item.postId, new LoadingRequestCallback<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody result) {
                super.loadSuccess(result);
                item.setLikeNum(item.getLikeNum() + 1);
                item.setLike(true);
            }
        });
    }

    private void onShareClick(ShareConfigView shareConfigView, View v) {
        new CustomShareBoard(this, shareConfigView)
                .show();
    }

    /**
     * Whatever the vote view reports, the vote is always cast on the topic's main post.
     */
    private void onVoteAction(TopicDetailView topicDetailView, List<Integer> optionIds) {
        submitVote(optionIds, topicDetailView.mainPost);
    }

    /**
     * Runs on each frame of the width animator in setupToolbar; requestLayout makes the changed
     * width take effect.
     */
    private void updatePostEditWidth(ValueAnimator animator) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) postEditBtn.getLayoutParams();
        lp.width = (int) animator.getAnimatedValue();
        postEditBtn.requestLayout();
    }

    /**
     * Tags the toolbar data with PostType.Topic and this topicId, the same two fields
     * onEvent(TopicPostUpdateEvent) checks before it changes the list.
     */
    private void onPostEditClick(PostToolbarView toolbarView, View v) {
        toolbarView.postType = PostType.Topic;
        toolbarView.refKey = topicId;
        AddTopicPostActivity.start(activityContext, toolbarView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_topic);
        // The order matters: views are bound after setContentView, and initData runs before
        // initViews because initViews ends with onRetry, which uses apiModel.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below run only
        // between the two.
        EventBus.getDefault().register(this);
        initData();
        initHeader();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // topicId is expected to be present, because onEvent(TopicPostUpdateEvent) calls equals on
        // it.
        topicId = queryParams.get("topicId");
        apiModel = new PostApiModel(activityContext, topicId);
    }

    private void initHeader() {
        headerLayout.setupDefaultStyle();
        headerLayout.showBackButton();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(activityContext);
        topicPostRv.setLayoutManager(layoutManager);
        topicPostRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext)
                .sizeProvider(this::getDividerSize)
                .colorResId(R.color.Y18)
                .build());
        // Starts with no data, and rows arrive from loadTopicDetail. The wrapper adds header
        // support, so a recycler position is the post index plus the header count.
        postAdapter = new PostListItemAdapter(activityContext, null);
        postAdapter.setLikeListener(this::onLikeClick);
        headerAdapter = new RecyclerAdapterWithHF(postAdapter);
        topicPostRv.setAdapter(headerAdapter);
        // Inflated with no parent; bindTopicDetail attaches its root to the wrapper adapter as a
        // header.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activityContext), R.layout.common_topic_header, null, false);

        // A pull-to-refresh reloads the whole topic detail and first page, not only the posts.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTopicDetail();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(() -> loadMorePosts());
        loadingLayout.setOnReloadListener(this::onReload);
        // First load: it sets the Loading status, which the failure path of loadTopicDetail checks
        // before it shows the error view.
        onRetry();
    }

    /**
     * Returns 0 for position 0 and for the position equal to the post count, and 5dp otherwise.
     * With one header and 3 posts, positions 0 (the header) and 3 (the last post) get no divider,
     * while 1 and 2 get 5dp.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (position == postAdapter.getItemCount() || position == 0) {
            return 0;
        }
        return PixelUtils.dp2px(5f);
    }

    private void onReload(View v) {
        onRetry();
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadTopicDetail();
    }

    /**
     * Success replaces the list rather than appending. Load-more is enabled only after this first
     * success, and hasMore tells the footer whether another page exists.
     */
    private void loadTopicDetail() {
        apiModel.getTopicDetail(new RequestInf<GetTopicDetailResponse>() {
            @Override
            public void loadSuccess(GetTopicDetailResponse result) {
                bindTopicDetail(result.detail);
                postAdapter.setDatas(result.list);
                ptrFrameLayout.refreshComplete();
                ptrFrameLayout.setLoadMoreEnable(true);
                ptrFrameLayout.loadMoreComplete(result.hasMore);
                loadingLayout.setStatus(LoadingLayout.Success);
                setupToolbar(result.toolbar);
            }

            @Override
            public void addDispose(Disposable disposable) {
                TopicPostListActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrameLayout.refreshComplete();
                // Only the first load or a retry leaves the status at Loading, so a failed
                // pull-to-refresh keeps the shown content instead of switching to the error view.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void loadMorePosts() {
        // No page cursor is passed from here. On success the page is appended to the adapter, and
        // on failure the footer reports a load-more failure.
        apiModel.listMorePost(sortType, new RequestInf<PageResponse<PostListView>>() {
            @Override
            public void loadSuccess(PageResponse<PostListView> result) {
                postAdapter.addDatas(result.list);
                ptrFrameLayout.loadMoreComplete(result.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                TopicPostListActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrameLayout.loadMoreFail();
            }
        });
    }


    private void setupShareButton(final ShareConfigView shareConfigView) {
        // Clears the right actions first so repeated detail loads don't stack share buttons; a
        // null share config leaves the header with none.
        headerLayout.removeAllRightActions();
        if (shareConfigView != null) {
            headerLayout.addRightAction(new IntActionItem(R.drawable.btn_nav_share, v -> onShareClick(shareConfigView, v)),
                    -1, PixelUtils.dp2px(10));
        }
    }

    /**
     * Besides name, icon and text, this sets which header content shows. An image post shows the
     * nine-image grid and hides the vote view. A vote post hides the images and wires votes to
     * onVoteAction. Anything else, including null content, hides both.
     */
    private void bindTopicDetail(final TopicDetailView detailView) {
        setupShareButton(detailView.shareConfig);
        bindContent(detailView);
        headerBinding.iconImage.setImageURI(YJFile.getUrl(detailView.icon));
        headerBinding.nameText.setText(detailView.name);
        headerBinding.descText.setText(getString(R.string.new_topic_desc_tmp, detailView.timelineNum));
        PostContentView contentView = detailView.mainPost.content;
        if (contentView != null && contentView.type == PostContentType.Image) {
            BindingAdapters.bindNineImages(headerBinding.imagesView, contentView.image.images);
            headerBinding.voteView.setVisibility(View.GONE);
        } else if (contentView != null && contentView.type == PostContentType.Vote) {
            headerBinding.imagesView.setVisibility(View.GONE);
            headerBinding.voteView.setVisibility(View.VISIBLE);
            headerBinding.voteView.setVoteData(detailView.mainPost.content.vote);
            headerBinding.voteView.setOnVoteActionListener(optionIds -> onVoteAction(detailView, optionIds));
        } else {
            headerBinding.voteView.setVisibility(View.GONE);
            headerBinding.imagesView.setVisibility(View.GONE);
        }
        headerAdapter.addHeader(headerBinding.getRoot());

    }

    private void setupToolbar(final PostToolbarView toolbarView) {
        postEditBtn.setVisibility(View.VISIBLE);
        // The collapse animation runs only while the label is visible. Its fade ends by setting
        // the label GONE, so later calls only show the button and reset its click listener.
        if (commentEditLabel.getVisibility() == View.VISIBLE) {
            // For example, a 1080 px screen at density 3 gives width = 1080 - 132 = 948 and transX
            // = 474 - 45 = 429 px.
            int width = ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(44);
            int transX = width / 2 - PixelUtils.dp2px(15);

            AnimatorSet animatorSet = new AnimatorSet();
            //startDelay
            animatorSet.setStartDelay(350);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(postEditBtn, "translationX", transX).setDuration(1000);
            ObjectAnimator cellAlpha = ObjectAnimator.ofFloat(commentEditLabel, "alpha", 0).setDuration(300);
            cellAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    commentEditLabel.setVisibility(View.GONE);
                }
            });

            // Shrinks the button from 140dp to 44dp over the same 1000 ms as the slide, while the
            // label fades out in 300 ms; all three start 350 ms after start().
            ValueAnimator va = ValueAnimator.ofInt(PixelUtils.dp2px(140), PixelUtils.dp2px(44)).setDuration(1000);
            va.addUpdateListener(animation -> updatePostEditWidth(animation));

            animatorSet.playTogether(objectAnimator, cellAlpha, va);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }

        postEditBtn.setOnClickListener(v -> onPostEditClick(toolbarView, v));
    }

    /**
     * Removes the 3-line cap set by bindContent and hides the button; nothing here collapses the
     * text again.
     */
    private void onExpandClick(View v) {
        headerBinding.contentText.setMaxLines(Integer.MAX_VALUE);
        headerBinding.expandBtn.setVisibility(View.GONE);
    }

    private void bindContent(TopicDetailView topicDetailView) {
        // A null at any step of mainPost.content.content.text hides both the text and the expand
        // button.
        if (topicDetailView.mainPost.content == null
                || topicDetailView.mainPost.content.content == null
                || topicDetailView.mainPost.content.content.text == null) {
            headerBinding.contentText.setVisibility(View.GONE);
            headerBinding.expandBtn.setVisibility(View.GONE);
            return;
        }
        // Text that needs more than 3 lines at the header width is capped to 3 with a trailing
        // ellipsis, and the expand button is shown. Shorter text is shown in full with no button.
        if (countTitleLines(topicDetailView.mainPost.content.content.text) > 3) {
            headerBinding.contentText.setMaxLines(3);
            headerBinding.contentText.setEllipsize(TextUtils.TruncateAt.END);
            headerBinding.imagesView.setVisibility(View.GONE);
            headerBinding.expandBtn.setVisibility(View.VISIBLE);
            headerBinding.expandBtn.setOnClickListener(this::onExpandClick);
        } else {
            headerBinding.contentText.setMaxLines(Integer.MAX_VALUE);
            headerBinding.expandBtn.setVisibility(View.GONE);
        }
        // The pop menu is attached to the header text before the text is bound.
        new OperatePopMenuManager.Builder(headerBinding.contentText).build();
        BindingAdapters.bindPostText(headerBinding.contentText, topicDetailView.mainPost.content.content.text,
                topicDetailView.mainPost.content.content.tag, false);
    }

    private int countTitleLines(String text) {
        // Allows 15dp on each side of the header text; a 1080 px screen at density 3 gives 1080 -
        // 90 = 990 px.
        int titleWidth = ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(15) * 2;
        return Utils.getTextLineCount(headerBinding.contentText, text, titleWidth);
    }


    @Subscribe
    public void onEvent(TopicPostUpdateEvent event) {
        if (event.postType != PostType.Topic) {
            return;
        }
        if (!topicId.equals(event.refKey)) {
            return;
        }
        if (event.isNewAdded) {
            if (postAdapter != null) {
                postAdapter.addItem(0, event.detailView);
                topicPostRv.scrollToPosition(headerAdapter.getHeadSize());
            }
        } else {
            if (event.detailView != null && postAdapter != null) {
                for (int i = 0; i < postAdapter.getItemCount(); ++i) {
                    PostListView postView = postAdapter.getItem(i);
                    if (event.detailView.postId.equals(postView.postId)) {
                        postAdapter.removeItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PostLikeNumChangeEvent event) {
        if (event.postId == null || postAdapter == null)
            return;
        for (int i = 0; i < postAdapter.getItemCount(); ++i) {
            if (event.postId != null && event.postId.equals(postAdapter.getItem(i).postId)) {
                postAdapter.getItem(i).setLikeNum(event.likeNum);
                postAdapter.getItem(i).setLike(true);
                break;
            }
        }
    }


    @Subscribe
    public void onEvent(CommentNumChangeEvent event) {
        if (event.postId == null || postAdapter == null)
            return;
        for (int i = 0; i < postAdapter.getItemCount(); ++i) {
            if (event.postId != null && event.postId.equals(postAdapter.getItem(i).postId)) {
                postAdapter.getItem(i).setCommentNum(event.commentNum);
                break;
            }
        }
    }

    /**
     * Shows a progress dialog, which either outcome hides. On success the returned vote detail
     * replaces the main post's vote in both the model and the header view. A
     * PostListViewChangedEvent is then posted for other subscribers.
     */
    private void submitVote(final List<Integer> optionIds, final PostListView postListView) {
        showProgressDialogDefault();
        VoteForm form = new VoteForm();
        form.postId = postListView.postId;
        form.options = optionIds;
        apiModel.vote(form, new RequestInf<VoteResponse>() {
            @Override
            public void loadSuccess(VoteResponse result) {
                hideLoading();
                postListView.content.vote = result.detail;
                headerBinding.voteView.setVoteData(result.detail);
                EventBus.getDefault().post(new PostListViewChangedEvent(postListView));
            }

            @Override
            public void addDispose(Disposable disposable) {
                TopicPostListActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                hideLoading();
            }
        });
    }

}
