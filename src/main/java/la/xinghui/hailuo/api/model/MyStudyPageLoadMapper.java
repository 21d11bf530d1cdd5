/*
 * Singleton RxJava Function that casts each value to PageResponse, hands it to
 * MyStudyApiModel.access$7300, and emits that same object; other input types fail at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

public final class MyStudyPageLoadMapper implements Function {
    public static final MyStudyPageLoadMapper instance = new MyStudyPageLoadMapper();

    private MyStudyPageLoadMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        PageResponse pageResponse = (PageResponse) input;
        MyStudyApiModel.access$7300(pageResponse);
        return pageResponse;
    }
}
