/*
 * Exercises the teacher list of lecture alive1 for the default signed-in user. The teachers helper
 * opens the list and waits for a known name to show. Adding goes through the invite dialog to the
 * screen of signed-up users, and removal goes through a tapped teacher's dialog. Each change is
 * checked by opening the list again. The search test filters signed-up users by name and checks
 * the message shown when nothing matches.
 */
package la.xinghui.hailuo.ui.alive.teacher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** The lecture's teachers, and the signed-up users that can be made teachers. */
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

    /**
     * Taps by text inside the most recently shown dialog, so it relies on the tap just before
     * having opened that dialog.
     */
    private static void clickInDialog(String text) {
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * The list is opened with the lecture id extra; the known name appearing is the sign that it
     * has loaded.
     */
    private static Activity teachers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtcInviteTeacherActivity.class);
        intent.putExtra("LECTURE_ID", "alive1");
        Activity teachers = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(teachers).contains("小明"), 10000));
        return teachers;
    }

    @Test
    public void aMemberSetAsTeacherIsListedUntilRemoved() throws Exception {
        // 主持人张明：讲师列表里先只有自己
        Activity teachers = teachers();
        assertFalse(AppDriver.visibleTexts(teachers).contains("华华"));
        AppDriver.tap(teachers, "邀请讲师");
        clickInDialog("从已报名用户中添加");
        // The dialog choice starts the screen of signed-up users, followed as the one started
        // activity.
        Activity set = AppDriver.follow(teachers, 1);
        assertTrue(AppDriver.visibleTexts(set).contains("添加讲师"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).containsAll(List.of("华华", "芳芳")), 10000));
        AppDriver.tap(set, "华华");
        clickInDialog("确定");
        // Confirming saves the teacher and finishes the add screen.
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));
        // The first list is closed so that the next checks read a freshly loaded one.
        teachers.finish();

        // 再打开：华华是讲师，芳芳不是
        Activity again = teachers();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("华华"), 10000));
        assertFalse(AppDriver.visibleTexts(again).contains("芳芳"));
        AppDriver.tap(again, "华华");
        clickInDialog("删除讲师");
        clickInDialog("确定");
        // The open list drops the removed teacher without being reopened.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(again).contains("华华"), 10000));
        again.finish();

        Activity after = teachers();
        // A 300 ms pause (waitFor with false just runs out) lets the new list load. Without it,
        // the absence check could pass before any names arrive.
        AppDriver.waitFor(() -> false, 300);
        assertFalse(AppDriver.visibleTexts(after).contains("华华"));
    }

    @Test
    public void searchWithoutMatchShowsNoUsers() throws Exception {
        Activity teachers = teachers();
        // Opens the add screen directly, without the invite dialog.
        SetTeacherActivity.launch(teachers, "alive1");
        Activity set = AppDriver.follow(teachers, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).contains("华华"), 10000));
        ((EditText) set.findViewById(R.id.search_m_view)).setText("芳");
        // Both conditions sit in one wait: the filter has applied only once the match shows and
        // the other user is gone.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).contains("芳芳") && !AppDriver.visibleTexts(set).contains("华华"), 10000));
        ((EditText) set.findViewById(R.id.search_m_view)).setText("没有这个人");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(set).contains("没有相关用户"), 10000));
    }
}
