/*
 * Carries a chapter exam's title and its questions; the question list starts empty rather than
 * null.
 */
package la.xinghui.hailuo.entity.response.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;

/**
 * The questions of a chapter exam.
 */
public class GetExamQuestionResponse {
    public String title;
    public List<QuestionItem> list = new ArrayList<>();
}
