/*
 * Checks renaming a lecture from its settings screen, which the speaker opens from the live room's
 * header. setUp signs in by mobile number, opens the room by deep link and taps the guide image
 * away. openSettings taps the header's settings entry and waits for the room number to load. One
 * test saves a new title, then reopens the settings to find it kept along with the unchanged
 * intro. The other shows an empty title refused, with the dialog still open.
 */
package la.xinghui.hailuo.ui.lecture.bookr.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The speaker opens the lecture's settings from the room's header and renames it. */
@RunWith(RobolectricTestRunner.class)
public class EditLectureSettingActivityTest {

    private StandInServer server;
    private Activity room;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        // The deep link queues the room's start; openNext opens that room.
        room = AppDriver.openNext();
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EditLectureSettingActivity openSettings() throws Exception {
        AppDriver.tap(room.getWindow().getDecorView(), "设置");
        EditLectureSettingActivity set = (EditLectureSettingActivity) AppDriver.follow(room, 1);
        // Waits up to 10 s for the room number 100001, a sign that the settings have come back
        // from the server before any field is read.
        assertTrue(AppDriver.waitFor(() -> "100001".contentEquals(set.lectureNumTv.getText()), 10000));
        return set;
    }

    /**
     * Returns the dialog so a caller can check that it stays open after a refusal.
     */
    private Dialog typeTitle(EditLectureSettingActivity set, String title) {
        AppDriver.tap(set.getWindow().getDecorView(), "课堂标题");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_edit_text)).setText(title);
        AppDriver.tap(dialog.getWindow().getDecorView(), "确定");
        return dialog;
    }

    @Test
    public void aNewTitleIsSavedAndShownWhenOpenedAgain() throws Exception {
        EditLectureSettingActivity set = openSettings();
        assertEquals("产品经理的第一课", set.setTitleView.getForwardText().toString());
        typeTitle(set, "产品经理的第一课（二）");
        AppDriver.tap(set.getWindow().getDecorView(), "保存");
        // Saving finishes the screen and shows the success toast.
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reopening from the same room shows what the server now holds.
        EditLectureSettingActivity again = openSettings();
        assertEquals("产品经理的第一课（二）", again.setTitleView.getForwardText().toString());
        assertEquals("从需求到上线的一堂课", again.lectureInfoTv.getText().toString());
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        EditLectureSettingActivity set = openSettings();
        Dialog dialog = typeTitle(set, "");
        assertEquals("请输入云课堂标题", ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open and the form keeps the old title.
        assertTrue(dialog.isShowing());
        assertEquals("产品经理的第一课", set.setTitleView.getForwardText().toString());
    }
}
