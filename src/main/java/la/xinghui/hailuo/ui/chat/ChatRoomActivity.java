/*
 * Chat screen that adds a floating audio player bar kept in step with PlayService. onCreate binds
 * to the service. When the service connects, the activity registers playerListener and restores
 * the current track from the service's playback bundle. After that, the service's start, progress,
 * idle and stop callbacks create, update, reset or remove the bar, while vertical scrolls seen in
 * dispatchTouchEvent hide or reveal it. onDestroy removes the bar and unbinds, unregistering the
 * listener so the service stops calling into the finished activity.
 */
package la.xinghui.hailuo.ui.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioPlaybackCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.media.PlayerCallbackAdapter;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.view.audioview.FloatPlayerView;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.hailuo.util.ViewUtils;

public class ChatRoomActivity extends AVChatActivity implements GestureDetector.OnGestureListener {
  protected FloatPlayerView floatPlayer;
  /**
   * Gate checked before creating, updating, resetting, hiding or removing the bar. When false,
   * showFloatPlayer never creates one.
   */
  protected boolean floatEnabled = true;
  GestureDetector gestureDetector;
  private boolean serviceBound = false;
  /**
   * Bottom margin of the bar in pixels, to which the offset from changeFloatPosition is added. For
   * example, on a screen where 12dp is 36 px, an offset of 100 gives a margin of 136.
   */
  private int floatBaseMargin = PixelUtils.dp2px(12);
  private int floatOffset = 0;
  private PlayService.PlayServiceBinder playService = null;
  private Animation showAnimation;
  private Animation hideAnimation;
  private AudioPlaybackCallback playerListener = new PlayerCallbackAdapter() {
    @Override public void onPlayStopped(AudioView item, boolean success) {
      // A successful stop removes the bar. A failed one leaves it attached but set idle.
      if (success) {
        removeFloatPlayer();
      }
      else {
        resetFloatPlayer();
      }
    }

    @Override public void onPlayStarted(AudioView item, int playPosition, int state) {
      // Creates the player when none exists, or refreshes the existing player's title and
      // playing state for the new track.
      if (state != PlayService.STATE_SELECTED) {
        showFloatPlayer(item, true, ViewUtils.calcProgress(item, playPosition));
      }
    }

    @Override public void onProgressUpdate(AudioView item, int playPosition) {
      if (item != null) {
        updatePlayProgress(ViewUtils.calcProgress(item, playPosition));
      }
    }

    @Override public void onPlayIdle(AudioView item) {
      resetFloatPlayer();
    }
  };
  protected ServiceConnection serviceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      serviceBound = true;
      playService = (PlayService.PlayServiceBinder) service;
      playService.registerCallback(playerListener);
      // Restoring here makes a track that was already playing before this screen opened show up at
      // once, rather than waiting for its next callback.
      restorePlaybackState(playService.getPlaybackState());
    }

    @Override public void onServiceDisconnected(ComponentName name) {
      serviceBound = false;
      if (playService != null) {
        playService.unregisterCallback(playerListener);
      }
      removeFloatPlayer();
    }
  };
  
  private void removeFloatPlayer() {
    if (floatEnabled && floatPlayer != null) {
      ViewGroup parent = (ViewGroup) floatPlayer.getParent();
      if (parent != null) {
        parent.removeView(floatPlayer);
        floatPlayer = null;
      }
    }
  }

  private boolean handleLaunchIntent(Intent intent) {
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri == null) {
        return false;
      }
      String userId = uri.getQueryParameter("userId");
      String conversationId = uri.getQueryParameter("conversationId");
      // For the literal userId "Secretary", the goodsId parameter is also stored in the inherited
      // goodsId field.
      if ("Secretary".equals(userId)) {
        goodsId = uri.getQueryParameter("goodsId");
      }
      // userId takes precedence over conversationId. A link with both, such as
      // ?userId=a&conversationId=b, opens the conversation for user a and ignores b. Returning
      // false lets initByIntent fall back to the superclass's handling.
      if(userId != null) {
        getConversation(userId);
        return true;
      } else if(conversationId != null) {
        updateConversation(ChatManager.getInstance().getConversation(conversationId));
        return true;
      }
    }
    return false;
  }
  
  private void closeFloatPlayer() {
    if (floatPlayer.getParent() != null) {
      ((ViewGroup) floatPlayer.getParent()).removeView(floatPlayer);
      floatPlayer = null;
    }
    // After the bar is removed, a STOP action is sent as a start-service intent addressed to this
    // app's own package.
    Intent intent = new Intent();
    intent.setPackage(App.instance.getPackageName());
    intent.setAction("la.xinghui.hailuo.action.STOP");
    App.instance.startService(intent);
  }

  private void showFloatPlayer(final AudioView item, boolean play, int playProgress) {
    if (floatEnabled && item != null) {
      if (floatPlayer == null) {
        floatPlayer = new FloatPlayerView(this);
        // Created hidden so that the visibility check below runs the slide-in animation on the
        // first show as well.
        floatPlayer.setVisibility(View.GONE);
        floatPlayer.setExitFloatListener(() -> closeFloatPlayer());
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(48));
        layoutParams.gravity = Gravity.BOTTOM;
        // The stored offset is applied at creation, so a changeFloatPosition call made before any
        // bar existed still takes effect.
        layoutParams.bottomMargin = floatBaseMargin + floatOffset;
        addContentView(floatPlayer, layoutParams);
      }
      floatPlayer.setTitle(item.title);
      floatPlayer.setPlaying(play);
      floatPlayer.setPlayProgress(playProgress);
      // The animation runs only on a hidden-to-visible change, so repeated start callbacks while
      // the bar is shown don't replay it.
      if (floatPlayer.getVisibility() != View.VISIBLE) {
        if (showAnimation == null) {
          showAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_player_in);
        }
        floatPlayer.startAnimation(showAnimation);
      }
      floatPlayer.setVisibility(View.VISIBLE);
    }
  }
  
  private void revealFloatPlayer() {
    if (floatPlayer != null && floatPlayer.getVisibility() != View.VISIBLE) {
      if (showAnimation == null) {
        showAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_player_in);
      }
      floatPlayer.startAnimation(showAnimation);
      floatPlayer.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void changeFloatPosition(int offset) {
    floatOffset = offset;
    if (floatEnabled && floatPlayer != null) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatPlayer.getLayoutParams();
      params.bottomMargin = floatBaseMargin + floatOffset;
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch passes through the detector before normal dispatch, and the detector's result is
    // ignored, so child views such as the message list still receive the events. This relies on
    // onCreate having already created the detector.
    gestureDetector.onTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  @Override public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override public void onShowPress(MotionEvent e) {

  }

  @Override public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  // Scrolling up hides the float player, scrolling down shows it again.
  @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // distanceY is the previous y minus the current y, so it is positive when the finger moves up.
    // A single scroll step must exceed 10dp in either direction to act; smaller steps leave the
    // bar as it is.
    if (distanceY > PixelUtils.dp2px(10)) {
      hideFloatPlayer();
    } else if(distanceY < -PixelUtils.dp2px(10)){
      revealFloatPlayer();
    }
    return true;
  }

  @Override public void onLongPress(MotionEvent e) {

  }

  @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override protected void initByIntent(Intent intent) {
    if (!handleLaunchIntent(intent)) {
      super.initByIntent(intent);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gestureDetector = new GestureDetector(this, this);
    // BIND_AUTO_CREATE starts PlayService if it is not running. The listener is registered only
    // later, in onServiceConnected.
    if(!serviceBound) {
      bindService(new Intent(this, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unbinding after removal also unregisters playerListener, so no further callback reaches this
    // destroyed activity.
    removeFloatPlayer();
    unbindPlayService();
  }

  @Override protected void onPause() {
    super.onPause();
    StatsManager.getInstance().onPause(this);
  }

  @Override public void onResume() {
    NotificationUtils.cancelNotification(this);
    super.onResume();
    HailuoUtils.connectChatClient();
    StatsManager.getInstance().onResume(this);
    if (getPageName() != null) {
      // Starts a timed page event named by getPageName, which onStop ends. A subclass returning
      // null skips both.
      StatsManager.getInstance().onBeginEvent(App.instance, "page", getPageName());
    }
  }
 
  @Override protected void onStop() {
    super.onStop();
    if (getPageName() != null) {
      StatsManager.getInstance().onEndEvent(App.instance, "page", getPageName());
    }
  }

  protected void hideFloatPlayer() {
    // Only a visible bar is animated out, so scroll steps while it is already hidden don't restart
    // the animation.
    if (floatEnabled && floatPlayer != null && floatPlayer.getVisibility() == View.VISIBLE) {
      if (hideAnimation == null) {
        hideAnimation = AnimationUtils.loadAnimation(App.instance, R.anim.float_player_out);
      }
      floatPlayer.startAnimation(hideAnimation);
      floatPlayer.setVisibility(View.GONE);
    }
  }

  // States 1, 2 and 3 keep the float player shown; state 3 shows it paused.
  protected void restorePlaybackState(Bundle playback) {
    // All three values are read from the bundle PlayService returns. Any state other than playing,
    // buffering or paused hides the bar without removing it.
    AudioView indexBean = playback.getParcelable("PLAYING_ITEM");
    int playingState = playback.getInt("PLAYING_STATE");
    int playingProgress = playback.getInt("CURRENT_PLAY_POSITION");
    switch (playingState) {
      case PlayService.STATE_PLAYING:
      case PlayService.STATE_BUFFERING:
      case PlayService.STATE_PAUSED: {
        if (playingState == PlayService.STATE_PAUSED) {
          showFloatPlayer(indexBean, false, ViewUtils.calcProgress(indexBean, playingProgress));
        }
        else {
          showFloatPlayer(indexBean, true, ViewUtils.calcProgress(indexBean, playingProgress));
        }
        break;
      }
      default: {
        hideFloatPlayer();
        break;
      }
    }
  }

  protected void resetFloatPlayer() {
    if (floatEnabled && floatPlayer != null) {
      floatPlayer.setIdle();
    }
  }

  protected void unbindPlayService() {
    if (serviceBound) {
      // The flag is cleared first, so a later call, for example from onDestroy after an earlier
      // unbind, does nothing.
      serviceBound = false;
      unbindService(serviceConnection);
      if (playService != null) {
        playService.unregisterCallback(playerListener);
      }
      removeFloatPlayer();
    }
  }

  protected void updatePlayProgress(int playProgress) {
    if (floatEnabled && floatPlayer != null) {
      floatPlayer.setPlayProgress(playProgress);
    }
  }
  
  protected String getPageName() {
    return "user-chat";
  }
}
