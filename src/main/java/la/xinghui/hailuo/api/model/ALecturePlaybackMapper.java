/*
 * Adapts ALectureApiModel.buildPlaybackPpts into an RxJava Function so it can sit in a map step,
 * handing downstream the very object passed in.
 */
package la.xinghui.hailuo.api.model;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;

/**
 * Stateless pass-through. It calls ALectureApiModel.buildPlaybackPpts on the playback response and
 * returns it unchanged.
 */
public final class ALecturePlaybackMapper implements Function {
    /**
     * One shared instance is enough because the mapper has no fields, and the private constructor
     * keeps it the only one.
     */
    public static final ALecturePlaybackMapper instance = new ALecturePlaybackMapper();

    private ALecturePlaybackMapper() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetPlaybackResponse getPlaybackResponse = (GetPlaybackResponse) input;
        ALectureApiModel.buildPlaybackPpts(getPlaybackResponse);
        return getPlaybackResponse;
    }
}
