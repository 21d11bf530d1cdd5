/*
 * Pairs a class's home page data with the share settings used when sharing that class.
 */
package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.college.ClassDetailView;

/**
 * A class's home page.
 */
public class GetCollegeDetailResponse {
    public ClassDetailView detail;
    public ShareConfigView shareConfig;
}
