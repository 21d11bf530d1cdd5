/*
 * Wraps one organization page under detail, whose staff list holds only a first page.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;

/**
 * An organization page with its first page of staff.
 */
public class GetOrgDetailResponse {

    public static class OrgDetailView {
        public String name;
        public String summary;
        public QNFile logo;
        public QNFile poster;
        public List<UserList> staff = new ArrayList<>();
        /**
         * Tells whether staff exist beyond this first page. staff starts empty, while teams may
         * stay null.
         */
        public boolean hasMoreStaff;
        public List<TeamSummaryView> teams;
    }

    public OrgDetailView detail;
}
