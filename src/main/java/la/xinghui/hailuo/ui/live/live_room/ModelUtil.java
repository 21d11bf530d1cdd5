package la.xinghui.hailuo.ui.live.live_room;

import java.util.List;

/**
 * 列表合并工具。
 */
public class ModelUtil {

    /**
     * Appends to list the items of other that it does not hold yet (by equals), in their order.
     * A null other leaves list as it is.
     */
    public static <T> void mergeList(List<T> list, List<T> other) {
        if (other == null) {
            return;
        }
        for (T item : other) {
            if (!list.contains(item)) {
                list.add(item);
            }
        }
    }
}
