package la.xinghui.hailuo.ui.lecture.comment_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;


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

import standin.server.StandInServer;

/** L5: a lecture's questions and one question's detail with its answers. */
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

        AppDriver.tap(list.getWindow().getDecorView(), "2. 怎样判断需求的真伪？");
        Activity detail = AppDriver.openNext();
        assertEquals(LectureQADetailActivity.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("2. 怎样判断需求的真伪？"), 10000));
        // 问题下面是两位讲者的回答
        List<String> texts = AppDriver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提问详情", "小明", "华华", "大家好，欢迎来到直播间")));
    }
}
