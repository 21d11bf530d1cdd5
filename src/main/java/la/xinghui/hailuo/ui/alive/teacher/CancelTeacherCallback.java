/*
 * Handles the server reply to a teacher cancellation: after the base loading callback runs, it
 * removes the row at the stored position from the activity's teacherAdapter.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import la.xinghui.hailuo.ui.base.BaseActivity;

import okhttp3.ResponseBody;

class CancelTeacherCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    private final RtcInviteTeacherActivity activity;
    private final int position;

    CancelTeacherCallback(RtcInviteTeacherActivity activity, int position) {
        activity.super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void loadSuccess(ResponseBody respBlock) {
        super.loadSuccess(respBlock);
        activity.teacherAdapter.removeItem(position);
    }
}
