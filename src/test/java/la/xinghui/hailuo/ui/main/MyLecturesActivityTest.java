package la.xinghui.hailuo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** H3: my lectures, opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MyLecturesActivityTest {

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
    public void profileTabOpensMyLecturesAndARowOpensItsRoom() throws Exception {
        Activity lectures = openFromProfile();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(lectures).contains("示例名称2654"), 10000));
        assertTrue(AppDriver.visibleTexts(lectures).contains("示例名称2664"));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/list"));

        // 报名中的课堂点开进直播间
        RecyclerView rows = lectures.findViewById(R.id.common_reclyer_view);
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("LectureEntryActivity"));
    }

    @Test
    public void noLecturesShowsTheEmptyPage() throws Exception {
        server.state().object("responses").add("GET /api/app/4.0/lecturer/list", new com.google.gson.JsonObject());
        Activity lectures = openFromProfile();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(lectures).contains("暂无数据"), 10000));
    }

    private Activity openFromProfile() throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.profile_my_lectures) != null, 5000));
        main.findViewById(R.id.profile_my_lectures).performClick();
        Activity lectures = AppDriver.follow(main, 1);
        assertEquals(MyLecturesActivity.class, lectures.getClass());
        return lectures;
    }
}
