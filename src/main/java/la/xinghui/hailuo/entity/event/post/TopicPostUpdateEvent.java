package la.xinghui.hailuo.entity.event.post;

import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.PostType;

/**
 * A post under refKey (a topic or a class, by postType) was added (isNewAdded) or edited.
 */
public class TopicPostUpdateEvent {
    public PostType postType;
    public String refKey;
    public PostListView detailView;
    public boolean isNewAdded;

    public TopicPostUpdateEvent(PostType postType, String refKey, PostListView detailView, boolean isNewAdded) {
        this.postType = postType;
        this.refKey = refKey;
        this.detailView = detailView;
        this.isNewAdded = isNewAdded;
    }
}
