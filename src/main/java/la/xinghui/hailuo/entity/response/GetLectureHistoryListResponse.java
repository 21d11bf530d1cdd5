package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.LectureHistoryView;

/**
 * A page of lectures the user attended.
 */
public class GetLectureHistoryListResponse extends PageResponse<LectureHistoryView> {
}
