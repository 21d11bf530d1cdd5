/*
 * Presents a circle's notification settings and saves each switch change to the server right away.
 * The caller passes the circle detail, the current settings and the share config as Intent extras
 * through start, and afterInit copies them into the shared CircleSettingViewModel. Every switch
 * handler follows the same steps: snapshot the current settings into backupForm, apply the change,
 * build settingForm and call saveSetting. If the request fails, saveSetting restores the settings
 * from that snapshot.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;

import com.yj.gs.R;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class CircleSettingActivity extends BaseDataBindingActivity<CircleSettingActiviyBinding, CircleSettingViewModel> {
    /**
     * Detail and settings travel as Parcelable extras and the share config as a Serializable one.
     * afterInit reads them back under the same three keys with matching getters, so a key or type
     * change must be made in both places.
     */
    public static void start(Context ctx, CircleDetailView circleDetailView, CircleSettingView settingView,ShareConfigView configView) {
        Intent intent = new Intent(ctx, CircleSettingActivity.class);
        intent.putExtra("CIRCLE_DETAIL_KEY", circleDetailView);
        intent.putExtra("CIRCLE_SETTING_KEY", settingView);
        intent.putExtra("CIRCLE_SHARE_KEY",configView);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_settings_activity;
    }

    @Override
    public void afterInit() {

        // The detail extra must be present, because its circleId is dereferenced on the next line
        // and again in every switch handler.
        getViewModel().detailView = getIntent().getParcelableExtra("CIRCLE_DETAIL_KEY");
        getViewModel().apiModel = new CircleApiModel(this, getViewModel().detailView.circleId);
        CircleSettingView settingView = getIntent().getParcelableExtra("CIRCLE_SETTING_KEY");
        // apiModel has to be built first, because the allow-notify flag that came in the settings
        // extra is overwritten here with the value apiModel reports for this circle.
        settingView.setAllowCircleNotify(getViewModel().apiModel.isAllowCircleNotify());
        getViewModel().settingView = settingView;
        getViewModel().shareConfig = (ShareConfigView) getIntent().getSerializableExtra("CIRCLE_SHARE_KEY");
    }

    @Override
    public void initViews() {
        getBinding().headerLayout.setup();
        // Each switch forwards to its own handler, and every handler sends a save request at once,
        // so one toggle means one request.
        getBinding().allowNotifySwitch.setSwitchChangeListener((switchButton, checked) -> onAllowNotifyChanged(switchButton, checked));
        getBinding().newTopicSwitch.setSwitchChangeListener((switchButton, checked) -> onNewTopicChanged(switchButton, checked));
        getBinding().replyCommentSwitch.setSwitchChangeListener((switchButton, checked) -> onReplyCommentChanged(switchButton, checked));
        getBinding().replyQuestionSwitch.setSwitchChangeListener((switchButton, checked) -> onReplyQuestionChanged(switchButton, checked));
        getBinding().newReplySwitch.setSwitchChangeListener((switchButton, checked) -> onNewReplyChanged(switchButton, checked));
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    private void onAllowNotifyChanged(SwitchButton switchButton, boolean checked) {
        if (getViewModel().settingView != null) {
            // The snapshot is taken before any setter runs, so a failed save can put every flag
            // back, including the sub-options cleared below.
            getViewModel().backupForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().settingView.setAllowCircleNotify(checked);
            // Turning notifications off also clears the four sub-options, so the saved form never
            // has a sub-option on while the master switch is off. Turning it back on leaves them
            // off until each is set again.
            if (!checked) {
                getViewModel().settingView.setReceiveNewTopic(false);
                getViewModel().settingView.setReceiveReplyComment(false);
                getViewModel().settingView.setReceiveReplyQuestion(false);
                getViewModel().settingView.setReceiveNewReply(false);
            }
            // settingForm is built after the changes so it carries the new state; saveSetting
            // sends nothing if it is null.
            getViewModel().settingForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().saveSetting();
            return;
        }
    }

    private void onNewTopicChanged(SwitchButton switchButton, boolean checked) {
        if (getViewModel().settingView != null) {
            // These are the same snapshot, change, build and save steps as onAllowNotifyChanged,
            // but only the new-topic flag changes and the master switch is left as it is.
            getViewModel().backupForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().settingView.setReceiveNewTopic(checked);
            getViewModel().settingForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().saveSetting();
            return;
        }
    }

    private void onReplyCommentChanged(SwitchButton switchButton, boolean checked) {
        if (getViewModel().settingView != null) {
            getViewModel().backupForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            // Only this one flag changes; the snapshot taken above lets a failed save undo it.
            getViewModel().settingView.setReceiveReplyComment(checked);
            getViewModel().settingForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().saveSetting();
            return;
        }
    }
    private void onReplyQuestionChanged(SwitchButton switchButton, boolean checked) {
        if (getViewModel().settingView != null) {
            getViewModel().backupForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            // Only the reply-question flag changes, and it is saved the same way as the other
            // sub-options.
            getViewModel().settingView.setReceiveReplyQuestion(checked);
            getViewModel().settingForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().saveSetting();
            return;
        }
    }
    private void onNewReplyChanged(SwitchButton switchButton, boolean checked) {
        if (getViewModel().settingView != null) {
            getViewModel().backupForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            // Only the new-reply flag changes, with the same backup taken first so a failure can
            // be rolled back.
            getViewModel().settingView.setReceiveNewReply(checked);
            getViewModel().settingForm = getViewModel().settingView.buildSettingForm(getViewModel().detailView.circleId);
            getViewModel().saveSetting();
            return;
        }
    }

}
