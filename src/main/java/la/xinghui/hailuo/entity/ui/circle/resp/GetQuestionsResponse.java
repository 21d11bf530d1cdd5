package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;

/**
 * A page of a circle's questions and how many free questions the user has left.
 */
public class GetQuestionsResponse extends PageResponse<CircleQuestionView> {
    public int remainFreeQuestionCount;
}
