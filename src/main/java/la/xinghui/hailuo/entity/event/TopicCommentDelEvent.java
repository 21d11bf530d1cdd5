package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;

/**
 * A comment of a topic post was deleted.
 */
public class TopicCommentDelEvent {
    public TopicPostReplyView replyView;

    public TopicCommentDelEvent(TopicPostReplyView replyView) {
        this.replyView = replyView;
    }
}
