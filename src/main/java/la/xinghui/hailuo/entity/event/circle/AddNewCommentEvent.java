/*
 * Carries the new CirclePostReplyView with the ids of its circle and post. The constructor sets
 * all three, but the fields stay public and writable.
 */
package la.xinghui.hailuo.entity.event.circle;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;

/**
 * A comment was added to a circle post.
 */
public class AddNewCommentEvent {
    public String cicleId;
    public String postId;
    public CirclePostReplyView replyView;

    public AddNewCommentEvent(String cicleId, String postId, CirclePostReplyView replyView) {
        this.cicleId = cicleId;
        this.postId = postId;
        this.replyView = replyView;
    }
}
