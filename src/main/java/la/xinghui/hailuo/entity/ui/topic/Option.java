package la.xinghui.hailuo.entity.ui.topic;

/**
 * One side of a two-option topic vote and how many chose it.
 */
public class Option {
    public String name;
    public int count;
}
