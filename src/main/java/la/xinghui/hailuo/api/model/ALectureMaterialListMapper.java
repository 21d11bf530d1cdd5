package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;

/**
 * Stateless pass-through. It calls ALectureApiModel.buildLivePptList on the material list response and
 * returns the same object. Other input types fail at the cast.
 */
public final class ALectureMaterialListMapper implements Function {
    public static final ALectureMaterialListMapper instance = new ALectureMaterialListMapper();

    private ALectureMaterialListMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetMaterialListAppResponse getMaterialListAppResponse = (GetMaterialListAppResponse) input;
        ALectureApiModel.buildLivePptList(getMaterialListAppResponse);
        return getMaterialListAppResponse;
    }
}
