/*
 * Registry of room users that keeps a map by user ID for lookup and a list in join order, updated
 * together on every add and remove. Lookups of an unknown ID return null. The add methods also
 * return null when the ID already exists, leaving the existing user untouched.
 */
package la.xinghui.hailuo.ui.rtc.model;

import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
  private Map<String, RtcUser> usersById = new HashMap<>();
  private List<RtcUser> userList = new ArrayList<>();

  public RtcUser getUser(String userId) {
    return usersById.get(userId);
  }

  /**
   * The new user's first audio track is taken from trackInfoList at creation, while
   * addUserWithoutTracks leaves both tracks empty.
   */
  public RtcUser addUser(String userId, String extraInfo, List<QNTrackInfo> trackInfoList) {
    if (!usersById.containsKey(userId)) {
      RtcUser user = new RtcUser(userId, extraInfo);
      user.selectAudioTrack(trackInfoList);
      usersById.put(userId, user);
      userList.add(user);
      return user;
    } else {
      return null;
    }
  }

  /**
   * Re-selects the audio track for a known user. Because of RtcUser's selection rule, a list
   * without audio keeps the old track.
   */
  public RtcUser updateAudioTrack(String userId, List<QNTrackInfo> trackInfoList) {
    RtcUser user = getUser(userId);
    if (user == null) {
      return null;
    }
    user.selectAudioTrack(trackInfoList);
    return user;
  }

  public RtcUser clearAudioTrack(String userId, List<QNTrackInfo> trackInfoList) {
    RtcUser user = getUser(userId);
    if (user == null) {
      return null;
    }
    user.clearAudioTrack();
    return user;
  }

  public RtcUser addUserWithoutTracks(String userId, String extraInfo) {
    if (!usersById.containsKey(userId)) {
      RtcUser user = new RtcUser(userId, extraInfo);
      usersById.put(userId, user);
      userList.add(user);
      return user;
    } else {
      return null;
    }
  }

  public RtcUser removeUser(String userId) {
    RtcUser user = usersById.remove(userId);
    if (user != null) {
      userList.remove(user);
      return user;
    } else {
      return null;
    }
  }

}
