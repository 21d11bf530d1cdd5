/*
 * Checks the recent-conversations screen against messages sent through the chat SDK from another
 * user's client. Setup signs in the default user and connects the app's chat client. Each test
 * then opens a second AVIMClient as the sender, sends text into the conversation id obtained from
 * the REST message service, and closes that client. Finally it opens the messages screen and
 * checks the last message text, the sender's nickname and the unread count. The sign-out cases
 * check that conversations follow the signed-in user and that messages sent while signed out show
 * after signing in again.
 */
package la.xinghui.hailuo.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.store.RecentConversationRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The recent conversations with the last message and the unread count of each, those written
 * while the user was signed out included.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationRecentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Connecting after sign-in lets incoming messages reach the local recent-conversation
        // store, and idle runs the work this queues.
        HailuoUtils.connectChatClient();
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openMessages() throws Exception {
        // As ConversationRecentActivity.start builds it (the home screen's message entry).
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ConversationRecentActivity.class));
    }

    private static void send(AVIMConversation conv, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        // The send is not awaited because the callback is null, so callers rely on waitFor to see
        // its effect.
        conv.sendMessage(message, null);
    }

    @Test
    public void noConversationsShowsTheEmptyState() throws Exception {
        Activity messages = openMessages();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(messages).contains(messages.getString(R.string.no_msg_data)), 5000));
    }

    @Test
    public void messagesFromAnotherUserShowWithTheirUnreadCount() throws Exception {
        // The signed-in user asks the REST service for the conversation with u2, and u2's client
        // then opens that same conversation by its id.
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;
        AVIMClient other = AVIMClient.getInstance("u2");
        other.open(null);
        AVIMConversation conv = other.getConversation(convId);
        // nanoTime makes the last message unique to this run, so a leftover text cannot satisfy
        // the check.
        String last = "第二条 " + System.nanoTime();
        send(conv, "第一条");
        // The first message from a new peer makes the recent conversation (with the peer's name).
        RecentConversationRepository recent = new RecentConversationRepository();
        // Waiting for the stored row before the second send makes sure the conversation exists
        // when the later message arrives.
        assertTrue(AppDriver.waitFor(() -> recent.selectByPrimaryKey(convId) != null, 5000));
        send(conv, last);
        other.close(null);

        Activity messages = openMessages();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(messages).contains(last), 5000));
        java.util.List<String> texts = AppDriver.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("华华"));
        // 2 is the unread count for the two messages sent above.
        assertTrue(texts.toString(), texts.contains("2"));
    }

    @Test
    public void afterSigningOutTheNextUserSeesOnlyHerOwnConversations() throws Exception {
        // 李华 writes to 张明, who sees it in his messages, then signs out.
        String toHim = "给张明 " + System.nanoTime();
        sendFrom("u2", toHim);
        Activity his = openMessages();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(his).contains(toHim), 5000));
        // The first user signs out before the second signs in on the same app.
        SignedInUser.signOut(RuntimeEnvironment.getApplication());
        // 赵敏 signs in on the same phone and hears from 王芳: that conversation, not 张明's.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        // Reconnecting binds the chat client to the newly signed-in user before the message
        // arrives.
        HailuoUtils.connectChatClient();
        AppDriver.idle();
        sendFrom("u3", "给赵敏");
        Activity hers = openMessages();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(hers).contains("给赵敏"), 5000));
        java.util.List<String> texts = AppDriver.visibleTexts(hers);
        assertTrue(texts.toString(), texts.contains("芳芳"));
        // Neither the earlier user's message nor his peer's nickname may appear for the new user.
        assertTrue(texts.toString(), !texts.contains(toHim) && !texts.contains("华华"));
    }

    @Test
    public void messagesThatCameWhileSignedOutShowAfterSigningInAgain() throws Exception {
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;
        // The conversation id is fetched while still signed in, because it is requested as the
        // recipient.
        SignedInUser.signOut(RuntimeEnvironment.getApplication());
        // 李华 writes twice while 张明 is signed out; he signs in again.
        AVIMClient other = AVIMClient.getInstance("u2");
        other.open(null);
        send(other.getConversation(convId), "在吗");
        String last = "看到回我 " + System.nanoTime();
        send(other.getConversation(convId), last);
        other.close(null);
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Reconnecting after sign-in is what lets the missed messages arrive, and the screen must
        // then show both as unread.
        HailuoUtils.connectChatClient();
        Activity messages = openMessages();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(messages).contains(last), 5000));
        java.util.List<String> texts = AppDriver.visibleTexts(messages);
        assertTrue(texts.toString(), texts.contains("华华") && texts.contains("2"));
    }

    /** A message from one user to the signed-in one, sent from the sender's own device. */
    private static void sendFrom(String from, String text) {
        // The id is requested by the signed-in recipient for the sender, so this must run while
        // the recipient is signed in.
        String convId = RestClient.getInstance().getMessageService().fetchConversationId(from).blockingFirst().convId;
        AVIMClient other = AVIMClient.getInstance(from);
        other.open(null);
        send(other.getConversation(convId), text);
        other.close(null);
    }
}
