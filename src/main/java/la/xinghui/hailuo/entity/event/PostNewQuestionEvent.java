package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.api.service.LectureService;

/**
 * A question was posted in a lecture.
 */
public class PostNewQuestionEvent {
    public LectureService.AddQuestionResponse response;

    public PostNewQuestionEvent(LectureService.AddQuestionResponse response) {
        this.response = response;
    }
}
