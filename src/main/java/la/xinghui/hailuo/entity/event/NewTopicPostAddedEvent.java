package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;

/**
 * A post was added to a topic.
 */
public class NewTopicPostAddedEvent {
    public TopicPostListView postListView;

    public NewTopicPostAddedEvent(TopicPostListView postListView) {
        this.postListView = postListView;
    }
}
