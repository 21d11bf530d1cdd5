package la.xinghui.hailuo.entity.response;

/**
 * Answer to deleting a circle question: how many free questions are left.
 */
public class DeleteQuestionResponse {
    public int remainFreeQuestionCount;
}
