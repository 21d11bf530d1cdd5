package la.xinghui.hailuo.ui.lecture.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;



import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L8: the lectures the user attended, each opening where it left off (room or replay). */
@RunWith(RobolectricTestRunner.class)
public class LectureHistoryActivityTest {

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
    public void historyListsLecturesAndOpensThem() throws Exception {
        Activity history = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LectureHistoryActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(history).contains("高效沟通技巧"), 10000));
        assertTrue(AppDriver.visibleTexts(history).contains("产品经理的第一课"));
        assertTrue(AppDriver.visibleTexts(history).contains("没有更多了"));

        AppDriver.tap(history.getWindow().getDecorView(), "高效沟通技巧");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/lecture_playback", next.getData().getPath());
        assertEquals("lecture3", next.getData().getQueryParameter("lectureId"));
    }
}
