package la.xinghui.hailuo.entity.ui.circle.view;

/**
 * A circle post found by search: its question (for questions) and its content, both html with the
 * keyword highlighted.
 */
public class CircleSearchView {
    public String postId;
    public String question;
    public String content;
}
