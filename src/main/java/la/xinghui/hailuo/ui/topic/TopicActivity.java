/*
 * Shows a topic's posts under a header view, with pull-to-refresh and load-more, and keeps the
 * list in step with changes made on other screens. initViews inflates the view model's header
 * binding before setupAdapter wraps the multi-type adapter in a header adapter. afterInit then
 * registers for EventBus events and reads the topicId to start the first refresh. The view model
 * pushes data back through setPosts and addPosts. Event handlers insert new posts, update like and
 * comment counts, and remove deleted posts or comments in place.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.ninegridview.NineGridViewAdapter;

import java.util.List;

import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicItemBinding;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBinding;
import la.xinghui.hailuo.entity.event.NewTopicPostAddedEvent;
import la.xinghui.hailuo.entity.event.TopicCommentDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostDelEvent;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicActivity extends BaseDataBindingActivity<TopicActiviyBinding, TopicActivityViewModel> {
  private MultiBindAdapter<TopicPostListView> adapter;
  private RecyclerAdapterWithHF headerAdapter;
  private String topicId;

  /**
   * Linear search over the adapter's current items by postId. It returns null for a null id or
   * when nothing matches.
   */
  private TopicPostListView findPostById(String postId) {
    if (postId == null) {
      return null;
    }
    for (TopicPostListView postListView : adapter.getDatas()) {
      if (postId.equals(postListView.postId)) {
        return postListView;
      }
    }
    return null;
  }

  private void setupAdapter() {
    adapter = new MultiBindAdapter<TopicPostListView>(null) {

      // The left vote view is option 0 and the right one is option 1 in the view model's
      // voteOption call.
      private void onFirstVoteClick(TopicPostListView postListView, TopicVoteItemBinding
          itemBinding, View v) {
        getViewModel().voteOption(postListView, 0, itemBinding);
      }

      private void onSecondVoteClick(TopicPostListView postListView, TopicVoteItemBinding
          itemBinding, View v) {
        getViewModel().voteOption(postListView, 1, itemBinding);
      }

      // Builds an image URL at the requested width and height through QNImageLoader for the
      // nine-grid cells.
      private String buildImageUrl(String url, int width, int height) {
        return new QNImageLoader(activityContext)
            .addOriUrl(url)
            .configWidth(width)
            .configHeight(height)
            .createQiniuUrl();
      }

      private void onPostLike(TopicPostListView postListView, View v) {
        getViewModel().onLikeClick(postListView);
      }

      @Override
      public int getItemLayoutId(TopicPostListView postListView, int viewType) {
        // ITEM_VOTE is a vote row. Every other type uses the post layout.
        if (postListView.itemType == TopicPostListView.ITEM_VOTE) {
          return R.layout.topic_vote_item;
        } else {
          return R.layout.topic_rv_item;
        }
      }

      @Override
      public void onItemClick(View itemView, TopicPostListView item,
                              int layoutId, int position) {
        // Only ordinary posts (ITEM_NORMAL_POST, not the description row) open the detail page. Vote and
        // description rows ignore clicks.
        if (!item.isDesc && item.itemType == TopicPostListView.ITEM_NORMAL_POST) {
          // The detail page is opened by sending a URL intent that carries topicId, postId and
          // fromMain=true.
          SysUtils.sendUrlIntent(activityContext, String.format("appscheme://club.example/post_detail?topicId=%s&postId=%s&fromMain=true", item.topicId, item.postId));
        }
      }

      @Override
      public void convert(TopicPostListView item, int position, ViewDataBinding binding, int layoutId) {
        if (item.itemType == TopicPostListView.ITEM_VOTE) {
          TopicVoteItemBinding itemBinding = (TopicVoteItemBinding) getItemBinding(binding);
          itemBinding.setVote(item.vote);
          // A sel of -1 means no option has been chosen yet. Both sides then stay clickable and
          // the descriptions show. Otherwise the left and right percentages are drawn and both
          // sides are locked.
          if (item.vote.sel == -1) {
            // 未投票
            itemBinding.leftVoteView.setClickable(true);
            itemBinding.rightVoteView.setClickable(true);
            itemBinding.voteProgressView.setShowDescTv(true);
            itemBinding.leftVoteView.setOnClickListener((v) -> onFirstVoteClick(item, itemBinding, v));
            itemBinding.rightVoteView.setOnClickListener((v) -> onSecondVoteClick(item, itemBinding, v));
          } else {
            // 已经投票
            itemBinding.voteProgressView.setShowDescTv(false);
            itemBinding.voteProgressView.setProgress(item.vote.getLeftPercent(), item.vote.getRightPercent());
            itemBinding.leftVoteView.setClickable(false);
            itemBinding.rightVoteView.setClickable(false);
          }
        } else {
          TopicItemBinding itemBinding = (TopicItemBinding) getItemBinding(binding);
          itemBinding.setPost(item);
          itemBinding.nineGridView.setImageLoader((url, w, h) -> buildImageUrl(url, w, h));
          // The description row shows its full text. Other posts are cut to five lines, and taps
          // on the text are passed to the row root so the row click still opens the detail page.
          if (item.isDesc) {
            itemBinding.tvContent.setMaxLines(Integer.MAX_VALUE);
          } else {
            itemBinding.tvContent.setOnClickListener(view -> itemBinding.getRoot().performClick());
            itemBinding.tvContent.setMaxLines(5);
          }
          itemBinding.nineGridView.setAdapter(new NineGridViewAdapter(activityContext,
              YJFile.convertPhotoInfos(item.images)));
          itemBinding.likeView.setOnClickListener(view -> onPostLike(item, view));
        }
      }
    };
    // The header adapter shifts every list position by its header count. The divider providers
    // subtract that count, and the new-post handler adds it back before scrolling.
    headerAdapter = new RecyclerAdapterWithHF(adapter);
    headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_topic;
  }

  private void loadMore() {
    getViewModel().loadMorePosts();
  }

  private int getDividerColor(int position, RecyclerView parent) {
    // position counts the header row too, so the header count is subtracted to reach the adapter
    // index. A null item falls back to the line color.
    TopicPostListView item = adapter.getItem(position - headerAdapter.getHeaderCount());
    if (item != null && item.isDesc) {
      return getResources().getColor(R.color.white);
    } else {
      return getResources().getColor(R.color.app_line_color);
    }
  }

  private void onReload(View v) {
    getViewModel().refreshTopic();
  }

  private void readTopicId() {
    if (getIntent() != null) {
      // topicId comes from the parsed query parameters. It is stored on the API model even when
      // null, but a refresh starts only for a non-null id.
      topicId = queryParams.get("topicId");
      getViewModel().apiModel.topicId = topicId;
      if (topicId != null) {
        getViewModel().refreshTopic();
      }
    }
  }

  @Override
  public void afterInit() {
    // Paired with unregister in onDestroy, so the handlers below receive events only between these
    // two calls.
    EventBus.getDefault().register(this);
    readTopicId();
  }

  @Override
  public void initViews() {
    StatusBarUtils.setColor(this, getResources().getColor(R.color
        .app_header_bg_color));
    setStatusBarDark(true);
    // The header binding must exist before setupAdapter runs, because setupAdapter adds its root
    // as the list header.
    getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.topic_header_view, null, false);
    refreshLayout = getBinding().ptrFrameLayout;
    setupAdapter();
    // Pulling down reloads the topic detail, and reaching the end of the list asks the view model
    // for more posts.
    refreshLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getViewModel().loadTopicDetail();
      }
    });
    refreshLayout.setLoadMoreHandler(() -> loadMore());
    RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    getBinding().setLayoutManager(new LinearLayoutManager(this));

    getBinding().setItemDecoration(new HorizontalDividerItemDecoration
        .Builder(this)
        .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
          @Override
          public int dividerSize(int position, RecyclerView parent) {
            TopicPostListView item = adapter.getItem(position - headerAdapter.getHeaderCount());
            if (item != null) {
              if (item.itemType == TopicPostListView.ITEM_VOTE) {
                return 0;
              } else {
                if (item.isDesc) {
                  return PixelUtils.dp2px(3f);
                }
              }
            }
            return PixelUtils.dp2px(8f);
          }
        })
        .colorProvider((position, parent) -> getDividerColor(position, parent)).build());
    getBinding().setAdapter(headerAdapter);
    getBinding().loadingLayout.setOnReloadListener((v) -> onReload(v));
  }

  @Override
  public void initViewModel() {
    getViewModel().apiModel = new TopicApiModel(this);
    getBinding().setViewModel(getViewModel());
  }

  public void addPosts(List<TopicPostListView> postListViews) {
    adapter.addDatas(postListViews);
  }

  public String getTopicId() {
    return topicId;
  }

  public void setPosts(List<TopicPostListView> postListViews) {
    adapter.setDatas(postListViews);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(final NewTopicPostAddedEvent event) {
    if (event.postListView == null) {
      return;
    }
    // The insertion index keeps the description row, and a vote row directly after it, at the top.
    // Description then vote gives 2, description alone or followed by a post gives 1, a vote row
    // first gives 1, and anything else gives 0. The header count is then added, so with one
    // header, index 2 scrolls to 3.
    if (event.postListView.topicId.equals(topicId)) {
      int position = 0;
      if (adapter.getItemCount() == 0) {
        // 添加到最前面
        adapter.addItem(event.postListView);
      } else {
        TopicPostListView firstItem = adapter.getItem(0);
        if (firstItem.isDesc) {
          if (adapter.getItemCount() > 1) {
            if (adapter.getItem(1).itemType == TopicPostListView.ITEM_VOTE) {
              position = 2;
            } else {
              position = 1;
            }
          } else {
            position = 1;
          }
          adapter.addItem(position, event.postListView);
        } else {
          if (firstItem.itemType == TopicPostListView.ITEM_VOTE) {
            position = 1;
          }
          adapter.addItem(position, event.postListView);
        }
      }
      position += headerAdapter.getHeaderCount();
      getBinding().recyclerView.scrollToPosition(position);
    }
  }

  @Subscribe
  public void onEvent(final TopicPostLikeNumUpdatedEvent event) {
    if (event.topicId.equals(topicId)) {
      TopicPostListView item = findPostById(event.postId);
      // Only positive like counts are applied, and applying one also marks the post as liked.
      if (item != null && event.likeNum > 0) {
        item.setLike(true);
        item.setLikeNum(event.likeNum);
      }
    }
  }

  @Subscribe
  public void onEvent(final TopicPostReplyView topicPostReplyView) {
    if (topicPostReplyView.topicId.equals(topicId)) {
      // 将回复信息显示出来
      TopicPostListView topicPostListView = findPostById(topicPostReplyView.postId);
      // The new reply is put first in the post's comment list and the comment count grows by one.
      if (topicPostListView != null) {
        topicPostListView.setCommentNum(topicPostListView.getCommentNum() + 1);
        topicPostListView.addComment(0, topicPostReplyView);
      }
    }
  }

  @Subscribe
  public void onEvent(final TopicPostDelEvent event) {
    // Unlike the other handlers, deletion does not compare topicId; only the postId lookup
    // decides.
    TopicPostListView item = findPostById(event.postId);
    if (item != null) {
      adapter.removeItem(item);
    }
  }

  @Subscribe
  public void onEvent(final TopicCommentDelEvent event) {
    if (event.replyView != null) {
      TopicPostListView item = findPostById(event.replyView.postId);
      if (item != null) {
        item.removeComment(event.replyView);
        // The comment count goes down by one but is clamped at 0, so a count of 0 stays 0.
        item.setCommentNum(item.getCommentNum() - 1 >= 0 ? item.getCommentNum() - 1 : 0);
      }
    }
  }

}
