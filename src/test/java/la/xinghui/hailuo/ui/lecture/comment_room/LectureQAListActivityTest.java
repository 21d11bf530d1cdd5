/*
 * Drives the lecture Q&A screens end to end, signed in as the lecture's speaker, against a server
 * that each test starts and stops. The test opens the question list from a deep link and taps the
 * second question. It checks that the detail shows only that question and its own answer, then
 * posts answers through the answer dialog. Finally it reopens the question and checks that the
 * answers persisted, that another user sees them, and that none of them appear under the first
 * question.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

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

/** A lecture's questions and one question's detail with its answers; a speaker's answer stays with it. */
@RunWith(RobolectricTestRunner.class)
public class LectureQAListActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test, and tearDown stops it; the sign-in that follows
        // talks to this server.
        server = AppDriver.startServer();
        // 李华：“产品经理的第一课”的主讲人
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity openQuestion(String qaId) throws Exception {
        // Fires the detail deep link for the given id; the class check after openNext makes a
        // wrong route fail here rather than in later text checks.
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lecture_qa_detail?qaId=" + qaId);
        Activity detail = AppDriver.openNext();
        assertEquals(LectureQADetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void questionsListAndAnAnswerStaysWithItsQuestion() throws Exception {
        // 从启动页进入(登录用户连上聊天)，再按回放页的链接打开课堂问答
        AppDriver.follow(AppDriver.launch(null), 3);
        // Opens lecture1's question list through a deep link once the launch flow has been
        // followed three screens on.
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "app://deeplink.example/lectureQuestions?lectureId=lecture1");
        Activity list = AppDriver.openNext();
        assertEquals(LectureQAListActivity.class, list.getClass());
        // The list loads asynchronously, so texts are polled with a 10 s ceiling rather than read
        // once.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("1. 怎样判断需求的真伪？"), 10000));
        RecyclerView rv = list.findViewById(R.id.data_rv);
        // Scrolling first lets the row at position 1 be laid out before its text is awaited.
        rv.scrollToPosition(1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("2. 新人如何快速上手？"), 10000));
        AppDriver.tap(list, "2. 新人如何快速上手？");
        Activity detail = AppDriver.openNext();
        assertEquals(LectureQADetailActivity.class, detail.getClass());
        // 点开的这个问题和它自己的回答，没有另一个问题的
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("2. 新人如何快速上手？"), 10000));
        List<String> texts = AppDriver.visibleTexts(detail);
        // Passing texts.toString() as the message prints the whole screen's texts on failure.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提问详情", "华华", "先完整跟一个需求。")));
        // 华华是这堂课的主讲人，不是主持人
        assertTrue(texts.toString(), texts.contains("主讲人") && !texts.contains("主持人"));
        // The first question's answer must not leak into this question's detail.
        assertFalse(texts.contains("访谈时多问几个为什么。"));

        // 主讲人回答两条，经课堂的会话发出；一条只有空格的不发出；每条回答只出现一次
        RecyclerView answers = detail.findViewById(R.id.answer_content_listview);
        // The item count and toast count are taken before answering, so the later checks measure
        // only what the three answer calls add.
        int before = answers.getAdapter().getItemCount();
        int toasts = ShadowToast.shownToastCount();
        // A whitespace-only answer is expected to add neither toasts nor rows, which the +4 and +2
        // below encode.
        answer(detail, "   ");
        answer(detail, "多看看历史需求文档");
        answer(detail, "再找老同事聊聊");
        // 每条回答先提示“正在发送中~”，发出后“回复成功~”
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4, 10000));
        assertEquals("回复成功~", ShadowToast.getTextOfLatestToast());
        // Only the two non-blank answers add rows to the answer list.
        assertEquals(before + 2, answers.getAdapter().getItemCount());
        // Finished so that the next openQuestion starts a new detail screen.
        detail.finish();

        // 再打开：回答还在这个问题下；另一位用户张明也看得到
        Activity again = openQuestion("q2");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("先完整跟一个需求。"), 10000));
        RecyclerView kept = again.findViewById(R.id.answer_content_listview);
        // The new answers follow the existing one, so the list is scrolled to its last item before
        // they are awaited.
        kept.scrollToPosition(kept.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).containsAll(List.of("多看看历史需求文档", "再找老同事聊聊")), 10000));
        again.finish();
        // Signing in with no number switches to the default account, a user other than the
        // speaker.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity other = openQuestion("q2");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(other).contains("多看看历史需求文档"), 10000));
        // q1's own answer shows there, and the answers posted to q2 do not.
        Activity first = openQuestion("q1");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(first).contains("访谈时多问几个为什么。"), 10000));
        assertFalse(AppDriver.visibleTexts(first).contains("多看看历史需求文档"));
    }

    /** Opens the answer bar, types the text and taps 发送. */
    private static void answer(Activity detail, String text) {
        // Tapping the bar opens a dialog; idle runs the main looper so the dialog exists before
        // getLatestDialog reads it.
        detail.findViewById(R.id.answer_input_bar).performClick();
        AppDriver.idle();
        // The input lives in the dialog's view tree, not the activity's, so it is searched from
        // the latest dialog.
        View input = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_bar);
        ((EditText) AppDriver.find(input, EditText.class)).setText(text);
        AppDriver.textView(input, "发送").performClick();
        // Idles again so the send's immediate effects, such as the sending toast, happen before
        // the next answer call.
        AppDriver.idle();
    }
}
