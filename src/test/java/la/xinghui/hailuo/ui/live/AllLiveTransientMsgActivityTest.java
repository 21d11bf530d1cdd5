/*
 * Tests the all-barrages screen of a video live, which lists the barrage messages the server keeps
 * for that live. One test reaches it the way a user would: it sends a chat message and a new
 * barrage, taps a barrage in the video live room, and checks that only barrages are listed. The
 * other tests open the screen through open with a chosen live status. They check the action sheet
 * for each message, deletions that survive a reopen, and loading older pages by pull-down after
 * extra barrages are added to the server's state.
 */
package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.yj.gs.R;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.lecture.AllLectureTransientMsgActivityTest;
import la.xinghui.ptr_lib.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * All the live's barrage messages (kept by the server), opened from a barrage in the video live
 * room; one's own deleted, replies offered while the live lasts.
 */
@RunWith(RobolectricTestRunner.class)
public class AllLiveTransientMsgActivityTest {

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

    /**
     * Builds a bare host activity, passes a live detail with the given status and the id of the
     * message the screen opens on, and follows the one activity that start launches.
     */
    private Activity open(LiveStatus status) throws Exception {
        // the video live room's screen opens it from itself
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDetailView live = new LiveDetailView();
        live.liveId = "live3575";
        live.convId = "conv3598";
        live.status = status;
        // livemsg1 is the barrage the screen is opened with, and it belongs to another member.
        AllLiveTransientMsgActivity.start(room, live, "livemsg1");
        return AppDriver.follow(room, 1);
    }

    @Test
    public void listsTheBarragesSentInTheLive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        // Waits for an existing barrage to render, which shows the room has loaded its messages.
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(room.getWindow().getDecorView(), "老师讲得很清楚") != null, 10000));
        // 主讲人李华在直播的会话里发的一条聊天（不是弹幕）
        AVIMClient host = AVIMClient.getInstance("u2");
        // The speaker's client is opened so it can post into the live's conversation.
        host.open(null);
        AVIMTextMessage chat = new AVIMTextMessage();
        chat.setText("主讲人的聊天消息");
        // Sent as an ordinary text chat, not a barrage, so the all-barrages list must leave it
        // out.
        host.getConversation("conv3598").sendMessage(chat, null);
        // 张明发一条弹幕
        AppDriver.tap(room, "发个弹幕…");
        // The input dialog's decor view is searched because the field is not part of the room's
        // layout.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) AppDriver.find(input, EditText.class)).setText("这一期讲得真好");
        AppDriver.tap(input, "发送");

        // 点一条弹幕打开所有弹幕：服务端记下的弹幕，有刚发的，没有聊天消息
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        View barrage = room.findViewById(R.id.danmu_content_view);
        // Taps the barrage by its own text, whichever message it currently shows.
        AppDriver.tap(barrage, ((TextView) barrage.findViewById(R.id.inst_msg_content)).getText().toString());
        Activity all = AppDriver.follow(room, 1);
        assertTrue(all instanceof AllLiveTransientMsgActivity);
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).containsAll(
                List.of("这一期讲得真好", "老师讲得很清楚", "大家好，欢迎来到直播间")), 10000));
        // The speaker's chat message is not listed as a barrage.
        assertFalse(AppDriver.visibleTexts(all).contains("主讲人的聊天消息"));
    }

    @Test
    public void ownMessageTappedIsTheOneDeleted() throws Exception {
        Activity all = open(LiveStatus.Ongoing);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("老师讲得很清楚"), 10000));
        // another member's message (the one the screen was opened with) can't be deleted
        assertEquals(Arrays.asList("回复", "复制"), AllLectureTransientMsgActivityTest.sheetOf(all, "大家好，欢迎来到直播间"));
        // The open sheet is dismissed so that the next sheetOf reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // The signed-in user's own message adds delete as the third item, at index 2, which the
        // click below picks.
        assertEquals(Arrays.asList("回复", "复制", "删除"), AllLectureTransientMsgActivityTest.sheetOf(all, "老师讲得很清楚"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The deleted message leaves the list while the other one stays.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(all).contains("老师讲得很清楚"), 10000));
        assertTrue(AppDriver.visibleTexts(all).contains("大家好，欢迎来到直播间"));

        // Reopening shows that the deletion held on the server, not only on screen.
        Activity again = open(LiveStatus.Ongoing);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("大家好，欢迎来到直播间"), 10000));
        assertFalse(AppDriver.visibleTexts(again).contains("老师讲得很清楚"));
    }

    @Test
    public void anEndedLiveTakesNoNewMessageNorReply() throws Exception {
        Activity all = open(LiveStatus.End);
        AppDriver.tap(all.getWindow().getDecorView(), "说点什么…");
        // On an ended live, tapping the input shows this toast.
        assertEquals("课堂直播已结束，不能再发送弹幕啦~~", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("大家好，欢迎来到直播间"), 10000));
        // Once the live has ended, reply is gone too, so another member's message offers only
        // copy.
        assertEquals(Arrays.asList("复制"), AllLectureTransientMsgActivityTest.sheetOf(all, "大家好，欢迎来到直播间"));
    }

    @Test
    public void pullingDownLoadsTheOlderMessages() throws Exception {
        // 之后又有 25 条弹幕：一页 20 条，最早的两条在下一页
        JsonArray barrages = server.state().find("lives", "liveId", "live3575").getAsJsonArray("barrages");
        for (int i = 1; i <= 25; i++) {
            // Each added barrage comes from u3, 1000 ms after the previous one, with its number in
            // both the text and the attrs content.
            barrages.add(JsonParser.parseString(String.format("{msgId:'livemore%d',userId:'u3',timestamp:%d,content:{_lctype:102,"
                    + "_lctext:'第%d条',_lcattrs:{category:5,content:'第%d条',liveId:'live3575'}}}", i, 1796000002000L + i * 1000, i, i)));
        }
        Activity all = open(LiveStatus.Ongoing);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("第25条"), 10000));
        // 25 added barrages on top of the existing ones exceed the page of 20, so the original
        // welcome message is not on the first page.
        assertFalse(AppDriver.visibleTexts(all).contains("大家好，欢迎来到直播间"));
        // 下拉取更早的，再划到最上面
        ((PtrFrameLayout) all.findViewById(R.id.question_ptr_frame)).autoRefresh();
        RecyclerView list = all.findViewById(R.id.commment_data_list_view);
        assertTrue(AppDriver.waitFor(() -> {
            // The scroll is repeated inside the poll because the older items arrive only after the
            // load completes, and position 0 must then show them.
            list.scrollToPosition(0);
            return AppDriver.visibleTexts(all).containsAll(List.of("大家好，欢迎来到直播间", "老师讲得很清楚"));
        }, 10000));
    }
}
