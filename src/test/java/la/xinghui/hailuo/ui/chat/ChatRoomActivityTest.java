package la.xinghui.hailuo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.utils.Constants;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.util.HailuoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Q2: the chat with another user, opened the way a user's detail opens it (member id), through the
 * in-process IM stand-in: a text sent is kept in the history, one from the other user shows up.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        HailuoUtils.connectChatClient();
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openChatWith(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, userId);
        Activity chat = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> find(chat.getWindow().getDecorView(), EditText.class) != null, 10000));
        return chat;
    }

    @Test
    public void sentTextIsKeptAndTheOtherUsersReplyShows() throws Exception {
        Activity chat = openChatWith("u2");
        String text = "你好 " + System.nanoTime();
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(chat).contains(text), 5000));
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;

        // The other member opens their client: the history holds the text, and a reply comes back.
        AVIMClient other = AVIMClient.getInstance("u2");
        other.open(null);
        AVIMConversation conv = other.getConversation(convId);
        List<String> history = new ArrayList<>();
        conv.queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    history.add(((AVIMTextMessage) m).getText());
                }
            }
        });
        assertEquals(text, history.get(history.size() - 1));
        String reply = "收到 " + System.nanoTime();
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(reply);
        conv.sendMessage(message, null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(chat).contains(reply), 5000));
        other.close(null);
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        Activity chat = openChatWith("u3");
        int before = AppDriver.visibleTexts(chat).size();
        find(chat.getWindow().getDecorView(), EditText.class).setText("   ");
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        AppDriver.idle();
        assertEquals(before, AppDriver.visibleTexts(chat).size());
    }

    @Test
    public void bothUsersGetTheSameConversationId() {
        String mine = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;
        String other = RestClient.getInstance().getMessageService().fetchConversationId("u3").blockingFirst().convId;
        assertEquals("conv-u1-u2", mine);
        assertEquals("conv-u1-u3", other);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
