package la.xinghui.hailuo.entity.ui;

/**
 * Marks a divider row in a mixed list.
 */
public class DividerView {
}
