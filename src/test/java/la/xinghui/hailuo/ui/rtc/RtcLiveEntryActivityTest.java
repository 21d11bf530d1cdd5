/*
 * Tests the RTC live room under Robolectric against a StandInServer started per test, with the
 * user signed in and audio recording granted. The test plays the other side itself: it opens IM
 * clients for other users to send into the live conversation, and creates QNRTCEngine instances
 * that join or leave the call room. The room is opened through its link, and each effect is then
 * awaited on screen or checked on the server's request log. Chat goes through the IM conversation
 * conv-rtclive1, while the call uses the room room-rtclive1.
 */
package la.xinghui.hailuo.ui.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** The RTC live room — its chat through the IM, applying for a call and the users in the call. */
@RunWith(RobolectricTestRunner.class)
public class RtcLiveEntryActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Granted in setUp so the permission is already held when the room starts a call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 主讲人李华(u2)在直播的会话里发一条消息。 */
    private static void speakerSends(AVIMMessage message) {
        AVIMClient speaker = AVIMClient.getInstance("u2");
        speaker.open(null);
        speaker.getConversation("conv-rtclive1").sendMessage(message, null);
    }

    private static Activity openRoom() throws Exception {
        // The room's link, as a message or a page hands it on.
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/rtcLive?liveId=rtclive1");
        Activity room = AppDriver.openNext();
        assertEquals(RtcLiveEntryActivity.class, room.getClass());
        // The live's title appears only once the room's details have loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("产品经理连麦夜谈"), 10000));
        return room;
    }

    @Test
    public void chatAndACallWithTheSpeaker() throws Exception {
        Activity room = openRoom();
        // 聊天：别人发的消息出现，自己发的消息经 IM 发出
        AVIMTextMessage hello = new AVIMTextMessage();
        hello.setText("欢迎来到连麦直播间");
        speakerSends(hello);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("欢迎来到连麦直播间"), 10000));
        ViewGroup inputBar = room.findViewById(R.id.live_message_input_bar);
        ((EditText) AppDriver.find(inputBar, EditText.class)).setText("老师好，想连麦提问");
        AppDriver.tap(inputBar, "发送");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("老师好，想连麦提问"), 10000));
        List<String> sent = new ArrayList<>();
        // The check after this call reads sent without waiting, so it passes only if done has
        // already run by the time queryMessages returns.
        AVIMClient.getInstance("u2").getConversation("conv-rtclive1").queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage m : messages) {
                    sent.add(m.getContent());
                }
            }
        });
        // Each entry is the message's stored content, so the check looks for the text inside it
        // rather than for an exact match.
        assertTrue(sent.toString().contains("老师好，想连麦提问"));

        // 申请连麦，主讲人已在连麦房间里，同意后进房
        AppDriver.tap(room.getWindow().getDecorView(), "申请连麦");
        assertTrue(AppDriver.waitFor(() -> "发送连麦申请成功~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The speaker joins the call room and publishes audio before the approval is sent, so the
        // room already has him in the call.
        QNRTCEngine speakerEngine = QNRTCEngine.createEngine(RuntimeEnvironment.getApplication(), null);
        speakerEngine.joinRoom("room-rtclive1", "{\"userId\":\"u2\",\"userName\":\"李华\"}");
        speakerEngine.publishAudio();
        AVIMRtcInstantMessage approve = new AVIMRtcInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        // The approval is an RTC instant message whose connectType is APPROVE_RTC_LINE and whose
        // target is u1, the signed-in user.
        attrs.put("connectType", AVIMRtcInstantMessage.ConnectType.APPROVE_RTC_LINE.value());
        TUser me = new TUser();
        me.userId = "u1";
        attrs.put("target", me);
        approve.setAttrs(attrs);
        speakerSends(approve);
        View grid = room.findViewById(R.id.rtc_users_gv);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(grid).contains("自己")
                && AppDriver.visibleTexts(grid).contains("嘉宾"), 10000));
        // Once the user is in the call, the apply button is hidden.
        assertEquals(View.GONE, room.findViewById(R.id.apply_rtc_btn).getVisibility());

        // 另一位用户王芳进房又离开
        QNRTCEngine other = QNRTCEngine.createEngine(RuntimeEnvironment.getApplication(), null);
        other.joinRoom("room-rtclive1", "{\"userId\":\"u3\",\"userName\":\"王芳\"}");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(grid).contains("王芳"), 10000));
        other.leaveRoom();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(grid).contains("王芳"), 10000));
        // Joining the call made the room request an RTC token from the server.
        assertTrue(server.requests().contains("GET /api/app/4.0/live/rtc/token"));
    }

    @Test
    public void applyingBeforeTheLiveStartsIsRefused() throws Exception {
        // Setting the status to Ready before opening makes the room load as not yet started.
        server.state().find("lives", "liveId", "rtclive1").addProperty("status", "Ready");
        Activity room = openRoom();
        AppDriver.tap(room.getWindow().getDecorView(), "申请连麦");
        // The toast is read straight away with no wait, and no token is requested, so the refusal
        // happens on the device before any request is made.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("GET /api/app/4.0/live/rtc/token"));
    }
}
