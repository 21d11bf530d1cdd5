package la.xinghui.hailuo.ui.alive.teacher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    private static void clickInDialog(String text) {
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private Activity teachers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcInviteTeacherActivity.class);
        intent.putExtra("LECTURE_ID", "alive1");
        Activity teachers = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(teachers).contains("示例名称70"), 10000));
        return teachers;
    }

    @Test
    public void setsAMemberAsTeacher() throws Exception {
        Activity teachers = teachers();
        AppDriver.tap(teachers.getWindow().getDecorView(), "邀请讲师");
        clickInDialog("从已报名用户中添加");
        Activity set = AppDriver.follow(teachers, 1);
        assertTrue(AppDriver.visibleTexts(set).contains("添加讲师"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).containsAll(List.of("示例名称109", "示例名称113")), 10000));
        AppDriver.tap(set.getWindow().getDecorView(), "示例名称109");
        clickInDialog("确定");
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));
        assertTrue(server.requests().contains("POST /api/app/4.0/lecture/invite/confirm"));
    }

    @Test
    public void searchWithoutMatchShowsNoUsers() throws Exception {
        Activity teachers = teachers();
        SetTeacherActivity.launch(teachers, "alive1");
        Activity set = AppDriver.follow(teachers, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).contains("示例名称109"), 10000));
        ((EditText) set.findViewById(R.id.search_m_view)).setText("没有这个人");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).contains("没有相关用户"), 10000));
    }

    @Test
    public void cancelsATeacher() throws Exception {
        JsonObject first = server.state().object("responses").getAsJsonObject("GET /api/app/4.0/lecture/teacher/list")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        first.addProperty("role", 3);
        Activity teachers = teachers();
        AppDriver.tap(teachers.getWindow().getDecorView(), "示例名称66");
        clickInDialog("删除讲师");
        clickInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(teachers).contains("示例名称66"), 10000));
        assertTrue(server.requests().contains("POST /api/app/4.0/lecture/invite/cancel"));
        assertTrue(AppDriver.visibleTexts(teachers).contains("示例名称70"));
    }
}
