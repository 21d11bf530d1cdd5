/*
 * Shows the user's privacy switches, each checked when the item is hidden, and sends every change
 * to the server. onCreate binds the views, creates the API model and header, then
 * refreshPrivacyViews picks the sections to show: the name and organisation section for verified
 * users, and the search and timeline section for paid members. Each shown section fetches the
 * settings, sets its switches to the inverse of the server flags, and then attaches listeners that
 * send the inverse back. Name and organisation updates use ShowNameCallback and ShowOrgCallback,
 * which call back into this activity for tip dialogs. Users who are neither verified nor paid see
 * an empty state whose button opens card verification.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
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
import la.xinghui.hailuo.util.HailuoUtils;

public class AllPrivacySettingActivity extends BaseActivity {
    /**
     * ButterKnife fills these views in onCreate; they are null before that binding and after
     * unbind.
     */
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.show_name_view)
    SettingItemView showNameView;
    @BindView(R.id.show_org_view)
    SettingItemView showOrgView;
    @BindView(R.id.search_me_view)
    SettingItemView searchMeView;
    @BindView(R.id.show_timeline_view)
    SettingItemView showTimelineView;
    @BindView(R.id.ll_search_privacy)
    LinearLayout llSearchPrivacy;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.ll_user_privacy)
    LinearLayout llUserPrivacy;

    /**
     * Created in initService, which must run before either loader uses it.
     */
    private UserServiceApiModel userApi;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllPrivacySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets up the empty state first, so it is ready whichever status is chosen below. The empty
     * button's listener is wired to the verification dialog, and reload on tap is turned off.
     */
    private void refreshPrivacyViews() {
        loadingLayout.setEmptyText("您还没有实名认证，不需要设置隐私")
                .setEmptyImageVisible(false)
                .setEmptyBtnVisible(true)
                .setEmptyBtnText("去认证")
                .setEmptyDescVisible(true)
                .setEmptyDescText("上传名片完成实名认证后，如果您不想对外显示真实姓名和机构，可以将其隐藏。")
                .setEmptyTextColor(activityContext.getResources().getColor(R.color.Y1))
                .setErrorTextSize(16)
                .setTriggerReload(false)
                .setEmptyTextSize(17)
                .setEmptyBtnListener(this::openCertification);
        // Either condition shows the content. For example, a paid member who is not verified gets
        // Success, a hidden name and organisation section, and a visible search section.
        if (HailuoUtils.isUserVerified(activityContext) || HailuoUtils.isPaidMember(activityContext)) {
            loadingLayout.setStatus(LoadingLayout.Success);
        } else {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
        // Each section is shown or hidden on its own, so a user may see one, both or, in the Empty
        // state, neither.
        if (HailuoUtils.isUserVerified(activityContext)) {
            loadUserPrivacy();
        } else {
            llUserPrivacy.setVisibility(View.GONE);
        }
        if (HailuoUtils.isPaidMember(activityContext)){
            loadSearchPrivacy();
        }else {
            llSearchPrivacy.setVisibility(View.GONE);
        }
    }

    private void initService() {
        this.userApi = new UserServiceApiModel(activityContext);
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.privacy_setting_label);
    }

    /**
     * The view argument is not used; it is there only to fit the empty-button listener's
     * signature.
     */
    private void openCertification(View triggerView) {
        HailuoUtils.showCardVerifyDialog(activityContext);
    }

    // A checked switch means the item is hidden, so the inverse is sent to the server.
    private void onSearchSwitchChanged(SwitchButton buttonView, boolean isChecked) {
        userApi.updateCanSearch(!isChecked,
                new LoadingRequestCallback<>(true));
    }

    /**
     * Checked means the timeline is hidden, so showLearnTimeline is sent as false.
     */
    private void onShowTimelineChanged(SwitchButton buttonView, boolean isChecked) {
        userApi.updateShowLearnTimeline(!isChecked,
                new LoadingRequestCallback<>(true));
    }

    /**
     * isChecked is passed as showTips, so the tip dialog appears only when the name becomes
     * hidden. For example, checking the switch sends showName=false and shows the tip once the
     * request succeeds.
     */
    private void onShowNameChanged(SwitchButton buttonView, boolean isChecked) {
        userApi.updateShowName(!isChecked,
                new ShowNameCallback(this, true, isChecked));
    }

    /**
     * Works as the name handler does: checking sends showOrg=false and shows the organisation tip
     * on success.
     */
    private void onShowOrgChanged(SwitchButton buttonView, boolean isChecked) {
        userApi.updateShowOrg(!isChecked,
                new ShowOrgCallback(this, true, isChecked));
    }

    /**
     * Package-private so that ShowNameCallback can call it once the request succeeds. Its single
     * button only dismisses the dialog.
     */
    final void showNameTips() {
        NormalDialog dialog = new TipsDialog(activityContext);
        dialog.content(getString(R.string.not_show_name_tips))
                .btnNum(1)
                .contentGravity(Gravity.LEFT)
                .title(getString(R.string.tip_title))
                .btnText(getString(R.string.i_know_txt))
                .btnTextSize(14)
                .btnTextColor(Color.parseColor("#F8A700"))
                .show();
        dialog.setOnBtnClickL(() -> {
            dialog.dismiss();
        });
    }

    /**
     * Called by ShowOrgCallback; it mirrors showNameTips but uses the organisation tip text.
     */
    final void showOrgTips() {
        NormalDialog dialog = new TipsDialog(activityContext);
        dialog.content(getString(R.string.not_show_org_tips))
                .btnNum(1)
                .contentGravity(Gravity.LEFT)
                .title(getString(R.string.tip_title))
                .btnText(getString(R.string.i_know_txt))
                .btnTextSize(14)
                .btnTextColor(Color.parseColor("#F8A700"))
                .show();
        dialog.setOnBtnClickL(() -> {
            dialog.dismiss();
        });
    }

    /**
     * Makes the section visible, then fetches the settings without waiting for them to arrive.
     * loadUserPrivacy makes its own fetch, so a user who is both verified and paid sends two
     * requests.
     */
    private void loadSearchPrivacy() {
        llSearchPrivacy.setVisibility(View.VISIBLE);
        userApi.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {

            @Override
            public void addDispose(Disposable dispose) {
                // Registers the request with the activity's disposable set so that it can be
                // disposed along with the activity.
                disposables.add(dispose);
            }

            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings s = response.settings;
                // A response without settings leaves the switches in their layout defaults.
                if (s != null) {
                    searchMeView.setSwitchChecked(!s.canSearch);
                    showTimelineView.setSwitchChecked(!s.showLearnTimeline);
                }
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
        // The listeners are attached right after the request is started, not in loadSuccess, so
        // they are in place whether or not the fetch succeeds.
        searchMeView.setSwitchChangeListener((buttonView, isChecked) -> onSearchSwitchChanged(buttonView, isChecked));
        showTimelineView.setSwitchChangeListener((buttonView, isChecked) -> onShowTimelineChanged(buttonView, isChecked));
    }

    /**
     * The same fetch-then-listen pattern as loadSearchPrivacy, applied to the name and
     * organisation switches.
     */
    private void loadUserPrivacy() {
        llUserPrivacy.setVisibility(View.VISIBLE);
        userApi.getUserSettings(new RequestInf<UserService.GetUserSettingsResponse>() {

            @Override
            public void addDispose(Disposable dispose) {
                AllPrivacySettingActivity.this.addDisposable(dispose);
            }

            @Override
            public void loadSuccess(UserService.GetUserSettingsResponse response) {
                Settings s = response.settings;
                if (s != null) {
                    showNameView.setSwitchChecked(!s.showName);
                    showOrgView.setSwitchChecked(!s.showOrg);
                }
            }

            @Override
            public void loadFailed(Throwable e) {

            }
        });
        showNameView.setSwitchChangeListener((buttonView, isChecked) -> onShowNameChanged(buttonView, isChecked));
        showOrgView.setSwitchChangeListener((buttonView, isChecked) -> onShowOrgChanged(buttonView, isChecked));
    }

    /**
     * The steps run in this order because binding must come before any view access, and
     * initService must come before refreshPrivacyViews, whose loaders call userApi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_privacy_setting_activity);
        ButterKnife.bind(this);
        initService();
        initHeader();
        refreshPrivacyViews();
    }

}
