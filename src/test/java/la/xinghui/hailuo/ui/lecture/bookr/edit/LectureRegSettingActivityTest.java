/*
 * Tests the watch-restriction screen, which the host, signed in by mobile number, opens from the
 * more sheet. openRestriction shows the sheet over a bare activity for lecture1, taps the
 * restriction entry and waits until the password row has text. One test goes through the password
 * dialog's two steps, password and then contact, saves, checks the password stored on the server,
 * and reopens to find both values and the 修改 label. The other picks password entry with no
 * password and expects a refusal before any edit request.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.dialog.HostViewMoreDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The watch restriction, opened from the host's more sheet of the lecture room: a password
 * with a contact is saved, and later reads show it.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureRegSettingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openRestriction() throws Exception {
        // 课堂里主讲人的「更多」面板 → 收看限制
        Activity room = Robolectric.setupActivity(Activity.class);
        // Shown for lecture1, the room whose stored password the first test reads back.
        new HostViewMoreDialog(room, "lecture1", false, false).show();
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收看限制");
        Activity set = AppDriver.follow(room, 1);
        assertEquals(LectureRegSettingActivity.class, set.getClass());
        TextView forward = set.findViewById(R.id.pwd_forward_tv);
        // Non-empty text means the restriction has loaded; with no password set it reads 未设置.
        assertTrue(AppDriver.waitFor(() -> forward.getText().length() > 0, 10000));
        return set;
    }

    @Test
    public void aPasswordWithAContactIsSaved() throws Exception {
        Activity set = openRestriction();
        assertEquals("未设置", ((TextView) set.findViewById(R.id.pwd_forward_tv)).getText().toString());
        AppDriver.tap(set.getWindow().getDecorView(), "密码进入");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.limit_pwd_edit_text)).setText("2468");
        // On the password step this button goes on to the contact step; on the contact step its
        // label reads 确定.
        tapIn(dialog, R.id.limit_next_btn);
        ((TextView) dialog.findViewById(R.id.enter_contact_tv)).setText("13900001111");
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.limit_next_btn)).getText().toString());
        AppDriver.tap(dialog.getWindow().getDecorView(), "确定");
        // The confirmed password shows on the screen before saving.
        assertTrue(AppDriver.visibleTexts(set).contains("2468"));
        AppDriver.tap(set.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));

        // After saving, the server's lecture1 room carries the new password.
        JsonObject room = server.state().find("lectureRooms", "lectureId", "lecture1");
        assertEquals("2468", room.get("password").getAsString());
        // A second opening reads the restriction back from the server, so it must show the
        // password, the contact and the 修改 label.
        List<String> texts = AppDriver.visibleTexts(openRestriction());
        assertTrue(texts.contains("2468"));
        assertTrue(texts.contains("13900001111"));
        assertTrue(texts.contains("修改"));
    }

    @Test
    public void passwordStyleWithoutAPasswordIsNotSaved() throws Exception {
        Activity set = openRestriction();
        AppDriver.tap(set.getWindow().getDecorView(), "密码进入");
        // Leaves the dialog by its other button with no password typed, so password entry is
        // chosen without one.
        tapIn(ShadowDialog.getLatestDialog(), R.id.limit_pre_btn);
        AppDriver.tap(set.getWindow().getDecorView(), "保存");
        assertEquals("请设置课堂密码", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request: the edit endpoint was never called.
        assertFalse(server.requests().contains("POST /api/app/4.0/lecture/limit/edit"));
    }

    /** Taps the dialog's button by the word it shows (取消 / 上一步 / 跳过 / 确定 as the step goes). */
    private static void tapIn(Dialog dialog, int id) {
        // The label is read at the moment of the tap, so it is the current step's word.
        AppDriver.tap(dialog.getWindow().getDecorView(), ((TextView) dialog.findViewById(id)).getText().toString());
    }
}
