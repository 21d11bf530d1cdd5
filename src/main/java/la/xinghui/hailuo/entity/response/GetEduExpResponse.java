/*
 * Wraps the user's education entries, an empty list unless set.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.EducationExperience;

public class GetEduExpResponse {
    public List<EducationExperience> eduExps = new ArrayList<>();
}
