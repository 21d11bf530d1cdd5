/*
 * Robolectric tests walk the password screens against a StandInServer that each test starts fresh
 * and then stops. Afterwards they read the server's stored user records to see which password each
 * mobile ended up with. Two tests reset a forgotten password with the SMS code: one takes the
 * right code to the home screen and one uses a wrong code. Two tests change the password while
 * signed in: one with the right old password from the profile tab and one with a wrong old
 * password. Each flow taps labelled buttons, waits for the next screen to start, and then checks
 * the screen's class, the toasts and the server's data.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.profile.ProfileScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Reset a forgotten password by SMS code, and change the password when signed in. */
@RunWith(RobolectricTestRunner.class)
public class EntryChangePwdActivityTest {

    /**
     * Assigned before every test, so no test sees users or codes that an earlier test changed.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Idling comes before stopping so that work queued by the last tap still finds the server
        // answering.
        AppDriver.idle();
        server.stop();
    }

    /**
     * Scans the server's "users" array in order and returns the first record whose mobile matches,
     * or null when no user has that mobile.
     */
    private String passwordOf(String mobile) {
        for (com.google.gson.JsonElement e : server.state().data().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (mobile.equals(user.get("mobile").getAsString())) {
                return user.get("password").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity login = EntrySteps.signInScreen();
        EntrySteps.type(login, R.id.login_mobile, "13800000002");
        // The forgot-password link is on the password sign-in screen, so the flow has to pass
        // through it first.
        AppDriver.tap(login, "密码登录");
        Activity pwdLogin = EntrySteps.next(login);
        AppDriver.tap(pwdLogin, "忘记密码");
        Activity fillMobile = EntrySteps.next(pwdLogin);
        assertEquals(EntryFillMobileActivity.class, fillMobile.getClass());
        // The title is checked because the same fill-mobile screen also serves other flows.
        assertTrue(AppDriver.visibleTexts(fillMobile).contains("忘记密码"));
        AppDriver.tap(fillMobile, "下一步");
        // EntrySteps.IMAGE_CODE is the answer the server accepts, so this passes the image check
        // and lets the SMS be requested.
        EntrySteps.passImageCode(EntrySteps.IMAGE_CODE);
        Activity codeScreen = EntrySteps.next(fillMobile);
        // Reads the last code the server recorded for this mobile, which is the one the app just
        // asked it to send.
        EntrySteps.enterSmsCode(codeScreen, EntrySteps.smsCode(server, "13800000002"));
        Activity setPwd = EntrySteps.next(codeScreen);
        assertEquals(EntrySetPwdActivity.class, setPwd.getClass());
        EntrySteps.type(setPwd, R.id.new_pwd_et, "fresh2468");
        AppDriver.tap(setPwd, "完成");
        assertEquals(MainActivity.class, EntrySteps.next(setPwd).getClass());
        // The home screen alone does not prove the reset, so the stored record is checked for the
        // new password.
        assertEquals("fresh2468", passwordOf("13800000002"));
    }

    @Test
    public void aWrongSmsCodeDoesNotOpenPasswordSetting() throws Exception {
        // Opens the fill-mobile screen directly, with the mobile and the FROM_TYPE extra given,
        // and skips the sign-in screens that the first test walks through.
        Activity fillMobile = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EntryFillMobileActivity.class)
                .putExtra("LOGIN_MOBILE", "13800000002").putExtra("FROM_TYPE", 3));
        AppDriver.tap(fillMobile, "下一步");
        EntrySteps.passImageCode(EntrySteps.IMAGE_CODE);
        Activity codeScreen = EntrySteps.next(fillMobile);
        EntrySteps.enterSmsCode(codeScreen, "000001");
        // Polls for up to 10000 ms because the refusal comes back from the server asynchronously.
        assertTrue(AppDriver.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A null next activity means the set-password screen was never started.
        assertEquals(null, org.robolectric.Shadows.shadowOf(codeScreen).getNextStartedActivity());
        // The stored password still equals the seeded SignedInUser.PASSWORD, so a rejected code
        // changed nothing.
        assertEquals(SignedInUser.PASSWORD, passwordOf("13800000002"));
    }

    @Test
    public void theSignedInUserChangesThePasswordFromTheProfileTab() throws Exception {
        // Opens the profile tab already signed in as SignedInUser.MOBILE, with the name the tab
        // should show.
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        Activity change = ProfileScreens.clickAndFollow(main, ProfileScreens.findText(main, "修改密码"));
        assertEquals(EntryChangePwdActivity.class, change.getClass());
        EntrySteps.type(change, R.id.old_pwd_et, SignedInUser.PASSWORD);
        EntrySteps.type(change, R.id.new_pwd_et, "next13579");
        AppDriver.tap(change, "完成");
        // Success shows up as the change screen finishing, and the toast is read only after that.
        assertTrue(AppDriver.waitFor(change::isFinishing, 10000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("next13579", passwordOf(SignedInUser.MOBILE));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        // Signs in first because this screen is started directly rather than from a signed-in home
        // screen.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity change = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EntryChangePwdActivity.class));
        EntrySteps.type(change, R.id.old_pwd_et, "notmine99");
        EntrySteps.type(change, R.id.new_pwd_et, "next13579");
        AppDriver.tap(change, "完成");
        assertTrue(AppDriver.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // On refusal the screen stays open so the user can try again.
        assertFalse(change.isFinishing());
        assertEquals(SignedInUser.PASSWORD, passwordOf(SignedInUser.MOBILE));
    }
}
