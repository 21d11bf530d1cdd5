/*
 * Singleton RxJava Function that casts each value to GetHomeDataResponse, hands it to
 * MainPageModel.access$7300, and emits that same object; other input types fail at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;

public final class HomeDataMapper implements Function {
    public static final HomeDataMapper instance = new HomeDataMapper();

    private HomeDataMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetHomeDataResponse getHomeDataResponse = (GetHomeDataResponse) input;
        MainPageModel.access$7300(getHomeDataResponse);
        return getHomeDataResponse;
    }
}
