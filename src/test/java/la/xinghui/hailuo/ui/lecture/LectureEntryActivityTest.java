/*
 * Exercises the lecture room end to end. Another member, client u2, posts text and voice messages
 * into the room's conversation through the chat service. The tests then check the messages list,
 * continuous voice playback, the replay tab, likes and the gift panel. The server started in setUp
 * holds the room data and files, records each request, and has its state changed mid-test for the
 * replay and gift cases. The rooms are opened through the app's liveRoom URL, whose conversation
 * id is built from the lecture id.
 */
package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.media.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The lecture room — its messages through the IM, voices played on, likes, gifts and the
 * question tab; its replay tab.
 */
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
        // Opens u2's client and sends on the lecture1 conversation with no callbacks. Callers
        // therefore wait on the screen for the result instead of on this call.
        AVIMClient speaker = AVIMClient.getInstance("u2");
        speaker.open(null);
        AVIMConversation conversation = speaker.getConversation("conv-lecture1");
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, null);
    }

    /** 主讲人发一条语音：文件在服务端，时长 seconds 秒。 */
    private void speakerSaysByVoice(String file, double seconds) {
        // A 2048-byte file of zeros is stored under the given name, so a GET on /files/<name> can
        // be served when the voice is played.
        server.state().putFileAt(file, new byte[2048]);
        java.util.Map<String, Object> meta = new java.util.HashMap<>();
        // The duration goes into the file metadata. This is the number the room shows in its voice
        // label, for example 5 seconds giving [语音] 5".
        meta.put("duration", seconds);
        AVIMClient speaker = AVIMClient.getInstance("u2");
        speaker.open(null);
        // The file URL is the server's base URL plus /files/ plus the name. The playback test
        // compares against exactly this form.
        speaker.getConversation("conv-lecture1").sendMessage(
                new AVIMAudioMessage(new AVFile(file, server.baseUrl() + "/files/" + file, meta)), null);
    }

    private static Activity openRoom(String lectureId) throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=" + lectureId + "&conversationId=conv-" + lectureId);
        Activity room = AppDriver.openNext();
        assertEquals(LectureEntryActivity.class, room.getClass());
        return room;
    }

    /**
     * lecture1 is the default room. It has no replays, two lecturers and a like count of 5 at the
     * start.
     */
    private static Activity openRoom() throws Exception {
        return openRoom("lecture1");
    }

    @Test
    public void messagesOfOtherMembersShowInTheRoom() throws Exception {
        // The message is sent before the room opens, so it can only appear if the room loads the
        // conversation history.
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

    /**
     * The like counter may not exist until the room has loaded, so a missing view counts as no
     * match rather than a failure.
     */
    private static boolean likes(Activity room, String count) {
        return room.findViewById(R.id.like_num_tv) != null
                && count.equals(((TextView) room.findViewById(R.id.like_num_tv)).getText().toString());
    }

    @Test
    public void aTappedVoicePlaysAndTheNextOneFollows() throws Exception {
        // 每段语音 5 秒
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity room = openRoom();
        speakerSays("先听两段语音");
        speakerSaysByVoice("voice-1.amr", 5);
        speakerSaysByVoice("voice-2.amr", 5);
        // Both voice messages show the same label, so the count of exactly 2 tells them apart from
        // a single one.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).stream().filter("[语音] 5\""::equals).count() == 2, 10000));
        PlayListAudioControl control = PlayListAudioControl.getInstance();
        // 点文字不放音，点第一段语音从它放起
        AppDriver.textView(room.getWindow().getDecorView(), "先听两段语音").performClick();
        assertFalse(control.isPlayingAudio());
        AppDriver.textView(room.getWindow().getDecorView(), "[语音] 5\"").performClick();
        assertTrue(AppDriver.waitFor(control::isPlayingAudio, 10000));
        // Tapping the first voice label, the first match in the view tree, has to fetch voice-1
        // from the server.
        assertTrue(server.requests().contains("GET /files/voice-1.amr"));
        // 放完接着放下一段
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /files/voice-2.amr") && control.isPlayingAudio(), 15000));
        // Proves that the item now playing is the second message, and not the first one restarted.
        assertEquals(((AVIMAudioMessage) control.getPlayingItem().message).getFileUrl(), server.baseUrl() + "/files/voice-2.amr");
    }

    @Test
    public void replayTabListsTheAudiosAndPlaysTheOneTapped() throws Exception {
        // lecture3 is the room whose replay list has audios on the server.
        Activity room = openRoom("lecture3");
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(room.getWindow().getDecorView(), "回放") != null, 10000));
        ((android.view.View) AppDriver.textView(room.getWindow().getDecorView(), "回放").getParent()).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).containsAll(
                java.util.Arrays.asList("第一节 倾听", "第二节 表达")), 10000));
        android.view.View row = AppDriver.textView(room.getWindow().getDecorView(), "第二节 表达");
        // Walks up from the title to the row that is a direct child of the RecyclerView, because
        // only the row has the click listener.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        AppDriver.idle();
        assertTrue(PlayService.getInstance().isCurrentAudio("audio32"));
        // Tapping a replay starts playing its audio and also opens the audio detail screen,
        // checked by class name.
        assertEquals("la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplayAddedAfterAnEmptyOneShowsWithoutTheEmptyNote() throws Exception {
        Activity room = openRoom();
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(room.getWindow().getDecorView(), "回放") != null, 10000));
        ((android.view.View) AppDriver.textView(room.getWindow().getDecorView(), "回放").getParent()).performClick();
        // lecture1 has no audios, so the empty-state note is shown first.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("暂无回放"), 10000));
        // 这堂课之后有了回放：下拉刷新，列出音频，“暂无回放”不再留在上面
        server.state().find("lectureRooms", "lectureId", "lecture1").add("audios",
                server.state().find("lectureRooms", "lectureId", "lecture3").getAsJsonArray("audios").deepCopy());
        ((la.xinghui.ptr_lib.PtrFrameLayout) room.findViewById(R.id.replay_ptr_frame)).autoRefresh();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("第一节 倾听"), 10000));
        assertFalse(AppDriver.visibleTexts(room).contains("暂无回放"));
    }

    @Test
    public void likesAddUpAndStay() throws Exception {
        Activity room = openRoom();
        // lecture1 starts with 5 likes.
        assertTrue(AppDriver.waitFor(() -> likes(room, "5"), 10000));
        // 第一次进课堂盖着问答引导图，点一下关掉
        room.findViewById(R.id.view_qa_guide_img).performClick();
        // Each tap finds the counter by its current text: tapping 5 turns it into 6, and tapping 6
        // turns it into 7.
        AppDriver.tap(room, "5");
        AppDriver.tap(room, "6");
        assertTrue(likes(room, "7"));
        // 点赞在停手一秒后一起发出；再进课堂还是 7
        AppDriver.waitFor(() -> false, 1500);
        room.finish();
        Activity again = openRoom();
        assertTrue(AppDriver.waitFor(() -> likes(again, "7"), 10000));
    }

    /** 点礼物，等礼物面板加载完。 */
    private static Dialog openGifts(Activity room) {
        // The gift icon appears only once the room has loaded, so it is waited for before
        // clicking.
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.send_gift_icon) != null
                && room.findViewById(R.id.send_gift_icon).isShown(), 10000));
        room.findViewById(R.id.send_gift_icon).performClick();
        AppDriver.idle();
        // The panel is a Dialog, not an Activity, so it is taken from Robolectric's latest shown
        // dialog.
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(gifts.getWindow().getDecorView()).contains("鲜花"), 10000));
        return gifts;
    }

    /** 点两下礼物：先选中，再送出。 */
    private static void give(Dialog gifts, String name) {
        // Climbs from the gift's name to its cell in the RecyclerView, because the name's TextView
        // does not take the click.
        android.view.View cell = AppDriver.textView(gifts.getWindow().getDecorView(), name);
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (android.view.View) cell.getParent();
        }
        // The first click selects the gift and the second sends it. Idling after each one lets the
        // selection state apply before the second click.
        cell.performClick();
        AppDriver.idle();
        cell.performClick();
        AppDriver.idle();
    }

    @Test
    public void giftsGoToTheLecturersOfTheRoomAndSpendPoints() throws Exception {
        Dialog gifts = openGifts(openRoom());
        List<String> texts = AppDriver.visibleTexts(gifts.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("芳芳", "鲜花", "咖啡", "奖杯")));
        RecyclerView lecturers = gifts.findViewById(R.id.gift_users_rv);
        // lecture1 has two lecturers who can receive gifts.
        assertEquals(2, lecturers.getAdapter().getItemCount());
        // 张明的学分与积分页上的一样：之前的 118 加完善资料的 10
        assertTrue(texts.contains("剩余积分：128"));
        give(gifts, "奖杯");
        assertTrue(AppDriver.waitFor(() -> !gifts.isShowing(), 10000));
        // 108 against 128 before means the trophy cost 20 points. The balance shown on reopening
        // comes from the server, not from the old panel.
        Dialog again = openGifts(openRoom());
        assertTrue(AppDriver.visibleTexts(again.getWindow().getDecorView()).contains("剩余积分：108"));
        again.dismiss();

        // 另一个课堂（赵敏在里面听课）：只有它自己的主讲人；她只有完善资料的 10 学分，送不出奖杯
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        // A user switched to a different account in lecture4 sees that room's single lecturer, not
        // lecture1's two.
        Dialog others = openGifts(openRoom("lecture4"));
        assertEquals("小明", ((TextView) others.findViewById(R.id.gift_user_name)).getText().toString());
        assertEquals(1, ((RecyclerView) others.findViewById(R.id.gift_users_rv)).getAdapter().getItemCount());
        assertTrue(AppDriver.visibleTexts(others.getWindow().getDecorView()).contains("剩余积分：10"));
        give(others, "奖杯");
        // With only 10 points, the trophy cannot be given. The panel shows the 学分不足 toast and
        // stays open.
        assertTrue(AppDriver.waitFor(() -> "学分不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(others.isShowing());
    }
}
