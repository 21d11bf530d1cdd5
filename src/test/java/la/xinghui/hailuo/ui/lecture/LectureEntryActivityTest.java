package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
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

/** L3: the lecture room — its messages through the IM, likes and the question tab. */
@RunWith(RobolectricTestRunner.class)
public class LectureEntryActivityTest {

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

    /** 另一位成员(主讲人李华, u2)在课堂的会话里发一条文字。 */
    private static void speakerSays(String text) {
        AVIMClient speaker = AVIMClient.getInstance("u2");
        speaker.open(null);
        AVIMConversation conversation = speaker.getConversation("conv-lecture1");
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, null);
    }

    private static Activity openRoom() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture1&conversationId=conv-lecture1");
        Activity room = AppDriver.openNext();
        assertEquals(LectureEntryActivity.class, room.getClass());
        return room;
    }

    @Test
    public void messagesOfOtherMembersShowInTheRoom() throws Exception {
        speakerSays("开讲前的一句话");
        Activity room = openRoom();
        // 进入前的消息来自历史
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("开讲前的一句话"), 10000));
        assertTrue(AppDriver.visibleTexts(room).contains("直播间"));
        assertTrue(AppDriver.visibleTexts(room).contains("问答区"));

        // 进入后别人发的消息即时出现
        speakerSays("欢迎大家来到课堂");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("欢迎大家来到课堂"), 10000));
    }

    @Test
    public void likesAddUp() throws Exception {
        Activity room = openRoom();
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.like_num_tv) != null
                && "5".equals(((TextView) room.findViewById(R.id.like_num_tv)).getText().toString()), 10000));
        TextView likes = room.findViewById(R.id.like_num_tv);
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        AppDriver.tap(room.getWindow().getDecorView(), "5");
        AppDriver.tap(room.getWindow().getDecorView(), "6");
        assertEquals("7", likes.getText().toString());
    }
}
