/*
 * Wraps the user's work entries, an empty list unless set.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.WorkExperience;

public class GetWorkExpResponse {
    public List<WorkExperience> workExps = new ArrayList<>();
}
