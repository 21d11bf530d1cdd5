package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** L4: all the room's barrage messages, opened from a barrage in the room. */
@RunWith(RobolectricTestRunner.class)
public class AllLectureTransientMsgActivityTest {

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
    public void listsTheBarrageMessages() throws Exception {
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        LectureEntryActivity room = (LectureEntryActivity) AppDriver.openNext();
        // 直播间飘过的弹幕：点一条打开所有弹幕
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        View barrage = room.findViewById(R.id.danmu_content_view);
        AppDriver.tap(barrage, ((TextView) barrage.findViewById(R.id.inst_msg_content)).getText().toString());
        Activity all = AppDriver.follow(room, 1);
        assertEquals(AllLectureTransientMsgActivity.class, all.getClass());
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("讲得很清楚，谢谢老师"), 10000));
        List<String> texts = AppDriver.visibleTexts(all);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提问2", "怎样判断需求的真伪？", "华华")));
        assertFalse(texts.contains("暂无数据"));
    }
}
