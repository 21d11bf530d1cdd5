package la.xinghui.hailuo.entity.ui.album.scholarship;

/**
 * The option chosen for one exam question.
 */
public class AnswerItem {
    public String id;
    public int answer;

    public AnswerItem() {
    }

    public AnswerItem(String id, int answer) {
        this.id = id;
        this.answer = answer;
    }
}
