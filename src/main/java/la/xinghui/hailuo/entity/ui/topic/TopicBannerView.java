package la.xinghui.hailuo.entity.ui.topic;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * A banner over the topic list.
 */
public class TopicBannerView {
    public String topicId;
    public String title;
    public YJFile image;
    public String url;
}
