package la.xinghui.hailuo.entity.ui.circle;

/**
 * The enums of circles.
 */
public class CircleEnums {

    /**
     * A user's place in a circle: Principal runs it, Guest answers questions, Common is a member,
     * Visitor is not a member.
     */
    public enum Role {
        Principal, Guest, Common, Visitor
    }

    /**
     * What a post is: a plain post or a question with its answer.
     */
    public enum PostType {
        Post, Question
    }

    /**
     * State of the fee paid for a question.
     */
    public enum PayStatus {
        Pending, Success, Refunding, Refund
    }
}
