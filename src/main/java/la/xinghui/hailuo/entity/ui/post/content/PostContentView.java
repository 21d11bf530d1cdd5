package la.xinghui.hailuo.entity.ui.post.content;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostContentType;

/**
 * The content of a post or comment: text (with its tag and link) plus, by type, images, a vote
 * or a link.
 */
public class PostContentView {

    public static class TextContent {
        public String text;
        public String tag;
        public Link link;
    }

    public static class ImageContent {
        public List<YJFile> images = new ArrayList<>();
    }

    public static class LinkContent {
        public String title;
        public String url;
    }

    public PostContentType type;
    public TextContent content;
    public ImageContent image;
    public VoteDataView vote;
    public LinkContent link;
}
