/*
 * Holder for one RTCLectureLimitView, exposed as the public detail field.
 */
package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.ui.lecture.RTCLectureLimitView;

public class GetLectureLimitResponse {
    public RTCLectureLimitView detail;
}
