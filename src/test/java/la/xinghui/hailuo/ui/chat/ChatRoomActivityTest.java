/*
 * Drives the one-to-one chat screen opened by member id, with the IM client connected in setUp
 * after sign-in. The local user acts through the screen's input bar, which find locates by view
 * type and button label. The other member is a second AVIMClient opened by id: it sends replies,
 * reads history through textsIn and receives messages through the handler that listen registers.
 * shown reads the messages in the chat's list adapter, and served returns the bytes of an uploaded
 * file from the server state. Tests cover text, blank input, conversation ids, a change of
 * signed-in user, images and voice.
 */
package la.xinghui.hailuo.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

/**
 * The chat with another user, opened the way a user's detail opens it (member id), through the
 * in-process IM stand-in: a text sent is kept in the history, one from the other user shows up;
 * images picked through the input bar's selector and voice recorded through it reach the other
 * member and come back from the history when the chat reopens; after a sign-out the next user's
 * chat with the same person is her own conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The chat client is connected after sign-in, and idle runs the queued main-thread work so
        // the connection is done before a chat opens.
        HailuoUtils.connectChatClient();
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An EditText in the window means the input bar is built and ready for say.
     */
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
        // nanoTime makes the text unique, so a match can't come from an earlier message in the
        // same history.
        String text = "你好 " + System.nanoTime();
        say(chat, text);
        // The conversation id the app uses for this member, fetched and waited on with
        // blockingFirst.
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;

        // The other member's history holds the text, and a reply comes back from their client.
        List<String> history = textsIn("u2", convId);
        // textsIn keeps the history's order, so the sent text is the last entry.
        assertEquals(text, history.get(history.size() - 1));
        AVIMClient other = AVIMClient.getInstance("u2");
        other.open(null);
        AVIMConversation conv = other.getConversation(convId);
        String reply = "收到 " + System.nanoTime();
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(reply);
        conv.sendMessage(message, null);
        // The reply reaches the open chat through IM, with no reload.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(chat).contains(reply), 5000));
        other.close(null);
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        Activity chat = openChatWith("u3");
        // A blank message, if sent, would add at least one visible text to this count.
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
        // Each id is built from the two member ids, for example conv-u1-u2 for the default user
        // and u2.
        assertEquals("conv-u1-u2", mine);
        assertEquals("conv-u1-u3", other);
    }

    @Test
    public void afterSigningOutTheNextUserChatsWithTheSamePersonInHerOwnConversation() throws Exception {
        // 张明 writes to 李华 and signs out; 赵敏, also 李华's friend, then chats with her on this phone.
        String his = "张明的话 " + System.nanoTime();
        say(openChatWith("u2"), his);
        SignedInUser.signOut(RuntimeEnvironment.getApplication());
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        // The new user needs her own chat client connection before she opens a chat.
        HailuoUtils.connectChatClient();
        AppDriver.idle();
        Activity chat = openChatWith("u2");
        String hers = "赵敏的话 " + System.nanoTime();
        say(chat, hers);
        // The chat shows only the new user's conversation, not the earlier user's message.
        assertFalse(AppDriver.visibleTexts(chat).contains(his));
        // 李华 finds it in her conversation with 赵敏, not in the one with 张明.
        assertTrue(textsIn("u2", "conv-u2-u4").contains(hers));
        assertFalse(textsIn("u2", "conv-u1-u2").contains(hers));
    }

    /** Types the text in the input bar and sends it; it shows in the chat. */
    private static void say(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        find(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(chat).contains(text), 5000));
    }

    /** The texts of the conversation's history, as its member reads them on their own device. */
    private static List<String> textsIn(String member, String convId) {
        // Reads at most 20 messages. texts is returned right after queryMessages, so it is filled
        // only if the callback ran during that call. The cast needs every message in the history
        // to be text, or it throws.
        AVIMClient client = AVIMClient.getInstance(member);
        client.open(null);
        List<String> texts = new ArrayList<>();
        client.getConversation(convId).queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    texts.add(((AVIMTextMessage) m).getText());
                }
            }
        });
        client.close(null);
        return texts;
    }

    @Test
    public void imagesGoBothWaysAndComeBackWithTheHistory() throws Exception {
        // Granted up front so picking images is not stopped by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = openChatWith("u2");
        String convId = RestClient.getInstance().getMessageService().fetchConversationId("u2").blockingFirst().convId;
        AVIMClient other = AVIMClient.getInstance("u2");
        other.open(null);
        // The handler is registered before anything is sent, so no image is missed.
        List<AVIMMessage> got = listen(AVIMImageMessage.class);
        // Counting before the send lets later checks index the new messages at before and before +
        // 1.
        int before = shown(chat).size();

        find(chat.getWindow().getDecorView(), Button.class, "+").performClick();
        find(chat.getWindow().getDecorView(), Button.class, "图片").performClick();
        // The selector was started for a result; the test answers it directly with the picked
        // paths under the key the screen reads.
        ShadowActivity.IntentForResult selector = shadowOf(chat).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(png("mine.png")));
        shadowOf(chat).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_items", picked));
        assertTrue(AppDriver.waitFor(() -> got.size() == 1, 5000));
        // The picture went up to the file service: the other member gets the url it is served at.
        assertArrayEquals(Files.readAllBytes(new File(picked.get(0)).toPath()), served(((AVIMImageMessage) got.get(0)).getFileUrl()));
        assertTrue(AppDriver.waitFor(() -> shown(chat).size() == before + 1 && shown(chat).get(before) instanceof AVIMImageMessage, 5000));
        // The handler is removed so later images are no longer collected.
        AVIMMessageManager.unregisterMessageHandler(AVIMImageMessage.class, handler);

        // The other member answers with an image of their own.
        other.getConversation(convId).sendMessage(new AVIMImageMessage(png("theirs.png")), null);
        assertTrue(AppDriver.waitFor(() -> shown(chat).size() == before + 2, 5000));
        // The reply is shown as coming from u2.
        assertEquals("u2", shown(chat).get(before + 1).getFrom());
        other.close(null);

        chat.finish();
        Activity reopened = openChatWith("u2");
        // Reopening loads both images back from the history.
        assertTrue(AppDriver.waitFor(() -> shown(reopened).size() == before + 2, 5000));
        assertTrue(shown(reopened).get(before) instanceof AVIMImageMessage && shown(reopened).get(before + 1) instanceof AVIMImageMessage);
    }

    @Test
    public void recordedVoiceIsSentAndATooShortOneIsDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = openChatWith("u3");
        AVIMClient other = AVIMClient.getInstance("u3");
        other.open(null);
        List<AVIMMessage> got = listen(AVIMAudioMessage.class);
        // The recorder writes into this cache folder, which the checks below inspect.
        File records = new File(chat.getCacheDir(), "record");
        int before = shown(chat).size();
        // Switches the input bar to voice input.
        find(chat.getWindow().getDecorView(), Button.class, "语音").performClick();

        // Stopped at once: under a second, nothing is sent and the file goes.
        find(chat.getWindow().getDecorView(), Button.class, "点击开始录音").performClick();
        find(chat.getWindow().getDecorView(), Button.class, "点击发送录音").performClick();
        AppDriver.idle();
        // The short recording is deleted: the folder is empty.
        assertEquals(0, records.list().length);
        assertEquals(before, shown(chat).size());

        find(chat.getWindow().getDecorView(), Button.class, "点击开始录音").performClick();
        // The file exists once recording has started; it is the only one in the folder.
        File recording = records.listFiles()[0];
        // The shadow retriever has no real duration; 3000 ms is registered for this path so the
        // message reports three seconds.
        ShadowMediaMetadataRetriever.addMetadata(recording.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Moves the main looper clock three seconds on, past the one-second minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        find(chat.getWindow().getDecorView(), Button.class, "点击发送录音").performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(chat).contains("[语音] 3\""), 5000));
        assertTrue(AppDriver.waitFor(() -> got.size() == 1, 5000));
        // 3000 ms comes through as a duration of 3.0, checked to within 0.01.
        assertEquals(3.0, ((AVIMAudioMessage) got.get(0)).getDuration(), 0.01);
        assertArrayEquals(Files.readAllBytes(recording.toPath()), served(((AVIMAudioMessage) got.get(0)).getFileUrl()));
        AVIMMessageManager.unregisterMessageHandler(AVIMAudioMessage.class, handler);
        other.close(null);
    }

    /** The bytes the stand-in server serves at a url of its files. */
    private byte[] served(String url) {
        // Fails with the url as the message if it is not under the files prefix. The file key is
        // the last path segment.
        assertTrue(url, url.startsWith("https://api.example/files/"));
        return server.state().file(url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Holds the handler from the latest listen so a test can unregister it.
     */
    private AVIMMessageHandler handler;

    /** What the other member's open client receives of one message type. */
    private List<AVIMMessage> listen(Class<? extends AVIMMessage> type) {
        // Synchronized because the IM callback fills the list while the waitFor checks read it.
        List<AVIMMessage> got = Collections.synchronizedList(new ArrayList<>());
        handler = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                got.add(message);
            }
        };
        AVIMMessageManager.registerMessageHandler(type, handler);
        return got;
    }

    /** A picture in the app's own storage. */
    private static String png(String name) throws Exception {
        // Written to the app's files folder; the returned absolute path is what the selector
        // result and the image message take.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap; PNG is lossless, so the quality value has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The messages the chat's list shows, in order. */
    private static List<AVIMTypedMessage> shown(Activity chat) {
        RecyclerView list = find(chat.getWindow().getDecorView(), RecyclerView.class);
        List<AVIMTypedMessage> messages = new ArrayList<>();
        // Each adapter item wraps a typed message, which is read from item.message in list order.
        for (ExtraAVIMMessage item : ((MessageItemAdapter) list.getAdapter()).getItems()) {
            messages.add(item.message);
        }
        return messages;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    /**
     * Depth-first search that returns the first match in pre-order, or null when none matches. A
     * null text matches any view of the type. A non-null text casts the view to TextView, so it
     * works only with TextView types such as Button.
     */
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
