/*
 * Singleton RxJava Function that casts each value to PageResponse, hands it to
 * MyStudyApiModel.access$7700, and emits that same object; other input types fail at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.PageResponse;

public final class MyStudyPageRefreshMapper implements Function {
    public static final MyStudyPageRefreshMapper instance = new MyStudyPageRefreshMapper();

    private MyStudyPageRefreshMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        PageResponse pageResponse = (PageResponse) input;
        MyStudyApiModel.access$7700(pageResponse);
        return pageResponse;
    }
}
