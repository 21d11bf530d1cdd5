package la.xinghui.hailuo.entity.event.circle;

/**
 * How many free questions the user has left in a circle.
 */
public class CircleRemainFreeQuestionEvent {
    public int remainFreeQuestionCount;

    public CircleRemainFreeQuestionEvent(int remainFreeQuestionCount) {
        this.remainFreeQuestionCount = remainFreeQuestionCount;
    }
}
