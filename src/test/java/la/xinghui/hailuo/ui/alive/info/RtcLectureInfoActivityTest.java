/*
 * Robolectric tests for the video lecture's info screen, each run against a local server that
 * setUp starts and tearDown stops. Every test opens the screen through openInfo, which calls
 * RtcLectureInfoActivity.start from a bare Activity and takes the screen that call launched. The
 * first test shows the title and intro, changes the intro on the settings screen, then opens info
 * again. Because the server keeps its state for the length of a test, the reopened screen shows
 * the saved intro. The second test checks that a lecture without an intro hides the intro view.
 */
package la.xinghui.hailuo.ui.alive.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.lecture.bookr.edit.EditLectureSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The video lecture's info screen, opened with the intent the room builds. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureInfoActivityTest {

    /**
     * Fresh for each test; the intro saved by the settings screen reaches the reopened info screen
     * through this server's state.
     */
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
     * A plain Activity plays the room, so start() runs with a real caller; AppDriver.follow(room,
     * 1) returns the screen that start() launched.
     */
    private static Activity openInfo(String lectureId) throws Exception {
        // 课堂页里点开课程信息
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureInfoActivity.start(room, lectureId, true);
        return AppDriver.follow(room, 1);
    }

    @Test
    public void showsTheLectureIntroAndItsEdit() throws Exception {
        Activity info = openInfo("alive1");
        // Title and intro must both be visible in the same check, so a half-loaded screen does not
        // pass.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(info).containsAll(
                List.of("视频课堂：用户访谈实战", "一堂视频直播课，可连麦提问")), 10000));
        // Finished here so that the screen opened below is a new one that loads the lecture again,
        // not this one.
        info.finish();

        // 主持人在设置里改了介绍：再打开课程信息是新的介绍
        Activity set = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EditLectureSettingActivity.class)
                .putExtra("LECTURE_ID", "alive1"));
        TextView intro = set.findViewById(R.id.lecture_info_tv);
        // Waits for the loaded intro before tapping it, so the edit dialog starts from the
        // server's value.
        assertTrue(AppDriver.waitFor(() -> "一堂视频直播课，可连麦提问".contentEquals(intro.getText()), 10000));
        intro.performClick();
        // The latest dialog is the one the tap on the intro just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cte_edit_content)).setText("访谈前先写好提纲");
        dialog.findViewById(R.id.cte_right_btn).performClick();
        // Confirming the dialog only changes the field; the update button sends the change, and
        // the test takes the settings screen finishing as the sign that the save is done.
        set.findViewById(R.id.update_lecture_btn).performClick();
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));

        Activity again = openInfo("alive1");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("访谈前先写好提纲"), 10000));
        // The old intro must be gone, not merely joined by the new one.
        assertFalse(AppDriver.visibleTexts(again).contains("一堂视频直播课，可连麦提问"));
    }

    @Test
    public void noIntroHidesTheIntroText() throws Exception {
        // 高效沟通技巧没有介绍
        Activity info = openInfo("lecture3");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(info).contains("高效沟通技巧"), 10000));
        // Must be GONE rather than only empty, so the empty intro takes up no space.
        assertEquals(android.view.View.GONE, info.findViewById(R.id.lecture_intro_tv).getVisibility());
    }
}
