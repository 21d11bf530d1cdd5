/*
 * Binds a CollegeApiModel and a course list so that each GetCollegeDetailResponse passing through
 * a map step goes to combineTreeChecked with that list. The same response object is then emitted;
 * any other input type fails at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;

public final class CollegeDetailMapper implements Function {
    public CollegeDetailMapper(CollegeApiModel collegeApiModel, List courseList) {
        this.collegeApiModel = collegeApiModel;
        this.courseList = courseList;
    }

    @Override
    public final Object apply(Object input) {
        GetCollegeDetailResponse collegeDetailResponse = (GetCollegeDetailResponse) input;
        collegeApiModel.combineTreeChecked(courseList, collegeDetailResponse);
        return collegeDetailResponse;
    }

    public final CollegeApiModel collegeApiModel;
    public final List courseList;
}
