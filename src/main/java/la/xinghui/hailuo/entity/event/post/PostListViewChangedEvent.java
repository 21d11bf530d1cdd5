package la.xinghui.hailuo.entity.event.post;

import la.xinghui.hailuo.entity.ui.post.PostListView;

/**
 * A post of a list changed.
 */
public class PostListViewChangedEvent {
    public PostListView postListView;

    public PostListViewChangedEvent(PostListView postListView) {
        this.postListView = postListView;
    }
}
