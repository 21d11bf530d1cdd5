package la.xinghui.hailuo.entity.response.college;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;

/**
 * One course item of a class.
 */
public class GetCourseDetailResponse {
    public CourseChapterView detail;
}
