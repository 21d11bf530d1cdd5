/*
 * Handles a successful hometown update for the edit fragment. It saves the returned completeness
 * flag for the current user, then posts that flag and the raw response on the EventBus.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

class HometownUpdateCallback extends BaseFragment.LoadCallback<UpdateUserInfoResponse> {
    final MainInfoEditFragment fragment;

    HometownUpdateCallback(MainInfoEditFragment outer) {
        // LoadCallback is an inner class of BaseFragment, so the fragment must be passed as its
        // enclosing instance.
        outer.super();
        this.fragment = outer;
    }

    @Override
    public void loadSuccess(UpdateUserInfoResponse response) {
        super.loadSuccess(response);
        AppPreferences.forCurrentUser(this.fragment.activity).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
        EventBus.getDefault().post(response);
    }
}
