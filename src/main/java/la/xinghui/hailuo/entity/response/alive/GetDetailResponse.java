/*
 * Groups the live-room lecture, room, current user, pending state and recent members returned for
 * one lecture, and derives whether it is live and which aspect ratio its video uses.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCRoomView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class GetDetailResponse {

    public RTCLectureView detail;
    public RTCRoomView room;
    public RTCUserView user;
    public RTCRecentPendingView pending;
    public List<RTCSimplyUserView> recentMembers;
    public boolean backup = false;

    /**
     * True only when the room status is Ongoing and the lecture itself reports ongoing; room and
     * detail must be non-null.
     */
    public boolean isOnLiving() {
        return this.room.status == LiveStatus.Ongoing && detail.isLectureOngoing();
    }

    public float videoRatio() {
        // Width divided by height of the capture config, e.g. 1280x720 gives about 1.78. A missing
        // config or a zero height skips the division and falls through to the default.
        if (room != null && room.streamConfigView != null && room.streamConfigView.captureHeight != 0) {
            return 1.0f * room.streamConfigView.captureWidth / room.streamConfigView.captureHeight;
        }
        // 默认4/3, 非16/9
        return 4 / 3f;
    }


}
