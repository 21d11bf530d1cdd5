package la.xinghui.hailuo.entity.ui.post;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.content.PostContentView;

/**
 * A reply under a comment; replyTo is the author replied to, or null for a reply to the comment.
 */
public class ReplyView {

    /**
     * The body of a reply: text (with its link) and at most one image.
     */
    public static class ReplyContentView {
        public PostContentView.TextContent content;
        public YJFile image;
    }

    public String replyId;
    public PostAuthorView author;
    public PostAuthorView replyTo;
    public ReplyContentView content;
    public long date;
}
