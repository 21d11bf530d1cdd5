package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** L10: the host picks a prepared vote and starts it in the room; a member in the room gets it. */
@RunWith(RobolectricTestRunner.class)
public class LectureChooseVoteActivityTest {

    private StandInServer server;
    /** Votes that reached member u2, who is in the room. */
    private final List<String> votesOfMember = new ArrayList<>();
    private final AVIMMessageHandler member = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if ("u2".equals(client.getClientId()) && ((AVIMLectureInstantMessage) message).getCategory() == 6) {
                votesOfMember.add(((AVIMLectureInstantMessage) message).getVoteId());
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AVIMMessageManager.unregisterMessageHandler(AVIMLectureInstantMessage.class, member);
        server.stop();
    }

    @Test
    public void hostStartsAVote() throws Exception {
        AVIMClient u2 = AVIMClient.getInstance("u2");
        u2.open(null);
        u2.getConversation("conv-lecture4").join(null);
        AVIMMessageManager.registerMessageHandler(AVIMLectureInstantMessage.class, member);

        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        Activity room = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.live_message_input_bar).getVisibility() == View.VISIBLE, 10000));
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "+");
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "投票");
        Activity votes = AppDriver.follow(room, 1);
        assertEquals(LectureChooseVoteActivity.class, votes.getClass());
        // 只列出投票，第一条未发起的已选中
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(votes).contains("投票：追问时最难的是什么？"), 10000));
        assertTrue(!AppDriver.visibleTexts(votes).contains("第一页讲稿：什么是好问题"));
        AppDriver.tap(votes.getWindow().getDecorView(), "发送");
        assertTrue(votes.isFinishing());

        assertTrue(AppDriver.waitFor(() -> votesOfMember.contains("vote41"), 10000));
        assertEquals("发起投票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/material/mark"), 10000));
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/lecture/vote/detail"), 10000));
    }
}
