/*
 * Handles the server's reply to a question posted from the chat fragment. After the base
 * callback's own success handling, it clears the fragment's input dialog and closes it, but only
 * while the dialog is showing.
 */
package la.xinghui.hailuo.ui.alive.chat;

import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;

/**
 * 添加提问回调
 */
class QuestionAddCallback extends BaseFragment.LoadCallback<GetLectureQADetailResponse> {

    /**
     * The enclosing fragment, whose input dialog is closed on success.
     */
    final RtcLectureChatFragment fragment;

    QuestionAddCallback(RtcLectureChatFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void loadSuccess(GetLectureQADetailResponse result) {
        super.loadSuccess(result);
        if (fragment.inputDialog.isShowing()) {
            fragment.inputDialog.clearInput();
            fragment.inputDialog.dismiss();
        }
    }
}
