package la.xinghui.hailuo.ui.alive.teacher;

import static org.junit.Assert.assertTrue;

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

/** A8: the lecture's teachers, and the signed-up users that can be made teachers. */
@RunWith(RobolectricTestRunner.class)
public class RtcInviteTeacherActivityTest {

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
    public void listsTheTeachers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcInviteTeacherActivity.class);
        intent.putExtra("LECTURE_ID", "lecture1");
        Activity teachers = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(teachers).contains("示例名称66")
                && AppDriver.visibleTexts(teachers).contains("示例名称70"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/teacher/list"));
    }

    @Test
    public void listsTheMembersToSetAsTeacher() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcInviteTeacherActivity.class);
        intent.putExtra("LECTURE_ID", "lecture1");
        Activity teachers = AppDriver.start(intent);
        SetTeacherActivity.launch(teachers, "lecture1");
        Activity set = AppDriver.follow(teachers, 1);
        assertTrue(AppDriver.visibleTexts(set).contains("添加讲师"));
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/member/list"), 10000));
    }
}
