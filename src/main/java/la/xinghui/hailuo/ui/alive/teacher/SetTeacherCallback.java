/*
 * Handles a successful set-teacher request. After the base loading callback runs, it sets the
 * member's role to 3 and puts that same object back at the stored position, so the row shows the
 * new role without a reload.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;

import okhttp3.ResponseBody;

class SetTeacherCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    private RtcInviteTeacherActivity activity;
    private RTCMemberView member;
    private int position;

    SetTeacherCallback(RtcInviteTeacherActivity activity, RTCMemberView member, int position) {
        activity.super();
        this.activity = activity;
        this.member = member;
        this.position = position;
    }

    @Override
    public void loadSuccess(ResponseBody respBlock) {
        super.loadSuccess(respBlock);
        // role 3: confirmed teacher
        member.role = 3;
        activity.teacherAdapter.replaceItem(position, member);
    }
}
