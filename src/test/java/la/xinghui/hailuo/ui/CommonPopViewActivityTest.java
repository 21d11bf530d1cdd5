/*
 * Opens the pop-up screen through UrlOpener with different type values and checks the dialog or
 * toast it shows and whether it finishes. For type 1, the dialog depends on the card status stored
 * for the current user. The default asks the user to verify, and an Uploaded status shows the
 * waiting title. A missing, non-numeric or unknown type shows an error toast and closes the
 * screen.
 */
package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.service.AppPreferences;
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

/** The pop-up page a link opens (bookr://club.bookr/popView?type=N). */
@RunWith(RobolectricTestRunner.class)
public class CommonPopViewActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Signing in before each test means forCurrentUser in a test writes to the signed-in
        // user's preferences.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(String url) throws Exception {
        // buildIntent turns the link into an explicit intent, and AppDriver.start runs it to a
        // live activity.
        return AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), url));
    }

    @Test
    public void typeOneAsksAnUnverifiedUserToVerifyAndClosesWithTheDialog() throws Exception {
        Activity pop = open("bookr://club.bookr/popView?type=1");
        // ShadowDialog.getLatestDialog returns the last dialog shown, here the one the pop screen
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close text is found in the dialog's view tree. Idling afterwards lets the dismissal
        // run, so the screen finishes along with the dialog.
        AppDriver.tap(dialog.getWindow().getDecorView(), "关闭");
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertTrue(pop.isFinishing());
    }

    @Test
    public void typeOneTellsAUserWithAnUploadedCardToWait() throws Exception {
        // The status is stored before opening, so the screen reads Uploaded when it builds its
        // dialog.
        AppPreferences.forCurrentUser(RuntimeEnvironment.getApplication()).putString(AccountUtils.KEY_CARD_STATUS, "Uploaded");
        open("bookr://club.bookr/popView?type=1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String waiting = RuntimeEnvironment.getApplication().getString(R.string.card_waiting_verified_title);
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains(waiting));
    }

    @Test
    public void aMissingOrUnknownTypeIsRefused() throws Exception {
        // No type, a non-numeric type, and a number outside the known types all take the same
        // refusal path.
        for (String url : new String[]{"bookr://club.bookr/popView", "bookr://club.bookr/popView?type=x", "bookr://club.bookr/popView?type=9"}) {
            Activity pop = open(url);
            assertEquals("pop view参数有误，请确认!", ShadowToast.getTextOfLatestToast());
            assertTrue(pop.isFinishing());
        }
    }
}
