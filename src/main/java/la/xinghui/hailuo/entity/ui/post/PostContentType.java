package la.xinghui.hailuo.entity.ui.post;

/**
 * What a post's content holds besides its text.
 */
public enum PostContentType {
    Text, Image, Vote, Link
}
