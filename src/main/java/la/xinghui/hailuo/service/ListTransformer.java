/*
 * RxJava Function singleton that casts its input to List and returns the same object; non-list
 * input throws ClassCastException.
 */
package la.xinghui.hailuo.service;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListTransformer implements Function {
    public static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    @Override
    public final Object apply(Object value) throws Exception {
        List list = (List) value;
        return list;
    }
}
