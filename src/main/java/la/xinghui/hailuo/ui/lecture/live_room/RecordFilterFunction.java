/*
 * Wraps ConnectionSyncListener.filterRecordResponse as an RxJava mapping function, so fetched
 * records already shown in the list are removed inside the stream.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class RecordFilterFunction implements Function<LectureService.GetMsgRecordListResponse, LectureService.GetMsgRecordListResponse> {
    public final ConnectionSyncListener manager;

    public RecordFilterFunction(ConnectionSyncListener manager) {
        this.manager = manager;
    }

    @Override
    public LectureService.GetMsgRecordListResponse apply(LectureService.GetMsgRecordListResponse response) {
        // Delegates to the listener and returns the same response it was given.
        return this.manager.filterRecordResponse(response);
    }
}
