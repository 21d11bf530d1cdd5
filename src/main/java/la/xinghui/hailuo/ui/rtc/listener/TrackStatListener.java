/*
 * Callback fired when a user's track, given by IDs, updates.
 */
package la.xinghui.hailuo.ui.rtc.listener;

public interface TrackStatListener {

    void onTrackUpdate(String userId, long trackId);

}
