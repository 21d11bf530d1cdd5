package la.xinghui.hailuo.ui.lecture.comment_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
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

/** L5: a lecture's questions and one question's detail with its answers; a speaker answers there. */
@RunWith(RobolectricTestRunner.class)
public class LectureQAListActivityTest {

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
    public void questionsListAndOpenDetail() throws Exception {
        // 从启动页进入(登录用户连上聊天)，再按回放页的链接打开课堂问答
        AppDriver.follow(AppDriver.launch(null), 3);
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "app://deeplink.example/lectureQuestions?lectureId=lecture1");
        Activity list = AppDriver.openNext();
        assertEquals(LectureQAListActivity.class, list.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("2. 新人如何快速上手？"), 10000));
        assertTrue(AppDriver.visibleTexts(list).contains("2. 怎样判断需求的真伪？"));

        RecyclerView rv = list.findViewById(R.id.data_rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(LectureQADetailActivity.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("2. 怎样判断需求的真伪？"), 10000));
        // 问题下面是两位讲者的回答
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提问详情", "小明", "华华", "大家好，欢迎来到直播间")));

        // 讲者(小明)回答两条，一条只有空格的不发出；每条回答只出现一次
        int toasts = ShadowToast.shownToastCount();
        answer(detail, "   ");
        answer(detail, "先看用户的真实行为");
        answer(detail, "再看愿不愿意付费");
        // 每条回答先提示“正在发送中~”，发出后“回复成功~”
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4, 10000));
        assertEquals("回复成功~", ShadowToast.getTextOfLatestToast());
        RecyclerView answers = detail.findViewById(R.id.answer_content_listview);
        assertEquals(4, answers.getAdapter().getItemCount());
        answers.scrollToPosition(3);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).containsAll(Arrays.asList("先看用户的真实行为", "再看愿不愿意付费")), 10000));
    }

    /** Opens the answer bar, types the text and taps 发送. */
    private static void answer(Activity detail, String text) {
        detail.findViewById(R.id.answer_input_bar).performClick();
        AppDriver.idle();
        android.view.View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(input, EditText.class, null).setText(text);
        find(input, Button.class, "发送").performClick();
        AppDriver.idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T find(android.view.View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
