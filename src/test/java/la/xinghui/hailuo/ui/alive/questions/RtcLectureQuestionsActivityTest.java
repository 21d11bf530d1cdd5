/*
 * Robolectric tests of the video lecture's question list and question detail, reached from the
 * room's 提问 button. openQuestions enters the room as the signed-in user, opens the list and
 * finishes the room. openQuestion climbs from a question's text to its list row and clicks it, and
 * replyBar climbs from the reply hint to its first ancestor with a click listener. The first test
 * has a member ask in the room's chat, the host answer from the list, and the member see the
 * answer from the chat. The second test checks that asking is refused with a toast once the
 * lecture has ended.
 */
package la.xinghui.hailuo.ui.alive.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivityTest;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The video lecture's questions, opened from the room's 提问, and one question with its answers. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureQuestionsActivityTest {

    /**
     * Started per test; the second test ends the lecture through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Closes the chat client before stopping the server, so the next test's user opens the
        // chat afresh.
        ChatManager.getInstance().closeClient();
        server.stop();
    }

    /** The signed-in host enters the video lecture room by its code and taps 提问 in its bottom bar. */
    private static Activity openQuestions() throws Exception {
        Activity room = RtcLectureEntryActivityTest.enterRoom();
        AppDriver.tap(room, "提问");
        Activity questions = AppDriver.openNext();
        assertTrue(questions instanceof RtcLectureQuestionsActivity);
        // The room is finished once the list is open, leaving the list as the screen the test
        // works on.
        room.finish();
        return questions;
    }

    /** 点列表里的问题，打开它的详情。 */
    private static Activity openQuestion(Activity questions, String content) throws Exception {
        // Waits for the question to load, since the row below is looked up by that text.
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(questions.getWindow().getDecorView(), content) != null, 10000));
        View row = AppDriver.textView(questions.getWindow().getDecorView(), content);
        while (!(row.getParent() instanceof RecyclerView)) {
            // Climbs until the parent is the RecyclerView, which makes row the list item that
            // carries the click; the text must lie inside the list.
            row = (View) row.getParent();
        }
        row.performClick();
        // follow(questions, 1) returns the detail screen that the row click started.
        Activity detail = AppDriver.follow(questions, 1);
        assertEquals(RtcLectureQuestionDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The tappable bar around the words 写下你的回复..., once it takes taps. */
    private static View replyBar(Activity detail) {
        View bar = AppDriver.textView(detail.getWindow().getDecorView(), "写下你的回复...");
        // Climbs parents until one has a click listener; the result is null if the hint is missing
        // or no ancestor takes taps yet.
        while (bar != null && !bar.hasOnClickListeners()) {
            bar = bar.getParent() instanceof View ? (View) bar.getParent() : null;
        }
        return bar;
    }

    @Test
    public void aQuestionAskedInTheRoomIsAnsweredByTheHostFromTheRoomsQuestions() throws Exception {
        // 李华在视频课堂的聊天里打开“提问”开关提问
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.enterRoom();
        AppDriver.tap(room, "说点什么…");
        Dialog input = ShadowDialog.getLatestDialog();
        // Turning on the switch makes the message a question rather than a plain chat line.
        AppDriver.tapCentre(input.findViewById(R.id.rld_question_switcher));
        ((EditText) input.findViewById(R.id.edit_content)).setText("访谈提纲怎么写？");
        AppDriver.tap(input.getWindow().getDecorView(), "发送");
        // Questions appear in the chat with the 问 prefix.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("问  访谈提纲怎么写？"), 10000));
        room.finish();

        // 主持人张明从课堂底栏的“提问”看到这个问题（没有别的课堂的问题），回答它
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity hosts = openQuestions();
        // The host sees the hint to tap questions and reply.
        assertTrue(AppDriver.visibleTexts(hosts).contains("请点击提问，逐一进行回复。"));
        Activity detail = openQuestion(hosts, "访谈提纲怎么写？");
        // A question from another lecture is absent, so the list only covers this room.
        assertFalse(AppDriver.visibleTexts(hosts).contains("怎样判断需求的真伪？"));
        // 底部的“写下你的回复...”
        assertTrue(AppDriver.waitFor(() -> replyBar(detail) != null, 10000));
        AppDriver.tap(detail, "写下你的回复...");
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.edit_content)).setText("先列出要验证的假设");
        // Submitting posts the answer, which the detail then lists with the answerer's name.
        answer.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).containsAll(List.of("先列出要验证的假设", "小明")), 10000));
        detail.finish();
        hosts.finish();

        // 提问的人再进课堂，点聊天里的问题：回答在
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        RtcLectureEntryActivity again = RtcLectureEntryActivityTest.enterRoom();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("问  访谈提纲怎么写？"), 10000));
        // Tapping the question in the chat opens its detail straight from the room.
        AppDriver.tap(again, "问  访谈提纲怎么写？");
        Activity seen = AppDriver.openNext();
        assertTrue(seen instanceof RtcLectureQuestionDetailActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(seen).containsAll(List.of("访谈提纲怎么写？", "先列出要验证的假设", "小明")), 10000));
    }

    @Test
    public void askingAfterTheLectureEndedIsRefused() throws Exception {
        // 张明在课堂里，他在另一台设备上结束了课堂，再点课堂底栏的“提问”
        RtcLectureEntryActivity room = RtcLectureEntryActivityTest.enterRoom();
        // The lecture is ended as the host from another device, so this room learns of it only
        // from the server.
        RtcLectureEntryActivityTest.postAs(server, "13800000001", "lecture/stop", "lectureId", "alive1");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("已结束"), 10000));
        AppDriver.tap(room, "提问");
        Activity questions = AppDriver.openNext();
        assertTrue(questions instanceof RtcLectureQuestionsActivity);
        View ask = questions.findViewById(R.id.qr_post_question_btn);
        // The ask button gets its listener only after the questions screen has loaded, so the tap
        // waits for it.
        assertTrue(AppDriver.waitFor(ask::hasOnClickListeners, 10000));
        AppDriver.tap(questions.getWindow().getDecorView(), "直播已结束无法提问");
        // The refusal text shows as a toast instead of opening the asking flow.
        assertEquals("直播已结束无法提问", ShadowToast.getTextOfLatestToast());
    }
}
