/*
 * Plain holder for a public list of RTCSimplyUserView entries.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;

public class GetMemberByIdsResponse {
    public List<RTCSimplyUserView> list;
}
