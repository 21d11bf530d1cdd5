/*
 * Per-call mapper: each instance is built with one memberId, which every apply hands to
 * excludeHostWithTerm alongside the response. The same response object then moves on downstream.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;

/**
 * Carries memberId into ALectureApiModel.excludeHostWithTerm together with the response, then returns the
 * same response.
 */
public final class ALectureMemberByIdMapper implements Function {
    public ALectureMemberByIdMapper(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetMemberResponse getMemberResponse = (GetMemberResponse) input;
        ALectureApiModel.excludeHostWithTerm(memberId, getMemberResponse);
        return getMemberResponse;
    }

    public final String memberId;
}
