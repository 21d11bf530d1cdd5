package la.xinghui.hailuo.entity.ui.topic;

/**
 * A topic's page header: title, the share url and the text of its action button.
 */
public class TopicDetailView {
    public String topicId;
    public String title;
    public String shareUrl;
    public String btnText;
}
