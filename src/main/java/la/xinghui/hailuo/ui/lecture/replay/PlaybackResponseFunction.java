/*
 * Casts each value to a GetLecturePlaybackResponse, has the activity build its playback media from
 * it, then passes the same response on unchanged; other input types throw ClassCastException.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;

public final class PlaybackResponseFunction implements Function {
    public final LecturePlaybackActivity activity;

    public PlaybackResponseFunction(LecturePlaybackActivity lecturePlaybackActivity) {
        this.activity = lecturePlaybackActivity;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        GetLecturePlaybackResponse response = (GetLecturePlaybackResponse) input;
        activity.buildPlaybackMedia(response);
        return response;
    }
}
