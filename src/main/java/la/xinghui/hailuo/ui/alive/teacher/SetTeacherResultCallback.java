/*
 * Handles a successful setToTeacher reply for one member: after the base callback's own handling
 * it sets the member's role to 3, writes the member back into the activity's adapter at its row
 * and closes the activity.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;

import okhttp3.ResponseBody;

class SetTeacherResultCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    final RTCMemberView view;
    final int position;
    final SetTeacherActivity activity;

    SetTeacherResultCallback(SetTeacherActivity activity, RTCMemberView view, int position) {
        // activity.super() runs the superclass constructor with activity as the enclosing
        // instance, since LoadingRequestCallback is an inner class of BaseActivity.
        activity.super();
        this.activity = activity;
        this.view = view;
        this.position = position;
    }

    @Override
    public void loadSuccess(ResponseBody o) {
        super.loadSuccess(o);
        view.role = 3;
        activity.adapter.replaceItem(position, view);
        this.activity.finish();
    }
}
