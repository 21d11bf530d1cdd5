package la.xinghui.hailuo.entity.ui.study;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * An e-book the user has.
 */
public class EBookSubView {
    public String title;
    public YJFile cover;
    public String author;
    public String url;
}
