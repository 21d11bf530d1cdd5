/*
 * Wraps a QNTrackInfo so that two holders are equal and hash alike exactly when their wrapped
 * track infos do.
 */
package la.xinghui.hailuo.ui.rtc.model;

import com.qiniu.droid.rtc.QNTrackInfo;

public class TrackInfoHolder {
  private final QNTrackInfo trackInfo;

  public TrackInfoHolder(QNTrackInfo trackInfo) {
    this.trackInfo = trackInfo;
    // The track info must be non-null, because this call on it throws otherwise.
    trackInfo.getTrackId();
  }

  public QNTrackInfo getTrackInfo() {
    return trackInfo;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TrackInfoHolder) {
      QNTrackInfo other = ((TrackInfoHolder) obj).trackInfo;
      return trackInfo.equals(other);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return trackInfo.hashCode();
  }
}
