package la.xinghui.hailuo.entity.response.college;

/**
 * The result of an exam: right answers out of total, and the score.
 */
public class ExamAnswerResponse {
    public int rightNum;
    public int total;
    public int score;
}
