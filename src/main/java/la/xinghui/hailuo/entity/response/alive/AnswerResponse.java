package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;

/**
 * The answer just posted to a live lecture question.
 */
public class AnswerResponse {
    public LectureAnswerView answer;
}
