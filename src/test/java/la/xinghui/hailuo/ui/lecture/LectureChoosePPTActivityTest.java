/*
 * Drives the lecture room as the signed-in host, from the room's input bar through the text
 * chooser into the slide chooser, and checks that a sent slide lands in the room's conversation.
 * Each test gets a fresh server from AppDriver.startServer() and a signed-in user, and tearDown
 * stops that server. The room is opened through the app's own liveRoom URL. The message history is
 * read back as member u2 would see it, so the check runs over the chat service rather than over
 * the screen.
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

/** The host opens the slide chooser from the text chooser and sends a slide into the room. */
@RunWith(RobolectricTestRunner.class)
public class LectureChoosePPTActivityTest {

    /**
     * Created anew in setUp and stopped in tearDown, so no server state carries over from one test
     * to the next.
     */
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
    private static String roomHistory() {
        List<String> contents = new ArrayList<>();
        // The list is read as soon as queryMessages returns. Callers wrap this in
        // AppDriver.waitFor, so if the callback has not yet filled the list, the empty result is
        // simply retried on the next poll. Up to 20 messages are read.
        AVIMClient.getInstance("u2").getConversation("conv-lecture4").queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    contents.add(m.getContent());
                }
            }
        });
        // The list is joined into one string, so callers can test with a plain substring for a
        // file name or an id anywhere in any message.
        return contents.toString();
    }

    @Test
    public void hostSendsASlide() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        Activity room = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.live_message_input_bar).getVisibility() == View.VISIBLE, 10000));
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "+");
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "素材");
        // The text chooser is the single screen the room starts after the two taps, so it is
        // followed one step.
        Activity texts = AppDriver.follow(room, 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(texts).contains("第一页讲稿：什么是好问题"), 10000));
        // The slide chooser is reached from the text chooser, not from the room, which is why it
        // is followed from texts.
        AppDriver.tap(texts.getWindow().getDecorView(), "幻灯片");
        Activity slides = AppDriver.follow(texts, 1);
        assertEquals(LectureChoosePPTActivity.class, slides.getClass());
        // 只列出图片课件（两页），文字资料不在其中
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(slides).contains("课件 1/2"), 10000));

        AppDriver.tap(slides.getWindow().getDecorView(), "发送");
        // Sending has to close the slide chooser and the text chooser under it, so the host lands
        // back in the room.
        assertTrue(slides.isFinishing());
        assertTrue(texts.isFinishing());
        // The slide message has to carry both the image name and the material id. Checking only
        // one would pass on a message that lacks the other.
        assertTrue(AppDriver.waitFor(() -> roomHistory().contains("sample-2.png") && roomHistory().contains("material43"), 10000));
    }
}
