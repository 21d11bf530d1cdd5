/*
 * Drives a lecture's replay-restriction screen against a local server that is started before each
 * test and stopped after it. Every test opens the screen through openRestriction, which waits
 * until the settings have loaded. It then taps choices by their visible labels and checks the
 * toast, the selection icons and the requests the server recorded. Three cases are covered: a
 * forbidden replay is saved and read back for one lecture only; a password replay set by one user
 * is entered by another through the room code; and a password style chosen with no password is
 * refused before any request is sent.
 */
package la.xinghui.hailuo.ui.alive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterPasswordActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;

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

/** The replay restriction of a lecture, loaded, saved and read back, and what it asks of another member. */
@RunWith(RobolectricTestRunner.class)
public class RtcPlaybackRectrictionSetActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, started here and stopped in tearDown, and is signed in as
        // the default user unless it signs in again.
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen from a bare host activity and follows the one activity it launched. It
     * then waits up to ten seconds for the next button to become visible, which marks the
     * lecture's settings as loaded, so callers can read selection state straight away.
     */
    private static Activity openRestriction(String lectureId) throws Exception {
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, lectureId);
        Activity set = AppDriver.follow(info, 1);
        View next = set.findViewById(R.id.next_btn);
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        return set;
    }

    @Test
    public void aForbiddenReplayIsSavedAndReadBack() throws Exception {
        // 张明的“提问的艺术”：默认允许回放
        Activity set = openRestriction("lecture4");
        // This lecture shows a confirm button, not a next step, so saving happens on this screen.
        assertTrue(AppDriver.visibleTexts(set).contains("确定"));
        // The forbid icon starts hidden, which shows that replay is allowed before the test
        // changes it.
        assertEquals(View.GONE, set.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
        AppDriver.tap(set, "禁止回放");
        AppDriver.tap(set, "确定");
        // A save finishes the screen, so waiting for isFinishing makes the toast check below see
        // the success toast and not an earlier one.
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));
        assertEquals("回放设置成功", ShadowToast.getTextOfLatestToast());

        // Reopening loads the setting from the server again, so a visible icon proves the value
        // was stored and not just kept on screen.
        Activity again = openRestriction("lecture4");
        assertEquals(View.VISIBLE, again.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
        // 另一个课堂的回放设置没有变
        Activity other = openRestriction("alive1");
        assertEquals(View.GONE, other.findViewById(R.id.prohibit_playback_sel_icon).getVisibility());
    }

    /**
     * True once an activity start is queued on the application. peek leaves that start queued so
     * AppDriver.follow or openNext can still take it.
     */
    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void aPasswordReplayAsksAnotherMemberForItThenPlays() throws Exception {
        // 芳芳放开她已结束的“高效沟通技巧”的回放，要密码
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000003");
        Activity set = openRestriction("lecture3");
        AppDriver.tap(set, "允许回放");
        AppDriver.tap(set, "密码进入");
        // Choosing the password style opens a dialog; it is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.limit_pwd_edit_text)).setText("2468");
        // The same dialog button is tapped twice, found each time by the text it shows at that
        // moment.
        AppDriver.tap(dialog.getWindow().getDecorView(), ((TextView) dialog.findViewById(R.id.limit_next_btn)).getText().toString());
        AppDriver.tap(dialog.getWindow().getDecorView(), ((TextView) dialog.findViewById(R.id.limit_next_btn)).getText().toString());
        // The password is set, so confirm saves and the screen finishes.
        AppDriver.tap(set, "确定");
        assertTrue(AppDriver.waitFor(set::isFinishing, 10000));

        // 听过课的张明凭房间号进来：先要密码，错的进不去，对的放回放的音频
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity enter = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText("100003");
        AppDriver.tap(enter, "进入课堂");
        // Entering the code starts the next screen; waiting for that start keeps follow from
        // looking before it exists.
        assertTrue(AppDriver.waitFor(RtcPlaybackRectrictionSetActivityTest::started, 10000));
        Activity info = AppDriver.follow(enter, 1);
        AppDriver.tap(info, "进入课堂");
        Activity pwd = AppDriver.follow(info, 1);
        assertEquals(EnterPasswordActivity.class, pwd.getClass());
        EditText box = pwd.findViewById(R.id.pwd_edit_text);
        box.setText("1357");
        // The password is sent as soon as it is typed; waiting for the recorded POST proves the
        // wrong one reached the server.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/password"), 10000));
        // waitFor on a condition that never holds just waits out its 300 ms, which gives the
        // rejection time to arrive before the check that the screen stayed open.
        AppDriver.waitFor(() -> false, 300);
        assertFalse(pwd.isFinishing());
        box.setText("2468");
        // The right password starts the player.
        assertTrue(AppDriver.waitFor(RtcPlaybackRectrictionSetActivityTest::started, 10000));
        Activity player = AppDriver.openNext();
        // Services the player queued are started here so it can load its audio.
        AppDriver.deliverServiceStarts();
        assertEquals(AudioDetailPlayActivity.class, player.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(player).contains("第一节 倾听"), 10000));
    }

    @Test
    public void passwordStyleWithoutPasswordIsNotSaved() throws Exception {
        // 选了密码回放，没设密码：保存时提示，不提交
        Activity set = openRestriction("lecture4");
        AppDriver.tap(set, "密码进入");
        // Cancelling leaves the password unset while the password style stays chosen.
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        AppDriver.tap(set, "确定");
        assertEquals("请设置课堂密码", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the device: the server never received a playback config request.
        assertFalse(server.requests().contains("POST /api/app/4.0/lecture/playback/config"));
    }
}
