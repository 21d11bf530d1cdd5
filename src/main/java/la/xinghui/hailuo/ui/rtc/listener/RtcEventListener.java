/*
 * Callback contract for room state changes, users joining, publishing, unpublishing and leaving as
 * RtcUser objects, leaving the room, and track subscription changes reported with the engine.
 */
package la.xinghui.hailuo.ui.rtc.listener;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNTrackInfo;

import la.xinghui.hailuo.ui.rtc.model.RtcUser;

public interface RtcEventListener {

     void onRoomStateChanged(QNRoomState state);

     void onUserJoined(RtcUser rtcUser);

     void onUserPublished(RtcUser rtcUser);

     void onUserLeft(RtcUser rtcUser);

     void onUserUnpublished(RtcUser rtcUser);

     void onRoomLeft();

     void onTrackSubscribed(QNRTCEngine engine, QNTrackInfo trackInfo);

     void onTrackUnsubscribed(QNRTCEngine engine, QNTrackInfo trackInfo);
}
