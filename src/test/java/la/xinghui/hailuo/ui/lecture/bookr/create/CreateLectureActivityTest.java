/*
 * Drives the host's lecture-creation flow under Robolectric against a server started before each
 * test and stopped after it. The path runs from the main screen's create entry through the
 * pre-create screen and the server's create check to the style chooser and the create form. Each
 * test signs in by mobile number and grants audio and camera permission before launching.
 * openCreateScreen hands back the style chooser. The tests then check the room that opens after
 * creating, the created list's order and times, the toasts for a missing style or title, and that
 * a password set while creating is asked of another user who enters by code.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A host creates a lecture from the home tab; it shows in the created list and the lectures list. */
@RunWith(RobolectricTestRunner.class)
public class CreateLectureActivityTest {

    /**
     * Its requests() log and state() data are what the assertions read; a new one is started for
     * each test.
     */
    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Signs in as the host by mobile number; the password test later switches to the default
        // user.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Follows three activity starts from the launch; setup fails at once if the chain ends
        // anywhere but the main screen.
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Follows exactly one started activity from the given screen.
     */
    private Activity next(Activity from) throws Exception {
        return AppDriver.follow(from, 1);
    }

    /**
     * Searches from the window's decor view, so any view showing that text in the screen can be
     * tapped.
     */
    private static void tap(Activity screen, String text) {
        AppDriver.tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Each call starts again from the main screen kept in setUp, so a second lecture can be
     * created after the first room is finished.
     */
    private Activity openCreateScreen() throws Exception {
        AppDriver.tap(main, main.getString(R.string.home_create_room_txt));
        Activity pre = next(main);
        assertEquals(PreCreateLectureActivity.class, pre.getClass());
        tap(pre, "创建课堂");
        // Waits until the create check reaches the server, then gives its answer 300 ms before
        // following the next start; following sooner could find no started activity.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/create/check"), 5000));
        // The condition never holds, so this only waits out its 300 ms timeout.
        AppDriver.waitFor(() -> false, 300);
        Activity style = next(pre);
        assertEquals(ChooseLectureStyleActivity.class, style.getClass());
        return style;
    }

    @Test
    public void aHostCreatesAnAudioLectureThatShowsInTheCreatedList() throws Exception {
        Activity style = openCreateScreen();
        tap(style, "语音课堂");
        tap(style, "下一步");
        Activity create = next(style);
        assertEquals(CreateLectureActivity.class, create.getClass());

        // 开课时间选 20:30
        tap(create, "开课时间");
        // The time picker is a dialog, so its hour, minute and confirm texts are looked up from
        // the latest dialog's decor view and not the activity's.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.tap(picker, "20时");
        AppDriver.tap(picker, "30分");
        AppDriver.tap(picker, "确定");
        // The form fills in a title by itself; it is read here and reused to find this lecture in
        // the room, the created list and the lectures list.
        String name = ((CreateLectureActivity) create).setTitleView.getForwardText().toString();
        assertTrue(name.endsWith("李华的直播间"));
        tap(create, "立即创建");
        // Creating finishes both the form and the style chooser before the new room is opened.
        assertTrue(AppDriver.waitFor(create::isFinishing, 5000));
        assertTrue(style.isFinishing());
        // 创建后进入它自己的课堂：创建者是主持人，可以开始直播
        Activity room = AppDriver.openNext();
        assertEquals(RtcLectureEntryActivity.class, room.getClass());
        // The creator enters the new room as host: within 10 s it must show the title, the
        // not-started status and the start-live button.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).containsAll(java.util.List.of(name, "未开始", "开始直播")), 10000));
        room.finish();

        // A second one, a video lecture with its own title (as typed in the title dialog).
        Activity style2 = openCreateScreen();
        tap(style2, "视频课堂");
        tap(style2, "下一步");
        CreateLectureActivity create2 = (CreateLectureActivity) next(style2);
        // Sets the title on the view directly, without going through the title dialog.
        create2.setTitleView.setForwardText("第二堂课");
        tap(create2, "立即创建");
        assertTrue(AppDriver.waitFor(create2::isFinishing, 5000));
        // The server keeps the video lecture, found by its name, with style 3.
        assertEquals(3, server.state().find("lectureRooms", "name", "第二堂课").get("style").getAsInt());
        AppDriver.openNext().finish();

        // Opens the created-lectures list straight from an intent rather than through the app's
        // screens.
        Activity list = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), CreateLecturesListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(name), 5000));
        // Newest first, each with the time chosen for it.
        java.util.List<String> texts = AppDriver.visibleTexts(list);
        // The second title comes before the first in the visible texts, which makes the list
        // newest first.
        assertTrue(texts.contains("第二堂课") && texts.indexOf("第二堂课") < texts.indexOf(name));
        // The text two after the first lecture's title must end in the chosen 20:30; on failure
        // the message prints every visible text.
        assertTrue(texts.toString(), texts.get(texts.indexOf(name) + 2).endsWith("20:30"));

        // Both also show in the lectures list.
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lectureList");
        Activity all = AppDriver.openNext();
        androidx.recyclerview.widget.RecyclerView rv = all.findViewById(R.id.common_reclyer_view);
        // Waits for more than four items before scrolling to the last one, so the list is loaded
        // past the two new lectures.
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter().getItemCount() > 4, 10000));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // After the scroll, both titles must be among the recycler view's visible texts within 10
        // s.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(rv).contains(name) && AppDriver.visibleTexts(rv).contains("第二堂课"), 10000));
    }

    @Test
    public void aStyleAndATitleAreRequired() throws Exception {
        Activity style = openCreateScreen();
        tap(style, "下一步");
        // Pressing next with no style chosen keeps the chooser open and shows this toast.
        assertEquals("请选择课堂形式", ShadowToast.getTextOfLatestToast());
        // Lets queued UI work run before a style is picked.
        AppDriver.idle();

        tap(style, "视频课堂");
        tap(style, "下一步");
        CreateLectureActivity create = (CreateLectureActivity) next(style);
        // With an empty title, the create button gives a toast instead of creating.
        create.setTitleView.setForwardText("");
        tap(create, "立即创建");
        assertEquals("请设置课堂标题", ShadowToast.getTextOfLatestToast());
        // The server holds no room created by u2, so the refused form created nothing.
        assertTrue(server.state().find("lectureRooms", "creator", "u2") == null);
    }

    @Test
    public void aPasswordSetWhileCreatingIsAskedOfOthers() throws Exception {
        Activity style = openCreateScreen();
        tap(style, "语音课堂");
        tap(style, "下一步");
        CreateLectureActivity create = (CreateLectureActivity) next(style);
        // The password dialog is filled and confirmed; the form must then show 2468.
        tap(create, "点击设置密码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd_edit_text)).setText("2468");
        AppDriver.tap(dialog.getWindow().getDecorView(), "确定");
        // The confirmed password must be visible on the form before creating.
        assertTrue(AppDriver.visibleTexts(create).contains("2468"));
        String name = create.setTitleView.getForwardText().toString();
        tap(create, "立即创建");
        assertTrue(AppDriver.waitFor(create::isFinishing, 5000));
        AppDriver.openNext().finish();

        // 张明凭房间号进来：要先输密码
        String code = server.state().find("lectureRooms", "name", name).get("code").getAsString();
        // Signs in as the default user, who did not create this room.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity enter = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText(code);
        AppDriver.tap(enter, "进入课堂");
        // Entering the code sends a request first; this waits until an activity start is queued
        // before following it.
        assertTrue(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Activity info = AppDriver.follow(enter, 1);
        AppDriver.tap(info, "进入课堂");
        // Pressing enter on the lecture's info page leads to the password page, not into the room.
        assertEquals(EnterPasswordActivity.class, AppDriver.follow(info, 1).getClass());
    }
}
