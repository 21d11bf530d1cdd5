/*
 * Shows a circle post with its answers inside a list header and its replies below, with
 * pull-to-refresh and load-more. initViews inflates the header binding, builds the answer adapter
 * and then the reply adapter, which wraps the replies and adds that header. afterInit reads the
 * query parameters, attaches the wrapped adapter and loads the post. Loading, refreshing, replying
 * and deleting are delegated to CirclePostDetailViewModel. addReply, removeReply and scrollToReply
 * change the reply list and its scroll position. The activity listens on EventBus for
 * CirclePostUpdateEvent from afterInit until onDestroy.
 */
package la.xinghui.hailuo.ui.circle.detail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.circle.PostReplyItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.BindingAdapters;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CirclePostDetailActivity extends BaseDataBindingActivity<CirclePostDetailActiviyBinding, CirclePostDetailViewModel> {
    protected String postId;
    protected String commentId;
    private LinearLayoutManager layoutManager;
    protected SingleBindAdapter<CirclePostReplyView, PostReplyItemBinding> replyAdapter;
    /**
     * Wraps replyAdapter so the post header comes before the replies; a position in replyAdapter
     * is shifted by getHeaderCount in the outer list.
     */
    protected RecyclerAdapterWithHF adapterWithHF;

    @Override
    public int getLayoutId() {
        return R.layout.circle_post_detail_activity;
    }

    /**
     * Must run after headerBinding is inflated in initViews, since the header root is added at the
     * end of this method.
     */
    private void initReplyAdapter() {
        replyAdapter = new SingleBindAdapter<CirclePostReplyView, PostReplyItemBinding>(R.layout.circle_post_reply_item, new ArrayList<>()) {
            @Override
            public void convert(CirclePostReplyView item, int position, PostReplyItemBinding binding, BaseBindViewHolder<PostReplyItemBinding> holder) {
                binding.setReply(item);
                // Every reply gets a menu builder, but the delete option and its listener are
                // added only when the reply's author is the current user.
                OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(binding.replyContentView);
                if (HailuoUtils.isCurrentUser(activityContext, item.author.userId)) {
                    builder.setShowDelOption(true);
                    builder.setOnSelectListener(option -> onMenuSelected(item, option));
                }
                builder.build();
                // Clicks on the content view are passed to the row so they reach onItemClick
                // below.
                binding.replyContentView.setOnClickListener(v -> holder.itemView.performClick());
            }

            @Override
            public void onItemClick(View view, CirclePostReplyView replyView, int position) {
                // The hint and the target comment are set before onReplyClick, so the new reply is
                // addressed to this reply's author and comment.
                getViewModel().replyHint = "回复 " + replyView.author.name;
                getViewModel().replyToCommentId = replyView.commentId;
                getViewModel().onReplyClick(view);
            }

            @Override
            public boolean onItemLongClick(View view, CirclePostReplyView replyView, int position) {
                // Returning false for other users' replies leaves the long press unconsumed.
                if(HailuoUtils.isCurrentUser(activityContext,replyView.author.userId)){
                    getViewModel().onReplyLongClick(replyView);
                    return true;
                }else{
                    return false;
                }
            }

            private void onMenuSelected(CirclePostReplyView replyView, int option) {
                if (option == OperatePopMenuManager.OPTION_DELETE) {
                    getViewModel().deleteReply(replyView);
                }
            }
        };
        adapterWithHF = new RecyclerAdapterWithHF(replyAdapter);
        adapterWithHF.addHeader(getViewModel().headerBinding.getRoot());
    }

    private void loadMore() {
        getViewModel().loadMoreReplies();
    }

    private void onReload(View view) {
        getViewModel().reloadPost();
    }

    @Override
    public void afterInit() {
        EventBus.getDefault().register(this);
        // queryParams values are strings. A missing fromMain or showAllQa becomes false through
        // Boolean.valueOf, as does any text other than "true" in any letter case.
        postId = queryParams.get("postId");
        getViewModel().fromMain = Boolean.valueOf(queryParams.get("fromMain"));
        commentId = queryParams.get("commentId");
        getViewModel().showAllQa = Boolean.valueOf(queryParams.get("showAllQa"));
        // Needs apiModel, created in initViewModel, and adapterWithHF, created in initViews, to
        // exist at this point.
        getViewModel().apiModel.postId = postId;
        getBinding().setAdapter(adapterWithHF);
        loadPost();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarDark(true);
        // The header is inflated here, before initReplyAdapter adds its root as the list header;
        // the view model keeps references to its content views.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.circle_question_detail_header, null, false);
        getViewModel().answerContentTv = getViewModel().headerBinding.getRoot().findViewById(R.id.answer_content_tv);
        getViewModel().contentNineGridView = getViewModel().headerBinding.getRoot().findViewById(R.id.content_nine_grid_view);
        getViewModel().headerBinding.answerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getViewModel().headerBinding.answerRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.common_margin_16).colorResId(R.color.Y13).build());
        getViewModel().contentAdapter = new SingleBindAdapter<CirclePostContentView, CircleAnswerDetailBinding>(R.layout.circle_answer_detail_item, new ArrayList<>()) {
            @Override
            public void convert(CirclePostContentView contentView, final int position, CircleAnswerDetailBinding binding, BaseBindViewHolder<CircleAnswerDetailBinding> holder) {
                binding.setAnswer(contentView);
                binding.setIsNew(false);
                binding.setIsMine(HailuoUtils.isCurrentUser(activityContext, contentView.author.userId));
                binding.answerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().onContentClick(contentView, position);
                    }
                });
                BindingAdapters.bindIconLinkText(binding.contentTv, contentView.content);
                binding.expandLayout.setVisibility(View.GONE);
                // Each bind first resets the row to full text with the toggle hidden, so a reused
                // row does not keep the collapsed state of another answer.
                binding.contentTv.setMaxLines(Integer.MAX_VALUE);
                BindingAdapters.bindNineImages(binding.imageGridView, contentView.images);
                // The expand toggle is considered only when there is more than one answer; a
                // single answer is always shown in full.
                if (getItemCount() > 1) {
                    int maxWidth = ScreenUtils.getScreenWidth(activityContext) - PixelUtils.dp2px(62);
                    String content = binding.contentTv.getText().toString();
                    // line count: full text height divided by the height of one line
                    int textHeight = (int) Math.ceil(Utils.getTextHeight(binding.contentTv, content, maxWidth, 0) * 1f / Utils.getTextHeight(binding.contentTv, "测试", maxWidth, 0));
                    if (textHeight > 5) {
                        binding.expandLayout.setVisibility(View.VISIBLE);
                        if (contentView.isExpand) {
                            expand(contentView, textHeight, binding);
                        } else {
                            collapse(contentView, textHeight, binding);
                        }
                    } else {
                        binding.contentTv.setMaxLines(Integer.MAX_VALUE);
                        binding.expandLayout.setVisibility(View.GONE);
                        // Short answers are marked expanded, which matches the full text and
                        // images they show.
                        contentView.isExpand = true;
                        if (contentView.images != null && !contentView.images.isEmpty()) {
                            binding.imageGridView.setVisibility(View.VISIBLE);
                        } else {
                            binding.imageGridView.setVisibility(View.GONE);
                        }
                    }
                    // The measured line count is captured for the listener so that expand can
                    // restore exactly that many lines.
                    binding.expandLayout.setOnClickListener(v -> toggleExpand(contentView, textHeight, binding, v));
                }
            }

            private void toggleExpand(CirclePostContentView contentView, final int lastLines, CircleAnswerDetailBinding binding, View v) {
                if (!contentView.isExpand) {
                    expand(contentView, lastLines, binding);
                } else {
                    collapse(contentView, lastLines, binding);
                }
                // The flag is flipped after the view change, so isExpand names the state just
                // shown and carries it into the next bind.
                contentView.isExpand = !contentView.isExpand;
            }

            private void collapse(CirclePostContentView contentView, int lastLines, CircleAnswerDetailBinding binding) {
                binding.expandTv.setText(R.string.expand_txt);
                binding.arrowIv.setRotation(0);
                // Collapsed rows show five lines and hide the images, matching the threshold of
                // five used in convert.
                binding.contentTv.setMaxLines(5);
                binding.imageGridView.setVisibility(View.GONE);
            }

            private void expand(CirclePostContentView contentView, int lastLines, CircleAnswerDetailBinding binding) {
                binding.expandTv.setText(R.string.collapse_txt);
                binding.arrowIv.setRotation(-180);
                // Expanding restores the measured number of lines rather than an unlimited count.
                binding.contentTv.setMaxLines(lastLines);
                if (contentView.images != null && !contentView.images.isEmpty()) {
                    binding.imageGridView.setVisibility(View.VISIBLE);
                } else {
                    binding.imageGridView.setVisibility(View.GONE);
                }
            }
        };
        refreshLayout = getBinding().refreshView;
        getBinding().recyclerView.setNestedScrollingEnabled(false);
        initReplyAdapter();
        // Pull-to-refresh calls refreshPost on the view model, and load-more calls
        // loadMoreReplies.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refreshPost();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);
        getBinding().loadingLayout.setOnReloadListener(view -> onReload(view));
    }

    @Override
    public void initViewModel() {
        getViewModel().apiModel = new CircleApiModel(this);
        getBinding().setViewModel(getViewModel());
    }

    private void loadPost() {
        // Without a postId query parameter nothing is loaded.
        if (postId != null) {
            getViewModel().reloadPost();
        }
    }

    public void addReply(CirclePostReplyView newReply) {
        if (getViewModel().postView != null) {
            // The post's comment count goes up by one with each added reply; this step is skipped
            // when postView is null.
            getViewModel().postView.get().setCommentNum(getViewModel().postView.get().getCommentNum() + 1);
        }
        // New replies go to the top, and the list scrolls to the first position after the headers
        // so the new reply is in view.
        replyAdapter.addItem(0, newReply);
        layoutManager.scrollToPosition(adapterWithHF.getHeaderCount());
    }

    public void removeReply(CirclePostReplyView replyView) {
        replyAdapter.removeItem(replyView);
    }

    protected void scrollToReply(int targetPosition) {
        // Example: with one header, targetPosition 3 scrolls to outer position 4.
        layoutManager.scrollToPosition(adapterWithHF.getHeaderCount() + targetPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in afterInit so no further events reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent updateEvent) {
        // Events for other posts are ignored.
        if (updateEvent.postView.postId.equals(postId)) {
            // A plain post replaces the bound post and rebinds its images; any other type replaces
            // the answer list instead.
            if (updateEvent.postView.type == CircleEnums.PostType.Post) {
                getViewModel().postView.set(updateEvent.postView);
                BindingAdapters.bindNineImages(getViewModel().contentNineGridView, updateEvent.postView.content.images);
            } else {
                if (getViewModel().contentAdapter != null) {
                    getViewModel().contentAdapter.setDatas(updateEvent.postView.answers);
                }
                // A newly added answer marks the header, turns load-more on and turns
                // pull-to-refresh off.
                if (updateEvent.isNewAdded) {
                    getViewModel().headerBinding.setHasNewAnswer(true);
                    getViewModel().newAnswerAdded.set(true);
                    setLoadMoreEnabled(true);
                    setRefreshEnabled(false);
                }
            }
        }
    }
}
