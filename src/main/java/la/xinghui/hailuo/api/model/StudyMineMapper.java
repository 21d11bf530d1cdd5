/*
 * Singleton RxJava Function that casts each value to StudyService.GetMineStudyResponse, hands it
 * to MyStudyApiModel.access$7600, and emits that same object; other input types fail at the cast.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.StudyService;

public final class StudyMineMapper implements Function {
    public static final StudyMineMapper instance = new StudyMineMapper();

    private StudyMineMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        StudyService.GetMineStudyResponse getMineStudyResponse = (StudyService.GetMineStudyResponse) input;
        MyStudyApiModel.access$7600(getMineStudyResponse);
        return getMineStudyResponse;
    }
}
