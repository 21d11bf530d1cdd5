/*
 * Drives the privacy-settings screens under Robolectric against a StandInServer that each test
 * starts fresh and stops afterwards. Each test reaches a screen the way a user would, from the
 * profile tab or from the profile editor. It taps switches and then reads the user's settings
 * object from the server state to confirm what was stored. Replies arrive asynchronously, so the
 * tests poll with AppDriver.waitFor for server state or on-screen text. The server field is the
 * only state shared by setUp, the tests and tearDown.
 */
package la.xinghui.hailuo.ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.profile.ProfileScreens;
import la.xinghui.hailuo.ui.view.SettingItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Privacy settings from the profile tab and from the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class AllPrivacySettingActivityTest {

    /**
     * Replaced in every setUp, so each test starts from the server's initial data unless it edits
     * that state itself.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs what the clicks left posted (ButterKnife re-enables its click listeners so).
        AppDriver.idle();
        server.stop();
    }

    /**
     * Returns the stored settings object of the user whose userId matches, in the server's "users"
     * collection. Tests read it after taps and also write to it before a screen loads.
     */
    private JsonObject settings(String userId) {
        return server.state().find("users", "userId", userId).getAsJsonObject("settings");
    }

    /** Taps the switch of a setting row, as a user does. */
    private static void toggle(Activity screen, int row) {
        SettingItemView item = screen.findViewById(row);
        // Takes the switch as the row's third child (index 2). This depends on SettingItemView
        // keeping that child order; if the order changes, the helper clicks a different view.
        View switchButton = item.getChildAt(2);
        switchButton.performClick();
    }

    @Test
    public void hidingNameAndOrgIsKeptByTheServer() throws Exception {
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        Activity privacy = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.privacy_setting_view));
        assertEquals(AllPrivacySettingActivity.class, privacy.getClass());
        // Waits up to 10000 ms for the settings GET, so that the screen has asked for the values
        // before any switch is checked.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/user/settings"), 10000));
        // The answer sets the switches; a tap before it would be undone.
        AppDriver.waitFor(() -> false, 500);
        assertTrue(AppDriver.visibleTexts(privacy).contains("隐藏真实姓名"));
        // An ordinary member has no search settings.
        assertEquals(View.GONE, privacy.findViewById(R.id.ll_search_privacy).getVisibility());

        toggle(privacy, R.id.show_name_view);
        // Polls the stored record until showName turns false, which shows the tap reached the
        // server and did not only flip the switch on screen.
        assertTrue(AppDriver.waitFor(() -> !settings("u1").get("showName").getAsBoolean(), 10000));
        // A condition that never holds makes waitFor a fixed 300 ms pause, giving the notice
        // dialog time to appear before its texts are read.
        AppDriver.waitFor(() -> false, 300);
        assertTrue(ProfileScreens.dialogTexts().contains("未认证时不显示真实姓名"));
        ProfileScreens.clickInDialog("我知道了");

        toggle(privacy, R.id.show_org_view);
        assertTrue(AppDriver.waitFor(() -> !settings("u1").get("showOrg").getAsBoolean(), 10000));
        AppDriver.waitFor(() -> false, 300);
        // Hiding the organisation brings up the same notice, closed with the same button before
        // the name switch is tapped again.
        ProfileScreens.clickInDialog("我知道了");
        // Showing the name again asks no confirmation.
        toggle(privacy, R.id.show_name_view);
        assertTrue(AppDriver.waitFor(() -> settings("u1").get("showName").getAsBoolean(), 10000));
    }

    @Test
    public void editorPrivacyRowShowsTheKeptSettings() throws Exception {
        // Written into server state before sign-in, so the editor's privacy screen can only learn
        // it from the server's answer.
        settings("u1").addProperty("showOrg", false);
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        Activity editor = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area));
        // The privacy row is for verified users, once the profile has come.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("小明"), 10000));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.privacy_view).getVisibility());
        Activity privacy = ProfileScreens.clickAndFollow(editor, editor.findViewById(R.id.privacy_view));
        assertEquals(PrivacySettingActivity.class, privacy.getClass());
        SettingItemView org = privacy.findViewById(R.id.show_org_view);
        // A switch is checked when its setting is false: showOrg set to false above shows as
        // checked, and the name switch, left at its initial value, shows as unchecked.
        assertTrue(AppDriver.waitFor(org::isSwitchChecked, 10000));
        AppDriver.waitFor(() -> false, 300);
        assertFalse(((SettingItemView) privacy.findViewById(R.id.show_name_view)).isSwitchChecked());
        toggle(privacy, R.id.show_org_view);
        // Unchecking the organisation switch stores showOrg as true again.
        assertTrue(AppDriver.waitFor(() -> settings("u1").get("showOrg").getAsBoolean(), 10000));
    }

    @Test
    public void unverifiedUserIsSentToVerifyInstead() throws Exception {
        Activity main = ProfileScreens.openProfileTab(ProfileScreens.UNVERIFIED_MOBILE, "陈静");
        Activity privacy = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.privacy_setting_view));
        assertTrue(AppDriver.visibleTexts(privacy).contains("您还没有实名认证，不需要设置隐私"));
        // The conditional folds two visibilities into one value. It passes if either the name row
        // or its enclosing ll_user_privacy group is GONE, since either one keeps the switch off
        // screen.
        assertEquals(View.GONE, privacy.findViewById(R.id.show_name_view).getVisibility() == View.GONE
                || privacy.findViewById(R.id.ll_user_privacy).getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        // An unverified user never causes a settings request, so this screen loads no switch
        // values at all.
        assertFalse(server.requests().contains("GET /api/app/4.0/user/settings"));
    }
}
