package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

/**
 * The answer of a circle question was deleted.
 */
public class CircleQuestionAnswerDelEvent {
    public CirclePostListView postListView;

    public CircleQuestionAnswerDelEvent(CirclePostListView postListView) {
        this.postListView = postListView;
    }
}
