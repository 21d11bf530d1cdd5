package la.xinghui.hailuo.ui.alive.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;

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

/** A4: the video lecture's questions, opened from the room, and one question with its answers. */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureQuestionsActivityTest {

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

    private static Activity openQuestions(int role) throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureQuestionsActivity.start(room, "alive1", role, false);
        return AppDriver.follow(room, 1);
    }

    /** 点列表里的问题，打开它的详情。 */
    private static Activity openQuestion(Activity questions, String content) throws Exception {
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(questions.getWindow().getDecorView(), content) != null, 10000));
        View row = AppDriver.textView(questions.getWindow().getDecorView(), content);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = AppDriver.follow(questions, 1);
        assertEquals(RtcLectureQuestionDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The tappable bar around the words 写下你的回复..., once it takes taps. */
    private static View replyBar(Activity detail) {
        View bar = AppDriver.textView(detail.getWindow().getDecorView(), "写下你的回复...");
        while (bar != null && !bar.hasOnClickListeners()) {
            bar = bar.getParent() instanceof View ? (View) bar.getParent() : null;
        }
        return bar;
    }

    @Test
    public void aQuestionAskedIsListedAndTheHostsAnswerStaysWithIt() throws Exception {
        // 李华在视频课堂里提问
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity questions = openQuestions(2);
        View ask = questions.findViewById(R.id.qr_post_question_btn);
        assertTrue(AppDriver.waitFor(ask::hasOnClickListeners, 10000));
        ask.performClick();
        AppDriver.idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("访谈提纲怎么写？");
        input.findViewById(R.id.sure_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(questions).contains("访谈提纲怎么写？"), 10000));
        questions.finish();

        // 主持人张明看到这个问题（没有别的课堂的问题），回答它
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity hosts = openQuestions(1);
        Activity detail = openQuestion(hosts, "访谈提纲怎么写？");
        assertFalse(AppDriver.visibleTexts(hosts).contains("怎样判断需求的真伪？"));
        // 底部的“写下你的回复...”
        assertTrue(AppDriver.waitFor(() -> replyBar(detail) != null, 10000));
        AppDriver.tap(detail, "写下你的回复...");
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.edit_content)).setText("先列出要验证的假设");
        answer.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).containsAll(List.of("先列出要验证的假设", "小明")), 10000));
        detail.finish();
        hosts.finish();

        // 提问的人再打开：回答在
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity again = openQuestion(openQuestions(2), "访谈提纲怎么写？");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).containsAll(List.of("访谈提纲怎么写？", "先列出要验证的假设", "小明")), 10000));
    }

    @Test
    public void askingAfterTheLectureEndedIsRefused() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureQuestionsActivity.start(room, "alive1", 0, true);
        Activity questions = AppDriver.follow(room, 1);
        View ask = questions.findViewById(R.id.qr_post_question_btn);
        assertTrue(AppDriver.waitFor(ask::hasOnClickListeners, 10000));
        AppDriver.tap(questions.getWindow().getDecorView(), "直播已结束无法提问");
        assertEquals("直播已结束无法提问", ShadowToast.getTextOfLatestToast());
    }
}
