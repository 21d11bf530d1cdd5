package la.xinghui.hailuo.ui.lecture.live_room;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Stateless, so one shared instance serves every caller. Returns the first list itself, not a
 * copy, with the second list appended to it.
 */
public final class ListMergeFunction implements BiFunction {
    public static final ListMergeFunction mergeRecords = new ListMergeFunction();

    private ListMergeFunction() {
    }

    @Override
    public Object apply(Object first, Object second) throws Exception {
        List list = (List) first;
        list.addAll((List) second);
        return list;
    }
}
