/*
 * Room participant built from a user ID and a JSON extra-info string, from which the display name
 * and avatar are read. At most one audio track and one screen-share video track are attached, each
 * wrapped in a TrackInfoHolder.
 */
package la.xinghui.hailuo.ui.rtc.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.droid.rtc.QNRTCUser;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.List;

public class RtcUser extends QNRTCUser {
  private TrackInfoHolder audioTrack;
  private TrackInfoHolder videoTrack;
  private String userName;
  private String avatar;

  public RtcUser(String userId, String extraInfo) {
    super(userId, extraInfo);
    parseExtra(extraInfo);
  }

  /**
   * Only video tracks tagged "screen" or "window" count, so a camera track with any other tag is
   * never chosen as the video track.
   */
  private boolean isScreenTrack(QNTrackInfo trackInfo) {
    return trackInfo.isVideo() && ("screen".equals(trackInfo.getTag()) || "window".equals(trackInfo.getTag()));
  }

  /**
   * A null string, or JSON that parses to null, leaves name and avatar null, and an absent key
   * leaves its field null.
   */
  private void parseExtra(String extra) {
    if (extra == null) return;
    JSONObject extraInfo;
    extraInfo = JSON.parseObject(extra);
    if (extraInfo == null) return;
    if (extraInfo.containsKey("userName")) {
      userName = extraInfo.getString("userName");
    }
    if (extraInfo.containsKey("avatar")) {
      avatar = extraInfo.getString("avatar");
    }
  }

  public TrackInfoHolder getAudioTrack() {
    return audioTrack;
  }

  public String getAvatar() {
    return avatar;
  }

  public TrackInfoHolder getVideoTrack() {
    return videoTrack;
  }

  public String getUserName() {
    return userName;
  }

  public void clearAudioTrack() {
    audioTrack = null;
  }

  public void clearVideoTrack() {
    videoTrack = null;
  }

  /**
   * Keeps the first audio track in list order. A list with no audio track leaves the earlier
   * selection in place rather than clearing it.
   */
  public void selectAudioTrack(List<QNTrackInfo> trackInfoList) {
    for (QNTrackInfo trackInfo : trackInfoList) {
      if (trackInfo.isAudio()) {
        audioTrack = new TrackInfoHolder(trackInfo);
        break;
      }
    }
  }

  /**
   * Same rule for screen tracks. For example, [camera video, audio, screen video] picks the third
   * entry.
   */
  public void selectVideoTrack(List<QNTrackInfo> trackInfoList) {
    for (QNTrackInfo trackInfo : trackInfoList) {
      if (isScreenTrack(trackInfo)) {
        videoTrack = new TrackInfoHolder(trackInfo);
        break;
      }
    }
  }

}
