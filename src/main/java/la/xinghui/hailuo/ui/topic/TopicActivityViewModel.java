/*
 * Runs the topic screen: it loads the topic detail, puts an optional vote row into the first page
 * of posts, pages in more posts, records likes and votes, and shares a framed screenshot of the
 * content. Each request goes through apiModel with a RequestInf callback that adds its disposable
 * to getDisposables(). Results go back to the activity (setPosts, addPosts, setLoadMoreEnabled,
 * stopRefresh) or into the observable fields the layout binds. headerBinding must be set before a
 * detail load succeeds, because the success path writes the detail into it.
 */
package la.xinghui.hailuo.ui.topic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TopicApiModel;
import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBinding;
import la.xinghui.hailuo.databinding.topic.TopicHeaderBinding;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBinding;
import la.xinghui.hailuo.entity.event.TopicPostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.common.ShareCaptureScreenActivity;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.util.CacheFiles;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class TopicActivityViewModel extends ActivityBindingHelper<TopicActivity, TopicActiviyBinding> {
  public ObservableField<String> title = new ObservableField<>();
  public ObservableField<String> btnText = new ObservableField<>("");
  public ObservableBoolean loaded = new ObservableBoolean(false);
  public ObservableInt loadState = new ObservableInt();
  public String shareUrl;
  public TopicApiModel apiModel;
  public TopicHeaderBinding headerBinding;

  /**
   * Returns null when the response has no vote, and loadTopicDetail reads null as "no vote row to
   * insert".
   */
  private TopicPostListView buildVoteItem(TopicService.Vote vote) {
    if (vote != null) {
      TopicPostListView voteItem = new TopicPostListView();
      // ITEM_VOTE marks the vote row among the post rows.
      voteItem.itemType = TopicPostListView.ITEM_VOTE;
      voteItem.vote = vote;
      return voteItem;
    }
    return null;
  }


  /**
   * Passes the header height plus half the status bar height, then the footer height and the
   * current title, to joinHeaderAndFooter with the captured bitmap; for example, a 56px header
   * with a 48px status bar gives 80.
   */
  private Bitmap composeShareImage(Bitmap in) throws Exception {
    return ImageUtils.joinHeaderAndFooter(getActivity(),
            in,
            getBinding().headerLayout.getHeight() + ScreenUtils.getStatusHeight(getActivity()) / 2,
            getBinding().footerLayout.getHeight(),
            title.get());
  }


  /**
   * Runs on the main thread as the subscriber's success path; shareUrl and title stay unset until
   * a detail load has succeeded.
   */
  private void shareCapturedScreen(String path) throws Exception {
    getActivity().hideLoading();
    ShareCaptureScreenActivity.start(getActivity(), title.get(), shareUrl, path);
  }

  private void onShareError(Throwable t) throws Exception {
    getActivity().hideLoading();
  }

  /**
   * Clearing first means a refresh that reloads the detail still leaves a single share button.
   */
  private void initShareAction() {
    getBinding().headerLayout.clearActions();
    getBinding().headerLayout.addAction(new IntActionItem(R.drawable.btn_nav_share, view -> onShareClick(view)));
  }

  public void onShareClick(View view) {
    // Both result paths, shareCapturedScreen and onShareError, call hideLoading.
    getActivity().showProgress();

    // The capture call runs on the calling thread, since Java evaluates the argument before the
    // chain exists; subscribeOn moves the framing and file writing to io, and observeOn returns
    // the result to the main thread.
    RxUtils.just(ImageUtils.captureScreenByDraw(getBinding().contentLayout))
            .map(in -> composeShareImage(in))
            .map(bit -> ImageUtils.addFrame(bit,
                    PixelUtils.dp2px(0.2f),
                    Color.parseColor("#dddddd")))
            .flatMap(bit -> {
              // Only the saved file's path moves on down the chain, not the bitmap.
              String screenShotPath = CacheFiles.createScreenshotFile().getPath();
              ImageUtils.saveBitmapFile(bit, screenShotPath, 75);
              return RxUtils.just(screenShotPath);
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(path -> shareCapturedScreen(path), t -> onShareError(t));
  }

  /**
   * The activity's topic id fills the %s in the add-post URL.
   */
  public void onAddPostClick(View view) {
    SysUtils.sendUrlIntent(getActivity(), String.format("bookr://club.bookr/add_post?topicId=%s",
            getActivity().getTopicId()),
            10
    );
  }


  /**
   * An already liked post returns without a request, so one view can raise the count at most once.
   * On success the local flag and count change and the new count is posted on the EventBus. On
   * failure nothing changes.
   */
  public void onLikeClick(final TopicPostListView post) {
    if (post.isLike()) return;
    apiModel.likePost(post.postId, new RequestInf<ResponseBody>() {

      @Override
      public void loadSuccess(ResponseBody data) {
        post.setLike(true);
        post.setLikeNum(post.getLikeNum() + 1);
        EventBus.getDefault().post(new TopicPostLikeNumUpdatedEvent(post.topicId, post.postId, post.getLikeNum()));
      }

      @Override
      public void addDispose(Disposable disposable) {
        getDisposables().add(disposable);
      }

      @Override
      public void loadFailed(Throwable t) {

      }
    });
  }

  protected void loadTopicDetail() {
    apiModel.getTopicDetail(new RequestInf<TopicService.GetTopicDetailResponse>() {

      @Override
      public void loadSuccess(TopicService.GetTopicDetailResponse data) {
        getActivity().updateFloatPlayerBottomOffset(PixelUtils.dp2px(52.0f));
        loaded.set(true);
        headerBinding.setDetail(data.detail);

        initShareAction();
        shareUrl = data.detail.shareUrl;
        title.set(data.detail.title);
        btnText.set(data.detail.btnText);
        getActivity().stopRefresh();
        getActivity().setLoadMoreEnabled(true);
        // After this call, load-more stays on only when the response reports more posts.
        getActivity().setLoadMoreEnabled(data.hasMore);
        TopicPostListView voteItem = buildVoteItem(data.vote);

        // Where the vote row goes: null or empty posts become [vote]; if the first post is a
        // description (isDesc), the vote goes after it, as [desc, vote, p1, ...]; otherwise it
        // goes first, as [vote, p1, ...]. With no vote the list is left as it came, apart from a
        // null list becoming empty.
        if (data.posts == null || data.posts.isEmpty()) {
          if (data.posts == null) {
            data.posts = new ArrayList<>();
          }
          if (voteItem != null) {
            data.posts.add(voteItem);
          }
        } else {
          TopicPostView post = data.posts.get(0);
          if (post != null && post.isDesc) {
            if (voteItem != null) {
              data.posts.add(1, voteItem);
            }
          } else {
            if (voteItem != null) {
              data.posts.add(0, voteItem);
            }
          }
        }
        getActivity().setPosts(data.posts);
        loadState.set(LoadingLayout.Success);

      }

      @Override
      public void addDispose(Disposable disposable) {
        getDisposables().add(disposable);
      }

      @Override
      public void loadFailed(Throwable t) {
        // A failure ends the pull-refresh spinner and switches the loading layout to its error
        // state.
        getActivity().stopRefresh();
        loadState.set(LoadingLayout.Error);
      }
    });
  }

  protected void loadMorePosts() {
    apiModel.listMorePost(new RequestInf<TopicService.GetPostListResponse>() {

      @Override
      public void loadSuccess(TopicService.GetPostListResponse data) {
        // Each page is added to the existing list, and hasMore decides whether paging goes on; a
        // failure marks the load-more footer as failed so the user can retry.
        getActivity().addPosts(data.list);
        getActivity().setLoadMoreEnabled(data.hasMore);
      }

      @Override
      public void addDispose(Disposable disposable) {
        getDisposables().add(disposable);
      }

      @Override
      public void loadFailed(Throwable t) {
        getActivity().getBinding().ptrFrameLayout.loadMoreFail();
      }
    });
  }

  public void refreshTopic() {
    // refreshing
    loadState.set(LoadingLayout.Loading);
    loadTopicDetail();
  }

  /**
   * On success the returned vote replaces both the binding's vote and post.vote, so the row shows
   * results again when it is rebound. Both buttons become unclickable after a vote. A failure only
   * hides the progress.
   */
  public void voteOption(TopicPostListView post, int option, TopicVoteItemBinding binding) {
    getActivity().showProgress();
    apiModel.votePoint(option, new RequestInf<TopicService.Vote>() {

      @Override
      public void loadSuccess(TopicService.Vote vote) {
        getActivity().hideLoading();
        binding.setVote(vote);
        post.vote = vote;
        binding.voteProgress.setShowDescTv(false);
        binding.voteProgress.setProgress(vote.getLeftPercent(), vote.getRightPercent());
        binding.leftBtn.setClickable(false);
        binding.rightBtn.setClickable(false);
      }

      @Override
      public void addDispose(Disposable disposable) {
        getDisposables().add(disposable);
      }

      @Override
      public void loadFailed(Throwable t) {
        getActivity().hideLoading();
      }
    });
  }
}
