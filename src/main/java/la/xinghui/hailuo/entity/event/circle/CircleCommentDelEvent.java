/*
 * Carries the deleted CirclePostReplyView together with the circle and post ids. A receiver can
 * use these to find the list and post it must update.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

/**
 * A comment of a circle post was deleted.
 */
public class CircleCommentDelEvent {
    public String circleId;
    public String postId;
    public CirclePostReplyView replyView;

    public CircleCommentDelEvent(String circleId, String postId, CirclePostReplyView replyView) {
        this.circleId = circleId;
        this.postId = postId;
        this.replyView = replyView;
    }
}
