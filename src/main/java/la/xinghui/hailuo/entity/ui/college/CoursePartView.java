package la.xinghui.hailuo.entity.ui.college;

import java.util.ArrayList;
import java.util.List;

/**
 * The top level of a class schedule: a part with its catalogs.
 */
public class CoursePartView {
    public String part;
    public List<CourseCatalogView> catalogs = new ArrayList<>();
}
