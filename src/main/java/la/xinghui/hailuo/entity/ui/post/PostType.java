package la.xinghui.hailuo.entity.ui.post;

/**
 * Where a post lives: a topic, a class board (College) or a plain post.
 */
public enum PostType {
    Topic, College, Post
}
