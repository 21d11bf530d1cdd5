package la.xinghui.hailuo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The README's start command (not part of the test suite): starts the stand-in server from the
 * seed file, starts the app from the manifest's launcher under Robolectric, follows the screens it
 * opens and prints the one it lands on with its visible texts. -Dstart.signedIn=true signs the
 * seeded user in first, as the sign-in screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            if (Boolean.getBoolean("start.signedIn")) {
                SignedInUser.signIn(RuntimeEnvironment.getApplication());
            }
            Activity landed = AppDriver.follow(AppDriver.launch(null), 5);
            AppDriver.waitFor(() -> false, 3000);
            System.out.println("== Screen: " + landed.getClass().getName());
            for (String text : AppDriver.visibleTexts(landed)) {
                System.out.println("   " + text);
            }
        } finally {
            server.stop();
        }
    }
}
