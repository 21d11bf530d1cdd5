/*
 * Shows a lecture's playback detail page. It reads lectureId from query params and requests the
 * replay detail from LectureService. buildPlaybackMedia reshapes the response into a
 * LecturePlaybackMedia and vote lists, and buildDisplayList then fills a MultiTypeAdapter that
 * maps each model class to a holder, wrapped in a header/footer adapter. Pull-to-refresh, the
 * reload button, the course holder's reload, rating-completed events for this lecture and
 * membership events all re-run loadReplayDetail. Scrolling fades the header from a gradient
 * overlay to an opaque bar and, past 90% opacity, switches it to the dark style with a white
 * status bar. Votes are posted separately, and their results patch the vote view and list item in
 * place.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureRateCompletedEvent;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackGroupItem;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.lecture.replay.holder.AdHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.DividerHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.FurtherReadingHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.GroupHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.PlaybackCourseHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.PosterHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.QaListHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.RateHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.VoteListHolder;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollColorUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollCallbacks;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播回放
 */
public class LecturePlaybackActivity extends BaseActivity implements ObservableScrollCallbacks {
  @BindView(R.id.headerLayout) HeaderLayout headerLayout;
  @BindView(R.id.replay_list_view) ObservableRecyclerView replayListView;
  @BindView(R.id.replay_ptr_frame) PtrClassicFrameLayout replayPtrFrame;
  @BindView(R.id.rating_btn) RoundTextView ratingBtn;
  @BindView(R.id.replay_bottom_bar) FrameLayout replayBottomBar;
  @BindView(R.id.loadingLayout) LoadingLayout loadingLayout;
  @BindView(R.id.contact_helper_icon) ImageView contactHelperIcon;

  private RecyclerAdapterWithHF headerAdapter;
  private MultiTypeAdapter adapter;

  private LinearLayoutManager layoutManager;

  /**
   * Records whether the dark header style is applied, so the style switch runs only when alpha
   * crosses 0.9 and not on every scroll event.
   */
  private boolean headerDark = false;

  private String lectureId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_replay_detail);
    // Must come before readLectureId, because onRetry uses loadingLayout straight away.
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy; the two @Subscribe handlers receive events
    // only in between.
    EventBus.getDefault().register(this);
    // Runs before setupReplayList, because QaListHolder and RateHolder take lectureId at
    // construction; if it is still null there, they get null.
    readLectureId();
    setupHeader();
    setupReplayList();
  }

  private void setupReplayList() {
    loadingLayout.setOnReloadListener(this :: onReloadClick);
    layoutManager = new LinearLayoutManager(activityContext);
    replayListView.setLayoutManager(layoutManager);
    // Shifts the item at adapter position 1 up by 31dp, so it overlaps the bottom of the item
    // above it.
    replayListView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(position == 1){
          outRect.top = -PixelUtils.dp2px(31);
        }
      }
    });
    RecyclerViewUtils.applyNoCangeAnim(replayListView);
    replayListView.setScrollViewCallbacks(this);
    // Each model class is bound to one holder, and items of these classes can appear in the list.
    adapter = new MultiTypeAdapter.Builder()
        .bind(YJFile.class, new PosterHolder(activityContext))
        .bind(LecturePlaybackMedia.class, new PlaybackCourseHolder(activityContext, new PlaybackCourseHolder.ReloadListener() {
          @Override
          public void onReload() {
            // Re-requests the detail without setting the loading layout to Loading, so a failure
            // here does not switch it to Error.
            loadReplayDetail();
          }
        }))
        .bind(LectureQAListView.class, new QaListHolder(activityContext,lectureId))
        .bind(LectureVoteViewList.class, new VoteListHolder(activityContext,this::onVoteClick))
        .bind(LectureRateView.class,new RateHolder(activityContext,lectureId))
        .bind(AdView.class,new AdHolder(activityContext))
        .bind(DividerView.class,new DividerHolder(activityContext))
        .bind(LecturePlaybackGroupItem.class,new GroupHolder(activityContext))
      .bind(FurtherReadingView.class,new FurtherReadingHolder(activityContext))
        .build();
    // Data is set on the inner adapter; the wrapper is what the RecyclerView holds.
    headerAdapter = new RecyclerAdapterWithHF(adapter);
    replayListView.setAdapter(headerAdapter);
    // A refresh calls loadReplayDetail directly. onDetailLoaded and the error handler both call
    // refreshComplete, which ends the indicator.
    replayPtrFrame.setPtrHandler(new PtrHandler() {
      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        loadReplayDetail();
      }
    });

    contactHelperIcon.setOnClickListener(this :: onHelperClick);
  }

  private void readLectureId() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // With no lectureId, nothing is requested and the loading layout is left as it is.
    lectureId = queryParams.get("lectureId");
    if(lectureId != null){
        onRetry();
    }
  }

  private void setupHeader() {
    StatusBarUtils.setStatusBarColor(this, Color.BLACK);
    headerLayout.useLightStyle();
    headerLayout.setBackIcon(R.drawable.btn_nav_back_white);
    headerLayout.setTitleAlpha(0);
    headerLayout.enableOverlay();
    headerLayout.setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
  }

  /**
   * Left empty; status bar colour and light mode are set only in setupHeader and onScrollChanged.
   */
  @Override protected void setStatusBarDark(boolean dark) {
    //空实现
  }

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    int baseColor = getResources().getColor(R.color.app_header_bg_color);
    int compatMaxOffset = PixelUtils.dp2px(100);
    // Opacity grows linearly over the first 100dp of scroll and is capped at 1. At density 3,
    // 100dp is 300px, so scrollY 150 gives 0.5 and scrollY 280 gives 0.93, which passes the 0.9
    // threshold below.
    float alpha = Math.min(1, (float) scrollY / compatMaxOffset);
    if (scrollY > 0) {
      headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(alpha, baseColor));
      // Below 0.2 opacity (under 60px at density 3) the title stays hidden, so it does not show
      // faintly over the poster.
      if(alpha < 0.2){
        headerLayout.setTitleAlpha(0);
      }else {
        headerLayout.setTitleAlpha(alpha);
      }
    } else {
      // At the top of the list, or above it, the gradient overlay and the black status bar return.
      headerLayout.setBackground(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
      headerLayout.setTitleAlpha(0);
      StatusBarUtils.setStatusBarColor(this, Color.BLACK);
    }
      // Checked on every call, whichever branch ran above; headerDark limits the style change to
      // threshold crossings.
      if(alpha > (0.9f)) {
        if(!headerDark){
          headerDark = true;
          StatusBarUtils.setLightMode(this, headerDark);
          headerLayout.useDarkStyle();
          headerLayout.setBackIcon(R.drawable.btn_nav_back);
          StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        }
      }else {
        if(headerDark){
          headerDark = false;
          StatusBarUtils.setLightMode(this, headerDark);
          headerLayout.useLightStyle();
          headerLayout.setBackIcon(R.drawable.btn_nav_back_white);
          StatusBarUtils.setStatusBarColor(this, Color.BLACK);
        }
      }
  }

  @Override public void onScrollStop() {
  }

  @Override
  public void onScrollStateChanged(ScrollState newState) {

  }

  /**
   *  加载回放详情
   */
  @Override
  protected void onRetry() {
    // The error handler moves to Error only while the status is still Loading, so a failed refresh
    // after a successful load keeps the content on screen.
    loadingLayout.setStatus(LoadingLayout.Loading);
    loadReplayDetail();
  }

  private void onReloadClick(View view){
    onRetry();
  }

  private void onVoteClick(LectureVoteView voteView, LectureService.VoteForm form , int position,int voteIndex){
    submitVote(voteView,form,position,voteIndex);
  }

  private void onHelperClick(View v){
    Intent intent = new Intent(activityContext, ChatRoomActivity.class);
    // Opens the chat room with the fixed member id "Secretary".
    intent.putExtra(Constants.MEMBER_ID, "Secretary");
    activityContext.startActivity(intent);
  }

  /**
   * Called as a map step on the detail stream, so an exception here, for example from a null
   * detail, reaches the ErrorAction like a failed request. Each AudioView is wrapped in an
   * AudioListView; null audios leave the list empty. The same response object is changed and
   * returned, with playbackAudio set.
   */
  GetLecturePlaybackResponse buildPlaybackMedia(GetLecturePlaybackResponse response)throws Exception{
    LecturePlaybackMedia media  = new LecturePlaybackMedia();
    media.audioListViews = new ArrayList<>();
    media.isFree = response.detail.isFree;
    media.isSub = response.isSub;
    media.couponCount = response.couponCount;
    media.lectureId = this.lectureId;
    List<AudioView> audioViews = response.audios;
    if(audioViews != null){
      for(AudioView audioView : audioViews){
        AudioListView audioListView = new AudioListView();
        audioListView.audio2 = audioView;
        media.audioListViews.add(audioListView);
      }
    }
    media.videoViews = response.videos;
    media.buildMedias();
    response.buildVoteListView();
    response.playbackAudio = media;
    return response;
  }

  private void onDetailLoaded(GetLecturePlaybackResponse response)throws Exception{
    ShareConfigView shareConfigView = response.shareObj;
    setupBottomBar(response);
    // Each load replaces the whole list, refreshes included.
    adapter.setDatas(response.buildDisplayList());
    replayPtrFrame.refreshComplete();
    loadingLayout.setStatus(LoadingLayout.Success);
  }

  private void onVoteSuccess(LectureVoteView voteView,int position , int voteIndex, VoteDetailResponse response)throws Exception{
    hideLoading();
    // voteView is the view that was clicked; it is updated at once so the result shows without a
    // rebind.
    if(voteView != null){
      voteView.updateVoteResult(response.title,response.detail,true);
    }
    // The item at position is checked to still be a LectureVoteViewList before its vote data is
    // patched. If a reload replaced the list during the request, a different item there is
    // skipped.
    if(adapter.getItem(position) instanceof LectureVoteViewList){
      LectureVoteViewList voteViewList = (LectureVoteViewList) adapter.getItem(position);
      if(voteViewList != null){
        voteViewList.votes.get(voteIndex).buildFromVoteDataView(response.title,response.detail);
      }
    }
  }

  private void onVoteError(Throwable throwable)throws Exception{
    hideLoading();
    ToastUtils.showToast(activityContext,"投票失败");
  }

  /**
   * 打开评价链接
   */
  private void openRatingUrl(View v){
    // lectureRateUrl is a format string that takes the lecture id.
    String url = String.format(AppConstants.WebUrls.lectureRateUrl,lectureId);
    SysUtils.sendUrlIntent(activityContext,url);
  }

  @Override
  protected void postPlayStateEvent(AudioView audioView, int state, boolean isForce) {
    // Events with state 4 are dropped; every other state is forwarded on RxBus as an
    // AudioStateUpdateEvent.
    if(state == 4){
      return;
    }
    RxBus.get().post(new AudioStateUpdateEvent(audioView,state,isForce));
  }

  private void loadReplayDetail(){
     // The request is registered through addDisposable. The error handler ends pull-to-refresh and
     // shows the error page only if the first load was still in progress.
     addDisposable(RestClient.getInstance().getLectureService().replayDetail(lectureId)
             .map(this::buildPlaybackMedia)
             .compose(RxUtils.io_main())
             .subscribe(this::onDetailLoaded,new ErrorAction(activityContext,false){
               @Override
               public void onError(Throwable throwable) {
                 LogUtils.logException(throwable);
                 replayPtrFrame.refreshComplete();
                 if(loadingLayout.getStatus() == LoadingLayout.Loading){
                   loadingLayout.setStatus(LoadingLayout.Error);
                 }
               }
             }));
  }

  private void submitVote(LectureVoteView voteView,LectureService.VoteForm voteForm , int position,int voteIndex){
    // onVoteSuccess and onVoteError both call hideLoading after this progress dialog is shown.
    showProgressDialogDefault();
    addDisposable(RestClient.getInstance().getLectureService().postVote(voteForm)
      .compose(RxUtils.io_main())
      .subscribe(voteDetailResponse -> {
        onVoteSuccess(voteView,position,voteIndex,voteDetailResponse);
      },throwable -> {
        onVoteError(throwable);
      }));
  }

  private void setupBottomBar(GetLecturePlaybackResponse response){
    LectureRateView rate = response.rate;
    // The rating bar shows when there is no rate info or the lecture is not yet rated. The float
    // player's bottom offset is 50dp while the bar shows and 15dp when it is hidden.
    if(rate == null || !rate.isRate){
      updateFloatPlayerBottomOffset(PixelUtils.dp2px(50));
      replayBottomBar.setVisibility(View.VISIBLE);
      replayBottomBar.setOnClickListener(this :: openRatingUrl);
    }else {
      replayBottomBar.setVisibility(View.GONE);
      updateFloatPlayerBottomOffset(PixelUtils.dp2px(15));
    }
  }

  @Subscribe
  public void onEvent(LectureRateCompletedEvent event){
    // Reloads only for a rating of this lecture; with a null lectureId it never reloads.
    if(this.lectureId != null && this.lectureId.equals(event.lectureId)){
      loadReplayDetail();
    }
  }

  @Subscribe
  public void onEvent(BeMembershipEvent event){
    // Any membership change reloads, whatever the lecture, so content gated by subscription status
    // is fetched again.
    loadReplayDetail();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
