/*
 * Robolectric tests of the profile tab. One opens it for the seeded user and follows three of its
 * rows to the screens they open. The other changes the user's name in the server state after
 * signing in, then checks that the tab shows the fetched name and that the user request was sent.
 * setUp starts only the server, and each test signs in itself.
 */
package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.profile.edit.AllPrivacySettingActivity;
import la.xinghui.hailuo.ui.profile.edit.UserProfileEditActivity;
import la.xinghui.hailuo.ui.profile.point.MyPointDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The profile tab shows the signed-in user from the server and opens the profile screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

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

    @Test
    public void profileTabShowsTheUserAndOpensItsEntries() throws Exception {
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        assertTrue(AppDriver.visibleTexts(main).contains("云帆科技"));
        // Each clickAndFollow taps in main and returns the screen started, so main stays the
        // origin for the next row.
        assertEquals(UserProfileEditActivity.class,
                ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area)).getClass());
        assertEquals(MyPointDetailActivity.class,
                ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_my_points)).getClass());
        assertEquals(AllPrivacySettingActivity.class,
                ProfileScreens.clickAndFollow(main, main.findViewById(R.id.privacy_setting_view)).getClass());
    }

    @Test
    public void tabShowsWhatTheServerKeepsNotTheSavedAccount() throws Exception {
        // Signed in as 张明; the name changed on the server since: the tab shows the fetched one.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The name is changed in both the profile and its privacyView, so the server answers with
        // the new name either way.
        JsonObject profile = server.state().find("users", "userId", "u1").getAsJsonObject("profile");
        profile.addProperty("name", "张明远");
        profile.getAsJsonObject("privacyView").addProperty("name", "张明远");
        // Launches the app and follows up to 3 started screens to reach the main screen.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("张明远"), 10000));
        // The user request shows the name came from the server, not the saved account.
        assertTrue(server.requests().contains("GET /api/app/4.0/security/user"));
    }
}
