package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;

/**
 * A user's profile with the lectures they took part in and their teams.
 */
public class GetUserDetailResponse {

    /**
     * A lecture on the profile; a tap opens actionUrl.
     */
    public static class LectureView {
        public String lectureId;
        public String title;
        public QNFile poster;
        public long start;
        public String actionUrl;
    }

    public UserProfile detail;
    public List<LectureView> lectures;
    public List<TeamSummaryView> teams;
}
