/*
 * Handles a successful show-organisation update: it runs the base loading callback, shows the
 * organisation tip when the organisation was just hidden, and then posts a UserPrivacyChangeEvent
 * on every success.
 */
package la.xinghui.hailuo.ui.profile.edit;

import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

class ShowOrgCallback extends BaseActivity.LoadingRequestCallback<UserService.PrivacyResponse> {
    final AllPrivacySettingActivity activity;
    final boolean showTips;

    ShowOrgCallback(AllPrivacySettingActivity activity, boolean showLoading, boolean showTips) {
        // The qualified super call makes the activity the enclosing instance of the inner
        // LoadingRequestCallback.
        activity.super(showLoading);
        this.activity = activity;
        this.showTips = showTips;
    }

    @Override
    public void loadSuccess(UserService.PrivacyResponse result) {
        super.loadSuccess(result);
        if (showTips) {
            activity.showOrgTips();
        }
        // Posted on every success, whether or not the tip was shown.
        EventBus.getDefault().post(new UserPrivacyChangeEvent());
    }
}
