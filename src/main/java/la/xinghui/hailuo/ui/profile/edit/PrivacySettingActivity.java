/*
 * Shows two privacy switches, one to hide the user's name and one to hide the organisation.
 * onCreate binds the views, creates the user API client, styles the header and then requests the
 * current settings, whose show flags are inverted onto the switches. Each toggle sends the
 * inverted value back through the API. ShowNameUpdateCallback or ShowOrgUpdateCallback handles the
 * reply and calls back into the two tip-dialog methods here. initApi must run before loadSettings,
 * because both the request and the toggle handlers use userApi.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.UserServiceApiModel;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.model.Settings;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class PrivacySettingActivity extends BaseActivity {
    /**
     * Created in initApi and null until onCreate has run it.
     */
    private UserServiceApiModel userApi;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.show_name_view)
    SettingItemView showNameView;
    @BindView(R.id.show_org_view)
    SettingItemView showOrgView;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    /**
     * Sends the settings request and then registers the two toggle listeners right away, without
     * waiting for the reply.
     */
    private void loadSettings() {
        this.userApi.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {
            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings settings = response.settings;
                // A response with no settings leaves both switches in their current state.
                if (settings != null) {
                    // the switches mean "hide", the settings mean "show"
                    PrivacySettingActivity.this.showNameView.setSwitchChecked(!settings.showName);
                    PrivacySettingActivity.this.showOrgView.setSwitchChecked(!response.settings.showOrg);
                }
            }

            @Override
            public void loadFailed(Throwable error) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                PrivacySettingActivity.this.addDisposable(disposable);
            }
        });
        this.showNameView.setSwitchChangeListener((switchButton, checked) -> onShowNameToggled(switchButton, checked));
        this.showOrgView.setSwitchChangeListener((switchButton, checked) -> onShowOrgToggled(switchButton, checked));
    }

    private void initApi() {
        this.userApi = new UserServiceApiModel(this.activityContext);
    }

    private void initHeader() {
        this.headerLayout.applyDefaultStyle();
        this.headerLayout.applyPlainStyle();
        this.headerLayout.setTitleText(R.string.privacy_setting_label);
    }

    /**
     * A checked switch means hide, so the API receives !checked as the show flag; for example,
     * switching the name row on sends false. The callback gets showLoading true and showTips equal
     * to checked, so the tip dialog appears only after a successful switch to hidden.
     */
    private void onShowNameToggled(SwitchButton sb, boolean checked) {
        this.userApi.updateShowName(!checked, new ShowNameUpdateCallback(this, true, checked));
    }

    /**
     * Uses the same inversion as the name switch, applied to the organisation flag, and shows the
     * organisation tip only after a successful switch to hidden.
     */
    private void onShowOrgToggled(SwitchButton sb, boolean checked) {
        this.userApi.updateShowOrg(!checked, new ShowOrgUpdateCallback(this, true, checked));
    }

    /**
     * A one-button dialog with the not_show_name_tips text, called by ShowNameUpdateCallback after
     * a successful update. Its button only dismisses it.
     */
    final void showNameTipsDialog() {
        NormalDialog dialog = new TipsDialog(this.activityContext);
        dialog.content(getString(R.string.not_show_name_tips)).btnNum(1).contentGravity(3).title(getString(R.string.tip_title)).btnText(getString(R.string.i_know_txt)).btnTextSize(14.0f).btnTextColor(Color.parseColor("#F8A700")).show();
        dialog.setOnBtnClickL(dialog::dismiss);
    }

    /**
     * The organisation counterpart of showNameTipsDialog, called by ShowOrgUpdateCallback. Its
     * button likewise only dismisses it.
     */
    final void showOrgTipsDialog() {
        NormalDialog dialog = new TipsDialog(this.activityContext);
        dialog.content(getString(R.string.not_show_org_tips)).btnNum(1).contentGravity(3).title(getString(R.string.tip_title)).btnText(getString(R.string.i_know_txt)).btnTextSize(14.0f).btnTextColor(Color.parseColor("#F8A700")).show();
        dialog.setOnBtnClickL(dialog::dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // Binding must come before initHeader and loadSettings, since both use the bound fields
        // and would hit null otherwise.
        ButterKnife.bind(this);
        initApi();
        initHeader();
        loadSettings();
    }
}
