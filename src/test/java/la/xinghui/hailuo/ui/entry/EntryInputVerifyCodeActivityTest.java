/*
 * Robolectric tests of signing in with a mobile number and an SMS code, run against a fresh
 * StandInServer. EntrySteps.requestSmsCode types the mobile, taps 下一步, passes the image code
 * dialog and returns the code screen. EntrySteps.smsCode reads the code the server recorded for
 * that mobile. The tests check the outcome in three ways: the latest toast, AccountUtils'
 * signed-in state, and the server's request log, whose entries are read as "METHOD path" strings.
 * One test covers the happy path. Three cover refusals: a wrong SMS code, a wrong image code, and
 * the agreement left unticked. The last shows that the mobile sign-in screen leads to the same
 * code screen.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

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
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Sign in with mobile and SMS code, through the image code and the code screen. */
@RunWith(RobolectricTestRunner.class)
public class EntryInputVerifyCodeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so codes sent in one test are never visible to the next.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs what the last click left queued (ButterKnife lets the next click through then).
        AppDriver.idle();
        server.stop();
    }

    @Test
    public void theCodeTheServerSentSignsIn() throws Exception {
        // The toast names the mobile, which shows the SMS request reached the server for that
        // number.
        Activity codeScreen = EntrySteps.requestSmsCode(EntrySteps.signInScreen(), "13800000003");
        assertEquals("验证码已发送至13800000003", ShadowToast.getTextOfLatestToast());
        EntrySteps.enterSmsCode(codeScreen, EntrySteps.smsCode(server, "13800000003"));
        Activity landed = EntrySteps.next(codeScreen);
        assertEquals(MainActivity.class, landed.getClass());
        assertTrue(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        // Signing in is checked on the server's side too, by the login request appearing in its
        // log.
        assertTrue(server.requests().contains("POST /api/app/4.0/security/mobile/login"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity codeScreen = EntrySteps.requestSmsCode(EntrySteps.signInScreen(), SignedInUser.MOBILE);
        // Chooses a code that surely differs from the real one: if the server sent 000000 the test
        // enters 111111, and otherwise it enters 000000.
        String wrong = EntrySteps.smsCode(server, SignedInUser.MOBILE).equals("000000") ? "111111" : "000000";
        EntrySteps.enterSmsCode(codeScreen, wrong);
        assertTrue(AppDriver.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        // The code screen stays open after a refusal.
        assertFalse(codeScreen.isFinishing());
    }

    @Test
    public void aWrongImageCodeKeepsTheDialogAndSendsNoSms() throws Exception {
        Activity login = EntrySteps.signInScreen();
        EntrySteps.type(login, com.yj.gs.R.id.login_mobile, SignedInUser.MOBILE);
        AppDriver.tap(login, "下一步");
        // "1234" differs from EntrySteps.IMAGE_CODE ("8888"), so the server rejects the image
        // code.
        Dialog dialog = EntrySteps.passImageCode("1234");
        assertTrue(AppDriver.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(dialog.isShowing());
        // A null last code for the mobile means no SMS was ever requested after the failed image
        // check.
        assertEquals(null, EntrySteps.smsCode(server, SignedInUser.MOBILE));
    }

    @Test
    public void theCodeScreenAsksForTheAgreement() throws Exception {
        Activity codeScreen = EntrySteps.requestSmsCode(EntrySteps.signInScreen(), SignedInUser.MOBILE);
        // Types the code directly instead of calling enterSmsCode, because that helper ticks the
        // agreement box, which this test has to leave unticked.
        EntrySteps.type(codeScreen, com.yj.gs.R.id.verify_code, EntrySteps.smsCode(server, SignedInUser.MOBILE));
        ((android.widget.CheckBox) codeScreen.findViewById(com.yj.gs.R.id.agreement_tv)).setChecked(false);
        // Tapping 登录 with the box unticked should show the privacy tip dialog and send no login
        // request.
        AppDriver.tap(codeScreen, "登录");
        Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(EntrySteps.texts(tip).contains(codeScreen.getString(com.yj.gs.R.string.approve_privacy_tips)));
        assertFalse(server.requests().contains("POST /api/app/4.0/security/mobile/login"));
    }

    @Test
    public void theMobileSignInScreenLeadsToTheCodeScreenToo() throws Exception {
        // Started directly; requestSmsCode works here as well because this screen uses the same
        // login_mobile field and 下一步 label.
        Activity byMobile = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), EntryLoginByMobileActivity.class));
        Activity codeScreen = EntrySteps.requestSmsCode(byMobile, "13800000002");
        EntrySteps.enterSmsCode(codeScreen, EntrySteps.smsCode(server, "13800000002"));
        assertEquals(MainActivity.class, EntrySteps.next(codeScreen).getClass());
    }
}
