package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;

/**
 * Stateless pass-through. It calls ALectureApiModel.excludeHost on the member response and returns
 * it unchanged.
 */
public final class ALectureMemberMapper implements Function {
    public static final ALectureMemberMapper instance = new ALectureMemberMapper();

    private ALectureMemberMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetMemberResponse getMemberResponse = (GetMemberResponse) input;
        ALectureApiModel.excludeHost(getMemberResponse);
        return getMemberResponse;
    }
}
