/*
 * Handles a successful show-organisation update. It runs the base success handling, optionally
 * shows the organisation tip dialog, then posts a UserPrivacyChangeEvent on the default EventBus.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowOrgUpdateCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {
    final PrivacySettingActivity activity;
    /**
     * True when the organisation switch was turned on, that is, the organisation was just hidden.
     */
    final boolean showTips;

    ShowOrgUpdateCallback(PrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // The activity is the enclosing instance required by the inner class
        // LoadingRequestCallback.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse response) {
        super.loadSuccess(response);
        if (this.showTips) {
            this.activity.showOrgTipsDialog();
        }
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
