/*
 * Robolectric tests showing that both signing out and a session the server has closed return the
 * app to EntryLoginActivity. setUp starts a fresh StandInServer, signs a user in and keeps that
 * user's token. The first test taps logout on the profile tab and follows the restart through
 * EntrySplashActivity. It then checks the logout request, the token being dropped on the server
 * and the local sign-in state. The second test closes the session on the server before launch, so
 * the home screen's first requests fail and the app signs itself out.
 */
package la.xinghui.hailuo.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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

import standin.server.StandInServer;

/** Signing out from the profile tab, and an expired session, both lead back to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private StandInServer server;
    /**
     * Used to check that the server dropped the session, or to close it on the server before the
     * app starts.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // signIn returns the session the server created, and its token is what the server maps
        // back to the user.
        token = SignedInUser.signIn(RuntimeEnvironment.getApplication()).detail.token;
    }

    @After
    public void tearDown() {
        AppDriver.idle();
        server.stop();
    }

    /** Follows the splash the app restarts with to the screen it lands on. */
    private Activity afterRestart(Activity from) throws Exception {
        // A restart begins with the splash screen, so its class is checked before following three
        // further starts.
        Activity splash = EntrySteps.next(from);
        assertEquals(EntrySplashActivity.class, splash.getClass());
        return AppDriver.follow(splash, 3);
    }

    @Test
    public void logOutFromTheProfileTabEndsTheSession() throws Exception {
        // Already signed in, so three starts from the launch land on MainActivity.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.re_profile).performClick();
        // Idling lets the profile tab build its views before the logout button is looked up.
        AppDriver.idle();
        main.findViewById(R.id.profile_logout_btn).performClick();
        assertEquals(EntryLoginActivity.class, afterRestart(main).getClass());
        assertTrue(server.requests().contains("POST /api/app/4.0/security/logout"));
        // A null user for the token means the logout really ended the session on the server.
        assertNull(server.state().userForToken(token));
        assertFalse(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anExpiredSessionGoesBackToSignIn() throws Exception {
        // Closes the session only on the server, while the app still holds the token locally.
        server.state().closeSession(token);
        // The start opens the home screen; its first requests are answered 403 and the app signs
        // out by itself, back through the splash to sign-in.
        Activity at = AppDriver.follow(AppDriver.launch(null), 5);
        // The result of this wait is not asserted; the class check after the follow decides the
        // test.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity landed = AppDriver.follow(at, 3);
        assertEquals(EntryLoginActivity.class, landed.getClass());
        // Proves the home screen did ask the server and received the refusal that triggered the
        // sign-out.
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/home"));
        assertFalse(AccountUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
