/*
 * Handles a successful show-name update. After the base success handling it may show the
 * activity's name tip dialog, and it always posts a UserPrivacyChangeEvent on the default EventBus
 * so subscribers learn of the change.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowNameUpdateCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {
    final PrivacySettingActivity activity;
    /**
     * True when the switch was turned on, meaning the name was just hidden.
     */
    final boolean showTips;

    ShowNameUpdateCallback(PrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // LoadingRequestCallback is an inner class of BaseActivity, so the activity supplies the
        // enclosing instance and showLoading goes to its constructor.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse response) {
        super.loadSuccess(response);
        if (this.showTips) {
            this.activity.showNameTipsDialog();
        }
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
