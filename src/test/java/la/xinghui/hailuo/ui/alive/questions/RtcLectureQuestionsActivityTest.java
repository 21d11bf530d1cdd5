package la.xinghui.hailuo.ui.alive.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yj.gs.R;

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
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A4: the lecture's questions, opened from the room, and one question with its answers. */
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

    @Test
    public void listsTheQuestions() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureQuestionsActivity.start(room, "lecture1", 0, false);
        Activity questions = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(questions).contains("怎样判断需求的真伪？")
                && AppDriver.visibleTexts(questions).contains("新人如何快速上手？"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/qa/list"));
    }

    @Test
    public void showsAQuestionWithItsAnswers() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureQuestionDetailActivity.start(room, "q1", 0);
        Activity detail = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("今天的分享非常有收获。")
                && AppDriver.visibleTexts(detail).contains("欢迎大家一起交流学习。"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/qa/detail"));
    }

    @Test
    public void askingAfterTheLectureEndedIsRefused() throws Exception {
        Activity room = Robolectric.setupActivity(Activity.class);
        RtcLectureQuestionsActivity.start(room, "lecture1", 0, true);
        Activity questions = AppDriver.follow(room, 1);
        View ask = questions.findViewById(R.id.qr_post_question_btn);
        assertTrue(AppDriver.waitFor(ask::hasOnClickListeners, 10000));
        AppDriver.tap(questions.getWindow().getDecorView(), "直播已结束无法提问");
        assertEquals("直播已结束无法提问", ShadowToast.getTextOfLatestToast());
    }
}
