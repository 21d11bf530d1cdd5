package la.xinghui.hailuo.ui.alive.courseware;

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

/** A6: the lecture's courseware and computer demos, opened from the room. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareManagementActivityTest {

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
    public void listsTheCourseware() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        CoursewareManagementActivity.start(room, "lecture1", false);
        Activity courseware = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(courseware).contains("示例名称197")
                && AppDriver.visibleTexts(courseware).contains("示例名称204"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/material/list/app"));
    }

    @Test
    public void listsTheComputerDemos() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        ComputerDemoManagementActivity.start(room, "lecture1");
        Activity demos = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(demos).contains("示例名称197")
                && AppDriver.visibleTexts(demos).contains("示例名称204"), 10000));
    }

    @Test
    public void showsTheUploadTips() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        CoursewardUploadTipsActivity.start(room, "lecture1");
        Activity tips = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/material/code/gen"), 10000));
    }

    @Test
    public void noCoursewareShowsTheEmptyText() throws Exception {
        server.state().object("responses").getAsJsonObject("GET /api/app/4.0/lecture/material/list/app")
                .add("list", new com.google.gson.JsonArray());
        Activity room = Robolectric.setupActivity(Activity.class);
        CoursewareManagementActivity.start(room, "lecture1", false);
        Activity courseware = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(courseware).contains("暂未提供课件"), 10000));
    }
}
