/*
 * Supplies rows for a list of course chapters by passing the context, the chapter list and the
 * fragment_college_course_item row layout to its base quick adapter.
 */
package la.xinghui.hailuo.ui.college.course;

import android.annotation.SuppressLint;
import android.content.Context;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class CourseItemAdapter extends BaseRecvQuickAdapter<CourseChapterView> {

    /**
     * courseId is accepted here, but only the context and the list reach the base adapter.
     */
    public CourseItemAdapter(Context context, String courseId, List<CourseChapterView> data) {
        super(context, data, R.layout.fragment_college_course_item);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void convert(BaseViewHolder helper, CourseChapterView course, int pos) {
    }
}
