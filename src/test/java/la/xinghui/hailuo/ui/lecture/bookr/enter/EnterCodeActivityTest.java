/*
 * Covers entering a lecture by its six-digit room code, signed in as the default user against a
 * server started for each test. The code screen posts the code, and an info page shows the
 * lecture. Its confirm button then goes to the live room by deep link, to a registration form and
 * then a password page, or to a status page for an ended room with no replay, as the room needs.
 * The tests watch the server's request log and the queue of started activities to tell when the
 * server has answered and which screen comes next.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.lecture.bookr.status.LectureStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Entering a lecture by its room code, with registration and password when the room asks. */
@RunWith(RobolectricTestRunner.class)
public class EnterCodeActivityTest {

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
     * True once any activity start is queued; peeking leaves it there for follow or
     * getNextStartedActivity to take.
     */
    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /**
     * Opens the code screen directly, types the code and taps enter; the caller then waits for the
     * next start.
     */
    private static Activity enterCode(String code) throws Exception {
        Activity enter = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText(code);
        tap(enter, R.id.enter_btn);
        return enter;
    }

    @Test
    public void codeFromHomeOpensTheLiveRoom() throws Exception {
        // Reaches the main screen by following three starts from the launch, so the code screen is
        // opened from the home tab.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.tap(main, main.getString(R.string.home_enter_room_txt));
        Activity enter = AppDriver.follow(main, 1);
        assertEquals(EnterCodeActivity.class, enter.getClass());

        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText("100001");
        tap(enter, R.id.enter_btn);
        assertTrue(AppDriver.waitFor(EnterCodeActivityTest::started, 10000));
        Activity info = AppDriver.follow(enter, 1);
        assertEquals(EnterInfoActivity.class, info.getClass());
        assertTrue(AppDriver.visibleTexts(info).contains("产品经理的第一课"));
        assertTrue(AppDriver.visibleTexts(info).contains("100001"));

        // For an open room, confirming starts the live room by deep link; the intent is taken off
        // the queue to read its path and query.
        tap(info, R.id.sure_btn);
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/liveRoom", live.getData().getPath());
        assertEquals("lecture1", live.getData().getQueryParameter("lectureId"));
        assertEquals("conv-lecture1", live.getData().getQueryParameter("conversationId"));
        // The info page closes itself once the room is started.
        assertTrue(info.isFinishing());
    }

    @Test
    public void roomAsksForRegistrationThenPassword() throws Exception {
        Activity enter = enterCode("100002");
        assertTrue(AppDriver.waitFor(EnterCodeActivityTest::started, 10000));
        Activity info = AppDriver.follow(enter, 1);
        tap(info, R.id.sure_btn);
        Activity reg = AppDriver.follow(info, 1);
        assertEquals(EnterRegInfoActivity.class, reg.getClass());
        // 已知的手机号和姓名预先填好
        assertTrue(AppDriver.visibleTexts(reg).contains("13800000001"));
        assertTrue(AppDriver.visibleTexts(reg).contains("张明"));

        // 必填项没填：提示并且不提交
        tap(reg, R.id.next_btn);
        // The toast names the missing required field, and the info post is not sent.
        assertEquals("请填写公司", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /api/app/4.0/lecture/info"));

        // fill types into each row's own inner content view.
        fill(reg, R.id.fill_org_view, "云帆科技");
        fill(reg, R.id.fill_dept_view, "产品部");
        fill(reg, R.id.fill_title_view, "产品经理");
        tap(reg, R.id.next_btn);
        assertTrue(AppDriver.waitFor(EnterCodeActivityTest::started, 10000));
        // After the registration post, the password page opens and must show 13900000000.
        Activity pwd = AppDriver.follow(reg, 1);
        assertEquals(EnterPasswordActivity.class, pwd.getClass());
        assertTrue(AppDriver.visibleTexts(pwd).contains("13900000000"));

        EditText box = pwd.findViewById(R.id.pwd_edit_text);
        // 密码不对：服务端拒绝，停在本页
        box.setText("1234");
        // Setting the text alone sends the password post; no button is tapped.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/password"), 10000));
        AppDriver.waitFor(() -> false, 300);
        // After the 300 ms wait the page is still open and nothing was started, so the wrong
        // password was refused.
        assertFalse(pwd.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The right password starts the room for lecture2 and finishes the page.
        box.setText("8888");
        assertTrue(AppDriver.waitFor(EnterCodeActivityTest::started, 10000));
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("lecture2", live.getData().getQueryParameter("lectureId"));
        assertTrue(pwd.isFinishing());
        // 注册信息留在服务端：再次进入不再询问
        assertTrue(server.state().data().toString().contains("\"registered\":[\"u1\"]"));
    }

    @Test
    public void codeNeedsSixDigitsAndAnEndedRoomShowsItsStatus() throws Exception {
        // 不足6位时按钮不可用
        Activity enter = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
        EditText code = enter.findViewById(R.id.enter_code_tv);
        code.setText("10000");
        // Five digits leave the enter button disabled; a sixth enables it.
        assertFalse(enter.findViewById(R.id.enter_btn).isEnabled());
        code.setText("100000");
        assertTrue(enter.findViewById(R.id.enter_btn).isEnabled());

        // 没有这个课堂：停在本页
        tap(enter, R.id.enter_btn);
        // A code with no room still posts to the enter endpoint.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/enter"), 10000));
        AppDriver.waitFor(() -> false, 300);
        // No screen is started for an unknown code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 已结束且没有回放：去课堂状态页
        code.setText("100003");
        tap(enter, R.id.enter_btn);
        assertTrue(AppDriver.waitFor(EnterCodeActivityTest::started, 10000));
        Activity info = AppDriver.follow(enter, 1);
        tap(info, R.id.sure_btn);
        // For the ended room, confirming starts the status page; the queued intent's class name is
        // compared.
        assertEquals(LectureStatusActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each registration row holds its own content_tv edit text, looked up inside that row's view.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(R.id.content_tv)).setText(text);
    }

    /** Taps the control by the word it shows (its text may change with the state of the screen). */
    private static void tap(Activity screen, int id) {
        AppDriver.tap(screen.getWindow().getDecorView(), ((android.widget.TextView) screen.findViewById(id)).getText().toString());
    }
}
