/*
 * Singleton RxJava Function that casts each value to PageResponse, passes it to
 * MyStudyApiModel.access$8400, and emits that same object; other input types fail at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

public final class MyStudyPageMapper implements Function {
    public static final MyStudyPageMapper instance = new MyStudyPageMapper();

    private MyStudyPageMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        PageResponse pageResponse = (PageResponse) input;
        MyStudyApiModel.access$8400(pageResponse);
        return pageResponse;
    }
}
