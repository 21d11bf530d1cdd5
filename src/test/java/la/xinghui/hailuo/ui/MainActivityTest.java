package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** H1: the home tab's timeline from the server, and the switch to the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsTheTimelineSections() {
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("云课堂"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/home"));
    }

    @Test
    public void profileTabShowsTheSignedInUser() {
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("张明"), 10000));
        TextView profileText = main.findViewById(R.id.tv_profile);
        assertEquals(main.getResources().getColor(R.color.app_tag_text_on), profileText.getCurrentTextColor());
        // Back to home: the timeline is shown again.
        main.findViewById(R.id.re_home).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("云课堂"), 5000));
    }
}
