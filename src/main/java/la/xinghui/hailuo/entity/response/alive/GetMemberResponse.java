package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;

/**
 * A page of a live lecture's members with the room's connection limit and member total.
 */
public class GetMemberResponse extends PageResponse<RTCMemberView> {

    /**
     * The teachers, shown as one horizontal row at the top of the member chooser.
     */
    public static class RtcTeachersView {
        public List<RTCMemberView> teachers = new ArrayList<>();

        public RtcTeachersView(List<RTCMemberView> teachers) {
            this.teachers = teachers;
        }
    }

    public int limit;
    public int total;

    /**
     * The chooser rows: a teachers row first when there are teachers, then the other members.
     */
    public List<Object> toChooseMemberData(List<RTCMemberView> members) {
        List<Object> data = new ArrayList<>();
        if (members == null) {
            return data;
        }
        List<RTCMemberView> teachers = new ArrayList<>();
        List<RTCMemberView> others = new ArrayList<>();
        for (RTCMemberView member : members) {
            if (member.isTeacher()) {
                teachers.add(member);
            } else {
                others.add(member);
            }
        }
        if (!teachers.isEmpty()) {
            data.add(new RtcTeachersView(teachers));
        }
        data.addAll(others);
        return data;
    }
}
