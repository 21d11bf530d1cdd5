package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;

/**
 * One chapter of a class schedule.
 */
public class GetCollegeChapterDetailResponse {
    public CourseChapterView detail;
}
