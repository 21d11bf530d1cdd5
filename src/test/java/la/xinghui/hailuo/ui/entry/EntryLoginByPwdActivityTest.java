/*
 * Robolectric tests of signing in with mobile and password, run against a fresh StandInServer.
 * setUp launches the app with the guide marked seen and follows three activity starts to
 * EntryLoginActivity. It then taps 密码登录 and follows one more start to the password screen, which
 * every test drives through the type helper. The tests cover three cases: a right password
 * reaching MainActivity signed in, a wrong password shown as a single server toast, and the button
 * and agreement rules keeping the login request from being sent.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Sign in with mobile and password, from the sign-in screen the start lands on. */
@RunWith(RobolectricTestRunner.class)
public class EntryLoginByPwdActivityTest {

    private StandInServer server;
    /**
     * Set in setUp, and every test taps and reads this screen.
     */
    private Activity pwdLogin;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Marking the guide seen before launching is what lets three starts from the launch reach
        // EntryLoginActivity, as the assertion below checks.
        SignedInUser.guideSeen(RuntimeEnvironment.getApplication());
        Activity login = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(EntryLoginActivity.class, login.getClass());
        AppDriver.tap(login, "密码登录");
        pwdLogin = AppDriver.follow(login, 1);
        assertEquals(EntryLoginByPwdActivity.class, pwdLogin.getClass());
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (ButterKnife lets the next click through then).
        AppDriver.idle();
        server.stop();
    }

    /**
     * Sets the fields and the agreement box directly, then taps 登录; with agree false the box is
     * left unticked before the tap.
     */
    private void type(String mobile, String password, boolean agree) {
        ((EditText) pwdLogin.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) pwdLogin.findViewById(R.id.pwd)).setText(password);
        ((CheckBox) pwdLogin.findViewById(R.id.agreement_tv)).setChecked(agree);
        AppDriver.tap(pwdLogin, "登录");
    }

    @Test
    public void rightPasswordOpensHomeSignedIn() throws Exception {
        type("13800000002", SignedInUser.PASSWORD, true);
        // The server answers asynchronously, so the test waits up to 10 s for the next start
        // before following it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(pwdLogin).peekNextStartedActivity() != null, 10000));
        Activity landed = AppDriver.follow(pwdLogin, 1);
        assertEquals(MainActivity.class, landed.getClass());
        assertTrue(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        type(SignedInUser.MOBILE, "wrong999", true);
        assertTrue(AppDriver.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Waits on a condition that is never true just to let 300 ms pass, so a duplicate toast
        // would have time to show before the count is read.
        AppDriver.waitFor(() -> false, 300);
        // The server's message is shown once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signInWaitsForAValidMobileAPasswordAndTheAgreement() {
        ((EditText) pwdLogin.findViewById(R.id.login_mobile)).setText("1380000");
        ((EditText) pwdLogin.findViewById(R.id.pwd)).setText(SignedInUser.PASSWORD);
        assertFalse(pwdLogin.findViewById(R.id.next_btn).isEnabled());
        // With a full mobile and password the button enables, but the unticked agreement makes the
        // tap show the privacy tip instead of sending.
        type(SignedInUser.MOBILE, SignedInUser.PASSWORD, false);
        assertTrue(pwdLogin.findViewById(R.id.next_btn).isEnabled());
        assertTrue(EntrySteps.texts(ShadowDialog.getLatestDialog()).contains(pwdLogin.getString(R.string.approve_privacy_tips)));
        assertFalse(server.requests().contains("POST /api/app/4.0/security/password/login"));
    }
}
