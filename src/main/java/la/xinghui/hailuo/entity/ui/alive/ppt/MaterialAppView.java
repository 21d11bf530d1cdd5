package la.xinghui.hailuo.entity.ui.alive.ppt;

import la.xinghui.hailuo.entity.model.Tuple;

/**
 * A courseware (itemType 1 = pdf slides, 2 = computer demo) in the user's library. isInDemo and
 * currentIndex / total tell where an earlier demo of it stopped; isNotNeedSkip is the user's
 * choice to start from the beginning instead.
 */
public class MaterialAppView {
    public String materialId;
    public String pdfId;
    public int itemType;
    public String name;
    public String poster;
    public String url;
    public Tuple creator;
    public boolean isInDemo;
    public int currentIndex;
    public int total;
    public transient boolean isNotNeedSkip;
}
