/*
 * Reports stalls of a live stream to StatsManager from player callbacks. Buffering start records a
 * "live-video-play" trigger and begins a "live-video-suspend" media event. Prepared, buffering end
 * and error each end that event at the current time. Nothing is sent when reportEnabled is false
 * or the player handle is null.
 */
package la.xinghui.hailuo.ui.rtc;

import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.videoplayer.listener.PlayerListenerAdapter;
import la.xinghui.hailuo.videoplayer.player.MediaPlayerHandle;

public class LiveVideoStatsListener extends PlayerListenerAdapter {
  private String streamName;
  private long suspendBeginMs;
  private long playBeginMs;
  private boolean reportEnabled;

  public LiveVideoStatsListener(String streamName, boolean reportEnabled){
    this.streamName = streamName;
    this.reportEnabled = reportEnabled;
  }

  @Override
  public void onBufferingEnd(MediaPlayerHandle player) {
    if(player != null && reportEnabled) {
      suspendBeginMs = System.currentTimeMillis();
      StatsManager.getInstance().onEndMediaEvent("live-video-suspend", streamName, suspendBeginMs, 0);
    }
  }

  @Override
  public void onPrepared(MediaPlayerHandle player) {
    // Ending the suspend event on prepared as well closes it even when no buffering-end callback
    // follows the first start.
    if(player != null && reportEnabled){
      suspendBeginMs = System.currentTimeMillis();
      StatsManager.getInstance().onEndMediaEvent("live-video-suspend", streamName, suspendBeginMs, 0);
    }
  }

  @Override
  public void onBufferingStart(MediaPlayerHandle player) {
    if(player != null && reportEnabled){
      // The begin time is stored in playBeginMs and end times in suspendBeginMs; StatsManager only
      // gets the value passed in each call.
      playBeginMs = System.currentTimeMillis();
      StatsManager.getInstance().onTriggerEvent("live-video-play", streamName, true);
      StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", streamName, playBeginMs, 0);
    }
  }

  @Override
  public void onError(MediaPlayerHandle player, int errorCode, int extra) {
    if(player != null && reportEnabled){
      suspendBeginMs = System.currentTimeMillis();
      StatsManager.getInstance().onEndMediaEvent("live-video-suspend", streamName, suspendBeginMs, 0);
    }
  }
}
