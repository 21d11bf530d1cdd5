package la.xinghui.hailuo.entity.ui.post.topic;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostListView;

/**
 * A topic page: its header (icon, name, post count) and its main post.
 */
public class TopicDetailView {
    public String topicId;
    public String name;
    public YJFile icon;
    public int timelineNum;
    public PostListView mainPost;
    public ShareConfigView shareConfig;
}
