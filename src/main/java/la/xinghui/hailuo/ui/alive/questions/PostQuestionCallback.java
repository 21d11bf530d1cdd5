/*
 * Handles the server reply to a newly posted question for RtcLectureQuestionsActivity. On success
 * it closes and empties the input dialog and appends the returned question to the list. The first
 * time a question appears, it also moves the screen out of its empty state.
 */
package la.xinghui.hailuo.ui.alive.questions;

import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

class PostQuestionCallback extends BaseActivity.LoadingRequestCallback<GetLectureQADetailResponse> {

    final RtcLectureQuestionsActivity activity;

    PostQuestionCallback(RtcLectureQuestionsActivity activity) {
        // LoadingRequestCallback is an inner class of BaseActivity, so its superclass constructor
        // needs the activity as the enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetLectureQADetailResponse data) {
        super.loadSuccess(data);
        if (activity.inputDialog.isShowing()) {
            activity.inputDialog.superDismiss();
            activity.inputDialog.clearInput();
        }
        activity.questionAdapter.addItem(data.detail);
        if (activity.loadingLayout.getStatus() == LoadingLayout.Empty) {
            activity.loadingLayout.setStatus(LoadingLayout.Success);
            activity.ptrFrameLayout.setLoadMoreEnable(true);
            activity.ptrFrameLayout.loadMoreComplete(false);
        }
    }
}
