/*
 * Holds audio playback options, where two instances are equal when their audioURL strings match.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class AudioInfo {
  public static final int REMOTE_URL = 0;
  public static final int LOACAL_URL = 1;

  public String audioURL;
  public int audioType;
  public float audioDuration;
  public String analytics;
  public boolean autoResume;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AudioInfo audioInfo = (AudioInfo) o;

    // Only audioURL takes part in equality and hashing, so it must be non-null before it is used
    // in equals or in hash-based collections.
    return audioURL.equals(audioInfo.audioURL);
  }

  @Override
  public int hashCode() {
    return audioURL.hashCode();
  }
}
