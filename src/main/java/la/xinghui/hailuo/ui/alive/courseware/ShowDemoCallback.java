/*
 * Handles the server's reply after a file is put on show in class, the same way HideDemoCallback
 * does: an empty err posts a DemoPptEvent with the lecture id and detail and closes the activity,
 * and any other err is shown as a toast.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.event.alive.DemoPptEvent;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowDemoCallback extends BaseActivity.LoadingRequestCallback<GetMaterialDetailResponse> {

    final CoursewareManagementActivity owner;

    ShowDemoCallback(CoursewareManagementActivity owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void loadSuccess(GetMaterialDetailResponse data) {
        // The base handling runs first, before the event or the toast.
        super.loadSuccess(data);
        if (TextUtils.isEmpty(data.err)) {
            EventBus.getDefault().post(new DemoPptEvent(owner.lectureId, data.detail));
            owner.finish();
        } else {
            ToastUtils.showToast(owner.activityContext, data.err);
        }
    }
}
