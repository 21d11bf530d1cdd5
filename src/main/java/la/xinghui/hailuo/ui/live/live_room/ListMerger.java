/*
 * Stateless BiFunction for use through INSTANCE. It merges the second list into the first with
 * ModelUtil.mergeList and returns that first list, which is changed in place.
 */
package la.xinghui.hailuo.ui.live.live_room;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListMerger implements BiFunction {
    public static final ListMerger INSTANCE = new ListMerger();

    private ListMerger() {
    }

    @Override
    public final Object apply(Object cachedList, Object historyList) throws Exception {
        List list = (List) cachedList;
        ModelUtil.mergeList(list, (List) historyList);
        return list;
    }
}
