/*
 * Handles the server reply to a saved education entry for AddEduExpActivity. After the base
 * loading callback runs, it confirms with a toast, stores the returned completeness flag, posts
 * update events and closes the screen.
 */
package la.xinghui.hailuo.ui.profile;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class SaveEduExpCallback extends BaseActivity.LoadingRequestCallback<SaveEduExpResponse> {

    final AddEduExpActivity activity;

    SaveEduExpCallback(AddEduExpActivity activity) {
        // activity.super() runs the inner superclass constructor with activity as its enclosing
        // BaseActivity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(SaveEduExpResponse response) {
        super.loadSuccess(response);
        ToastUtils.showToast(activity.activityContext, activity.getString(R.string.save_data_suc));
        AppPreferences.forCurrentUser(activity.activityContext).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
        EventBus.getDefault().post(new EduExpUpdatedEvent());
        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
        activity.finish();
    }

}
