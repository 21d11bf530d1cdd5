package la.xinghui.hailuo.entity.ui.post.form;

import java.util.List;

/**
 * The options chosen in the vote of a post.
 */
public class VoteForm {
    public String postId;
    public List<Integer> options;
}
