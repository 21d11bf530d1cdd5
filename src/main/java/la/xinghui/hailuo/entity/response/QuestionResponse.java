package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

/**
 * A question just asked in a circle and how many free questions are left.
 */
public class QuestionResponse {
    public CirclePostDetailView detail;
    public int remainFreeQuestionCount;
}
