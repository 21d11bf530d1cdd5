package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

/**
 * The current user's role in a live lecture.
 */
public class GetUserInfoResponse {
    public RTCUserView detail;
}
