package la.xinghui.hailuo.ui.college.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.ui.base.BaseFragment;

/**
 * 一门课程的章节列表。课程 id 从参数 COURSE_ID 读取，章节由 setChapters 填入。
 * 视图由 CourseFragment_ViewBinding 绑定。
 */
public class CourseFragment extends BaseFragment {
    RecyclerView courseRv;

    private CourseItemAdapter adapter;
    private final List<CourseChapterView> chapters = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_college_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        String courseId = getArguments() == null ? null : getArguments().getString("COURSE_ID");
        adapter = new CourseItemAdapter(context, courseId, chapters);
        courseRv.setLayoutManager(new LinearLayoutManager(context));
        courseRv.setAdapter(adapter);
        return view;
    }

    public void setChapters(List<CourseChapterView> list) {
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
