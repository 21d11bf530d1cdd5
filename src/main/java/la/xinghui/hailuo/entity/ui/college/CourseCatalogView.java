package la.xinghui.hailuo.entity.ui.college;

import java.util.ArrayList;
import java.util.List;

/**
 * The second level of a class schedule: a catalog with its chapters.
 */
public class CourseCatalogView {
    public String title;
    public List<CourseChapterView> chapters = new ArrayList<>();
}
