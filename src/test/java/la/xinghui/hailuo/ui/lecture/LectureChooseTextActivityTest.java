/*
 * Has the host pick a prepared text from the materials chooser, put it into the room's input bar
 * and send it. It then checks that the sent material is marked on the server and that the chooser
 * moves on to the next one. Every read of what members see goes through member u2's copy of the
 * conversation history. The steps depend on order: the first send must reach both the room and the
 * mark request before the chooser is reopened and its selection is expected to have moved on.
 */
package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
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

import standin.server.StandInServer;

/** The host picks a prepared text and sends it into the room for the members. */
@RunWith(RobolectricTestRunner.class)
public class LectureChooseTextActivityTest {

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

    /** What a member (u2) reads from the room's conversation history. */
    private static List<String> roomHistory() {
        // Only the first 20 messages are asked for. The list may still be empty when returned, and
        // the waitFor around each call keeps polling until the callback has filled it.
        List<String> contents = new ArrayList<>();
        AVIMClient.getInstance("u2").getConversation("conv-lecture4").queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    contents.add(m.getContent());
                }
            }
        });
        return contents;
    }

    @Test
    public void hostSendsAPreparedText() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        Activity room = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.live_message_input_bar).getVisibility() == View.VISIBLE, 10000));

        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "+");
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "素材");
        Activity choose = AppDriver.follow(room, 1);
        assertEquals(LectureChooseTextActivity.class, choose.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(choose).contains("第二页讲稿：如何追问"), 10000));
        // 第一条未发送的资料已选中：直接发送
        AppDriver.tap(choose.getWindow().getDecorView(), "发送");
        assertTrue(choose.isFinishing());

        // This second Send, on the room's bar, is the step that actually posts the chosen text
        // into the conversation.
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "发送");
        assertTrue(AppDriver.waitFor(() -> roomHistory().toString().contains("第一页讲稿：什么是好问题"), 10000));
        // Posting a material has to be followed by a mark request to the server. The next opening
        // of the chooser depends on that mark to label the text as sent and to select the next
        // one.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/material/mark"), 10000));

        // 再打开素材：发过的标“已发送”，选中的是下一条，发出去的是它
        View bar = room.findViewById(R.id.live_message_input_bar);
        // The + panel may or may not still be open after the send, so it is tapped only when the
        // 素材 entry cannot be found. Tapping + while the panel is open could close it instead.
        if (AppDriver.textView(bar, "素材") == null) {
            AppDriver.tap(bar, "+");
        }
        AppDriver.tap(bar, "素材");
        Activity again = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("已发送"), 10000));
        AppDriver.tap(again.getWindow().getDecorView(), "发送");
        AppDriver.tap(bar, "发送");
        // Getting the second prepared text into the history proves the chooser's default selection
        // moved past the one already sent.
        assertTrue(AppDriver.waitFor(() -> roomHistory().toString().contains("第二页讲稿：如何追问"), 10000));
    }
}
