/*
 * One comment on a post, with its author, content, time and replies.
 */
package la.xinghui.hailuo.entity.ui.post;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.PostContentView;

/**
 * A comment on a post with its replies.
 */
public class CommentView {
    public String commentId;
    public PostAuthorView author;
    public PostContentView content;
    public long date;
    public List<ReplyView> replies = new ArrayList<>();

    /**
     * replies is public and can be set to null, so the list is created when needed before the
     * reply is appended.
     */
    public void addReply(ReplyView reply) {
        if (replies == null) {
            replies = new ArrayList<>();
        }
        replies.add(reply);
    }
}
