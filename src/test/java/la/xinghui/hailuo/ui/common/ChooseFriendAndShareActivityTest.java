/*
 * Drives the class page's share board into the friend picker and checks where the share ends up.
 * setUp signs in, adds a friendship between u1 and u3 to the server's state and connects the chat
 * client before any test runs, so the picker has two friends to list. openChooseFriend walks the
 * UI from the class page to the picker, and historyOf reads the conversation back as the receiving
 * user to check what arrived. The second test stops the server only after the picker is open, so
 * only the send itself meets the failure.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.util.HailuoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The class page's share board, entry 好友: a friend picked from the list gets the share (and
 * the remark typed with it) through the IM stand-in, in the conversation with them.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ChooseFriendAndShareActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // 张明 has become friends with 王芳 too: two friends to pick from.
        JsonObject friendship = new JsonObject();
        friendship.addProperty("a", "u1");
        friendship.addProperty("b", "u3");
        // Added to the server's shared state before the chat client connects and before any page
        // is opened, so the friend list loaded later already holds this pair.
        server.state().array("friendships").add(friendship);
        HailuoUtils.connectChatClient();
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openChooseFriend() throws Exception {
        Activity page = CollegeMainActivityTest.openClassPage();
        // The share button is taken as the last touchable ImageView in the header that has a click
        // listener; if none matches, share stays null and the test fails at the click.
        View share = null;
        for (View v : ((ViewGroup) page.findViewById(R.id.headerLayout)).getTouchables()) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                share = v;
            }
        }
        share.performClick();
        // The share board is the latest dialog, and its entry with the text 好友 leads on to the
        // picker.
        AppDriver.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好友").performClick();
        Activity choose = AppDriver.openNext();
        assertEquals(ChooseFriendAndShareActivity.class, choose.getClass());
        // Waits up to ten seconds for both friends' names, which shows the friendship added in
        // setUp has reached the list.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(choose).containsAll(Arrays.asList("李华", "王芳")), 10000));
        return choose;
    }

    /**
     * Reads up to 20 messages of the conversation as the given user: it opens a separate client
     * for that user, looks the conversation up by id, queries it and closes the client. The list
     * is filled inside the callback and returned after close, so the assertions rely on the
     * callback having run by then.
     */
    private static List<AVIMMessage> historyOf(String userId, String convId) {
        AVIMClient other = AVIMClient.getInstance(userId);
        other.open(null);
        AVIMConversation conv = other.getConversation(convId);
        List<AVIMMessage> history = new ArrayList<>();
        conv.queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                history.addAll(messages);
            }
        });
        other.close(null);
        return history;
    }

    @Test
    public void aFriendPickedGetsTheShareAndTheRemark() throws Exception {
        Activity choose = openChooseFriend();
        // Picking a friend opens a confirm dialog that previews the shared link with the class
        // title.
        CollegeMainActivityTest.row(choose, "李华").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("[链接]沟通力训练营"));
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("这门课不错");
        AppDriver.textView(dialog.getWindow().getDecorView(), "发送").performClick();
        // The picker finishing is taken as the sign that both messages have been sent.
        assertTrue(AppDriver.waitFor(choose::isFinishing, 10000));

        // The conversation with u2 is looked up through the REST message service, then read back
        // as u2.
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;
        List<AVIMMessage> history = historyOf("u2", convId);
        // The share and the remark are the last two messages: with n messages, index n-2 is the
        // rich text share whose article attribute carries the class title, and index n-1 is the
        // plain text remark.
        AVIMMessage article = history.get(history.size() - 2);
        assertTrue(article instanceof AVIMSimpleRichTextMessage);
        JSONObject shared = (JSONObject) ((AVIMSimpleRichTextMessage) article).getAttrs().get("article");
        assertEquals("沟通力训练营", shared.get("title"));
        assertEquals("这门课不错", ((AVIMTextMessage) history.get(history.size() - 1)).getText());
    }

    @Test
    public void withTheServerGoneTheShareStaysWithANetworkError() throws Exception {
        Activity choose = openChooseFriend();
        // Stopping the server after the picker has loaded its friends means the list still shows
        // and only the send fails.
        server.stop();
        CollegeMainActivityTest.row(choose, "李华").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.textView(dialog.getWindow().getDecorView(), "发送").performClick();
        // The failure shows as a toast with the network error text, and the picker does not
        // finish.
        assertTrue(AppDriver.waitFor(() -> "网络错误!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(choose.isFinishing());
    }
}
