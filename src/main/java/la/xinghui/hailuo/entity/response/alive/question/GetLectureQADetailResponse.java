/*
 * Holds one live lecture question for its detail screen; the nested view keeps all question fields
 * of the list item and adds its answers.
 */
package la.xinghui.hailuo.entity.response.alive.question;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;

/**
 * A live lecture question with its answers.
 */
public class GetLectureQADetailResponse {

    public static class QuestionDetailView extends LectureQAListView {
        /**
         * Starts as an empty list, so a question without answers needs no null check unless
         * deserialization sets null.
         */
        public List<LectureAnswerView> answers = new ArrayList<>();
    }

    public QuestionDetailView detail;
}
