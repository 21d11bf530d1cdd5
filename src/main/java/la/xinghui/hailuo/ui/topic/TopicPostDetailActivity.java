/*
 * Shows one topic post with its replies. initViews inflates the post header into the view model
 * and builds a SingleBindAdapter for replies, wrapped in RecyclerAdapterWithHF so the header sits
 * above them. afterInit copies postId, topicId and fromMain from queryParams into the view model
 * and its apiModel, and starts loading only when postId is present. It relies on initViewModel
 * having created apiModel first. The view model then calls addReply, addReplies, removeReply and
 * setReplies to change the list.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.databinding.topic.ReplyItemBinding;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBinding;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class TopicPostDetailActivity extends BaseDataBindingActivity<TopicPostDetailActiviyBinding,
        TopicPostDetailViewModel> {
  private String postId, topicId;
  private RecyclerAdapterWithHF headerAdapter;
  private SingleBindAdapter<TopicPostReplyView, ReplyItemBinding> replyAdapter;
  private LinearLayoutManager layoutManager;

  private void initReplyAdapter() {
    replyAdapter = new SingleBindAdapter<TopicPostReplyView, ReplyItemBinding>(R.layout.topic_reply_item,
            null) {

      @Override
      public void convert(TopicPostReplyView item, int position, ReplyItemBinding binding,
                          BaseBindViewHolder<ReplyItemBinding> holder) {
        binding.setReply(item);
      }

      @Override
      public void onItemClick(final View view, final TopicPostReplyView reply, int position) {
        // A tap sets the reply hint to the prefix plus the author's name and stores the commentId,
        // so the reply that follows goes to this comment.
        getViewModel().replyHint = "回复 " + reply.author.name;
        getViewModel().commentId = reply.commentId;
        getViewModel().onReplyClick(view);
      }

      @Override
      public boolean onItemLongClick(View view, final TopicPostReplyView reply, int position) {
        // Only the current user's own replies can be deleted by a long press; returning true
        // consumes the press, and false leaves it for other handlers.
        if (HailuoUtils.isCurrentUser(activityContext, reply.author.authorId)) {
          getViewModel().deleteReply(reply);
          return true;
        }
        return false;
      }
    };
    // addHeader reads headerBinding from the view model, so initViews must inflate it before
    // calling this.
    headerAdapter = new RecyclerAdapterWithHF(replyAdapter);
    headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
  }


  /**
   * Builds the image URL at the width and height asked for; the header content view uses it as its
   * image loader.
   */
  private String buildQiniuUrl(String url, int width, int height) {
    return new QNImageLoader(activityContext)
            .addOriUrl(url)
            .configWidth(width)
            .configHeight(height)
            .createQiniuUrl();
  }

  private void onHeaderClick(View view) {
    getViewModel().onHeaderClick(view);
  }

  private void onLoadMore() {
    getViewModel().loadMoreReplies();
  }

  private void onReloadClick(View view) {
    getViewModel().loadPostDetail();
  }

  @Override
  public void afterInit() {
    if (getIntent() != null) {
      postId = queryParams.get("postId");
      topicId = queryParams.get("topicId");
      // Boolean.valueOf gives false for null or any text other than "true" (in any case), so a
      // missing parameter means false.
      getViewModel().fromMain = Boolean.valueOf(queryParams.get("fromMain"));
      getViewModel().apiModel.postId = postId;
      getViewModel().apiModel.topicId = topicId;
      if (postId != null) {
        getViewModel().loadPostDetail();
      }
    }
  }

  @Override
  public void initViews() {
    StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.app_header_bg_color));
    setStatusBarDark(true);
    updateFloatPlayerBottomOffset(PixelUtils.dp2px(52.0f));
    getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
            R.layout.topic_post_detail_header, null, false);
    getViewModel().headerBinding.contentView.setImageLoader((url, width, height) -> buildQiniuUrl(url, width, height));
    getViewModel().headerBinding.headerView.setOnClickListener(view -> onHeaderClick(view));
    refreshLayout = getBinding().ptrFrame;
    initReplyAdapter();
    // A pull-to-refresh reloads the post, and reaching the end of the list fetches the next page
    // of replies.
    refreshLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getViewModel().refreshPost();
      }
    });
    refreshLayout.setLoadMoreHandler(() -> onLoadMore());
    layoutManager = new LinearLayoutManager(this);
    getBinding().setLayoutManager(layoutManager);
    getBinding().setAdapter(headerAdapter);

    getBinding().loadingLayout.setOnReloadListener(view -> onReloadClick(view));
  }

  @Override
  public void initViewModel() {
    getViewModel().apiModel = new TopicApiModel(this);
    getBinding().setViewModel(getViewModel());
  }


  /**
   * The comment count rises only once the post has loaded. The new reply goes at the top of the
   * replies, and the list scrolls to position headSize, the first row below the header; with one
   * header that is position 1, 5dp from the top.
   */
  public void addReply(TopicPostReplyView reply) {
    if (getViewModel().postView != null) {
      getViewModel().postView.setCommentNum(getViewModel().postView.getCommentNum() + 1);
    }
    replyAdapter.addItem(0, reply);
    layoutManager.scrollToPositionWithOffset(headerAdapter.getHeadSize(), PixelUtils.dp2px(5.0f));
  }

  /**
   * Adds a page of replies at the end of the list, where setReplies replaces the whole list.
   */
  public void addReplies(List<TopicPostReplyView> replies) {
    replyAdapter.addDatas(replies);
  }

  public void removeReply(TopicPostReplyView reply) {
    replyAdapter.removeItem(reply);
  }

  public void setReplies(List<TopicPostReplyView> replies) {
    replyAdapter.setDatas(replies);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_topic_post_detail;
  }
}
