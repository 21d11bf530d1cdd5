package la.xinghui.hailuo.ui.alive.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A2: the video lecture's info screen, opened with the intent the room builds. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureInfoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheLectureIntro() throws Exception {
        // 课堂页里点开课程信息
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureInfoActivity.start(room, "lecture1", false);
        Activity info = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(info).contains("今天的分享非常有收获。"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/intro"));
    }

    @Test
    public void noIntroHidesTheIntroText() throws Exception {
        server.state().object("responses").getAsJsonObject("GET /api/app/4.0/lecture/intro")
                .getAsJsonObject("detail").addProperty("brief", "");
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureInfoActivity.start(room, "lecture1", false);
        Activity info = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/intro"), 10000));
        AppDriver.waitFor(() -> false, 300);
        assertEquals(android.view.View.GONE, info.findViewById(com.yj.gs.R.id.lecture_intro_tv).getVisibility());
    }
}
