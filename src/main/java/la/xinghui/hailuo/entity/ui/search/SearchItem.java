package la.xinghui.hailuo.entity.ui.search;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * One search hit: title and desc may carry the highlighted keyword; action is the url it opens.
 */
public class SearchItem {
    public String id;
    public String title;
    public String desc;
    public YJFile img;
    public String action;
}
