/*
 * Robolectric tests of the video lecture room, run against a local server and the IM conversation
 * conv-alive1. enterRoom types the room code, taps 进入课堂 on the code screen and then again on the
 * info screen, and returns the room. The PPT and questions tests reuse enterRoom, startLecture and
 * postAs. Other devices are played in two ways: AVIMClient instances for other user ids send over
 * IM, and postAs logs in over REST as another user and posts forms to the server. Checks wait on
 * visible texts, the server's request log and its state. tearDown closes the chat client before
 * stopping the server, so the next test's user opens the chat afresh.
 */
package la.xinghui.hailuo.ui.alive.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.alive.dialog.RtcCallInDialog;
import la.xinghui.hailuo.ui.alive.members.RtcLectureMembersActivity;
import la.xinghui.hailuo.ui.lecture.bookr.edit.LectureRegSettingActivity;
import la.xinghui.hailuo.ui.lecture.bookr.enter.EnterCodeActivity;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The video lecture room, entered by its room code; its creator (u1) hosts it, and a viewer
 * (u3) answers the host's call-in invite. Its 更多 sheets lead the host to the members and the
 * watch limits, a viewer to the courseware.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcLectureEntryActivityTest {

    /**
     * Started per test; tests read its requests() log and its state() data.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Microphone and camera are granted before any room opens, for the room's audio and video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // as on signing out: the next test's user opens the chat afresh
        ChatManager.getInstance().closeClient();
        server.stop();
    }

    /**
     * Peeking leaves the started intent in place, so AppDriver.follow can still take it
     * afterwards.
     */
    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private static void clickInDialog(String text) {
        // Finds the text in the latest dialog's whole window and taps it, so buttons are found by
        // their label rather than by id.
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tap(Activity screen, String text) {
        AppDriver.tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Enters the room by its code, as the signed-in user, through the lecture's info screen, the
     * way the home screen's room entry does.
     */
    public static RtcLectureEntryActivity enterRoom() throws Exception {
        Activity enter = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class));
        ((EditText) enter.findViewById(R.id.enter_code_tv)).setText("300001");
        tap(enter, "进入课堂");
        // The first tap goes through the server before the info screen starts, so it is waited
        // for.
        assertTrue(AppDriver.waitFor(RtcLectureEntryActivityTest::started, 10000));
        // follow(enter, 1) is the info screen; its own 进入课堂 opens the room.
        tap(AppDriver.follow(enter, 1), "进入课堂");
        RtcLectureEntryActivity room = (RtcLectureEntryActivity) AppDriver.openNext();
        // Title and room code together show that the room loaded the lecture the code points to.
        assertTrue(shows(room, "视频课堂：用户访谈实战", "300001"));
        return room;
    }

    private static boolean shows(Activity room, String... texts) {
        // Every text must be visible in the same check; waitFor retries until that holds or its
        // limit passes.
        return AppDriver.waitFor(() -> AppDriver.visibleTexts(room).containsAll(List.of(texts)), 10000);
    }

    /** The host starts the lecture without courseware: after the countdown it is live on slide 1 of 2. */
    public static void startLecture(RtcLectureEntryActivity room, StandInServer server) {
        tap(room, "开始直播");
        Dialog start = ShadowDialog.getLatestDialog();
        // The courseware choice dialog fills its list after opening; waiting for the no-courseware
        // option keeps the 开始 tap from landing on an empty dialog.
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(start.getWindow().getDecorView(), "无课件（显示默认海报）") != null, 10000));
        clickInDialog("开始");
        // The start request is sent only after the countdown, hence the longer wait of 15000.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/start"), 15000));
        // Without courseware the room shows a deck of two slides, live on the first, which the PPT
        // tests rely on.
        assertTrue(shows(room, "直播中", "1/2"));
    }

    @Test
    public void hostOpensTheRoomChatsStartsPausesAndEnds() throws Exception {
        RtcLectureEntryActivity room = enterRoom();
        // Before the host starts, the room shows the not-started state and the host's start
        // button.
        assertTrue(shows(room, "未开始", "开始直播"));

        // 聊天：自己发的和别的成员经 IM 发来的都出现在聊天区
        tap(room, "说点什么…");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("老师好");
        clickInDialog("发送");
        // A second IM client, for user u2, acts as another member sending into the room's
        // conversation.
        AVIMClient u2 = AVIMClient.getInstance("u2");
        u2.open(null);
        AVIMTextMessage hello = new AVIMTextMessage();
        hello.setText("大家好");
        u2.getConversation("conv-alive1").sendMessage(hello, null);
        // The user's own line carries the role and name prefix, while the other member's arrives
        // as bare text.
        assertTrue(shows(room, "主持人  张明：老师好", "大家好"));
        // an email address in a message is linked whole, to write to it
        AVIMTextMessage mail = new AVIMTextMessage();
        mail.setText("写信给我 lihua@163.com");
        u2.getConversation("conv-alive1").sendMessage(mail, null);
        assertTrue(shows(room, "写信给我 lihua@163.com"));
        // The message view is read as a Spanned to reach its link spans.
        Spanned shown = (Spanned) AppDriver.textView(room.getWindow().getDecorView(), "写信给我 lihua@163.com").getText();
        MarkDownLinkHelper.InternalURLSpan[] links = shown.getSpans(0, shown.length(), MarkDownLinkHelper.InternalURLSpan.class);
        // Exactly one span, so the address is linked as a whole and not in pieces.
        assertEquals(1, links.length);
        assertEquals("mailto:lihua@163.com", links[0].getUrl());

        // 开始：选课件，倒计时后加入 RTC 频道并推流，再通知服务端开始
        startLecture(room, server);
        // The room token request happens on start, before joining the RTC channel.
        assertTrue(server.requests().contains("GET /api/app/4.0/lecture/room/token"));
        // The presenter reports that the host has joined the RTC session.
        assertTrue(room.presenter.isRtcUserInSession());

        // 暂停：直播中的退出按钮给出暂停/结束，确认后暂停
        tap(room, "退出");
        clickInDialog("暂停直播");
        // Choosing pause asks for a confirmation, and only 确定 pauses the lecture.
        clickInDialog("确定");
        assertTrue(shows(room, "已暂停", "继续直播", "结束直播"));
        room.finish();

        // 重新进课堂：还是暂停着，从这里结束
        RtcLectureEntryActivity paused = reopen();
        assertTrue(shows(paused, "已暂停", "继续直播", "结束直播"));
        tap(paused, "结束直播");
        // Ending from the reopened room is checked both at the server (the stop request) and on
        // screen.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/stop"), 10000));
        assertTrue(shows(paused, "已结束"));
        paused.finish();

        // 另一位成员李华再进来：课堂已结束
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        RtcLectureEntryActivity other = reopen();
        assertTrue(shows(other, "视频课堂：用户访谈实战", "已结束"));
    }

    @Test
    public void whileTheImIsDownTheChatGoesThroughTheAppServer() throws Exception {
        // Setting chatBackup in the server's data makes the room use the app server for chat
        // instead of the IM.
        server.state().data().addProperty("chatBackup", true);
        RtcLectureEntryActivity room = enterRoom();
        // the room has left the IM and asks the app server for its messages
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /chat/chat/sub"), 10000));
        // 李华, on another device, sends his message through the app server too
        String token = RestClient.getInstance().getLoginService().loginByPwd("13800000002", SignedInUser.PASSWORD).blockingFirst().detail.token;
        JsonObject form = new JsonObject();
        form.addProperty("convId", "conv-alive1");
        // The content is the IM message body as JSON text, which the room parses when it reads the
        // message.
        form.addProperty("content", "{\"_lctype\":-1,\"_lctext\":\"网络不好也能聊\"}");
        // The response is closed at once; only the side effect on the server matters.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/chat/chat/pub")
                .header(RestClient.TOKEN_HEADER, "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), form.toString())).build()).execute().close();
        assertTrue(shows(room, "网络不好也能聊"));

        tap(room, "说点什么…");
        // Lets the input dialog open before the latest dialog is read.
        AppDriver.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText("老师好");
        clickInDialog("发送");
        // the server's handlers change its state under its lock; read it under the same lock
        assertTrue(AppDriver.waitFor(() -> {
            synchronized (server.state()) {
                return server.state().array("messages").toString().contains("老师好");
            }
        }, 10000));
        // The message sent through the app server also appears in the room with the host's prefix.
        assertTrue(shows(room, "主持人  张明：老师好"));
    }

    /** What another member's device posts to the server, as that member. */
    /** A user on another device posts to the server. */
    public static void postAs(StandInServer server, String mobile, String path, String... form) throws Exception {
        // form holds field names and values in turn, so ("lectureId", "alive1") adds one field; an
        // odd length fails at form[i + 1].
        String token = RestClient.getInstance().getLoginService().loginByPwd(mobile, SignedInUser.PASSWORD).blockingFirst().detail.token;
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // path is relative to /api/app/4.0/, so "lecture/start" posts to
        // /api/app/4.0/lecture/start.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/app/4.0/" + path)
                .header(RestClient.TOKEN_HEADER, "Bearer " + token).post(body.build()).build()).execute().close();
    }

    @Test
    public void aViewerInTheRoomSeesTheHostStartPauseEndAndNewQuestions() throws Exception {
        // Signed in as a member who is not the host, so every change must reach the room from
        // outside.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        RtcLectureEntryActivity room = enterRoom();
        assertTrue(shows(room, "未开始"));
        // 张明在他的设备上开始、暂停、结束；王芳提问：李华在课堂里都看到
        postAs(server, "13800000001", "lecture/start", "lectureId", "alive1");
        assertTrue(shows(room, "直播中"));
        // A third user asks, and the room shows the question with the 问 prefix.
        postAs(server, "13800000003", "lecture/qa/add", "lectureId", "alive1", "content", "怎样约访谈对象？");
        assertTrue(shows(room, "问  怎样约访谈对象？"));
        // The pause reason sent in desc is what the room displays.
        postAs(server, "13800000001", "lecture/pause", "lectureId", "alive1", "desc", "休息五分钟");
        assertTrue(shows(room, "休息五分钟"));
        postAs(server, "13800000001", "lecture/stop", "lectureId", "alive1");
        assertTrue(shows(room, "已结束"));
        room.finish();
        // 再进来：已结束，问题还在聊天里
        RtcLectureEntryActivity again = reopen();
        // The question is still in the chat of the ended room after reopening.
        assertTrue(shows(again, "已结束", "问  怎样约访谈对象？"));
    }

    private static RtcLectureEntryActivity reopen() throws Exception {
        // Opens the room for lecture alive1 straight from the application context, skipping the
        // code screen.
        RtcLectureEntryActivity.openAliveRoom(RuntimeEnvironment.getApplication(), "alive1", 3, false);
        return (RtcLectureEntryActivity) AppDriver.openNext();
    }

    /** The host (u1, on another device) invites a viewer to call in. */
    private static void hostInvites(String userId, String name) {
        AVIMRtcInstantMessage invite = new AVIMRtcInstantMessage();
        Map<String, Object> attrs = new HashMap<>();
        // The connect type marks this message as an invite to call in; target names the viewer it
        // is for.
        attrs.put("connectType", AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value());
        attrs.put("target", new TUser(userId, name, null));
        attrs.put("username", "张明");
        attrs.put("module", "lecture");
        attrs.put("lectureId", "alive1");
        invite.setAttrs(attrs);
        AVIMClient host = AVIMClient.getInstance("u1");
        // The host's client must be opened before it can send into the conversation.
        host.open(null);
        host.getConversation("conv-alive1").sendMessage(invite, null);
    }

    @Test
    public void aViewerInvitedByTheHostAnswersTheCallIn() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000003");
        RtcLectureEntryActivity room = enterRoom();
        hostInvites("u3", "王芳");
        // Both checks matter: the latest dialog must be the call-in dialog and still showing.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RtcCallInDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog callIn = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(callIn.getWindow().getDecorView()).containsAll(List.of("连麦申请", "张明", "请选择是否接通连麦？")));
        // closed by its back arrow, the call-in stays on the room's call-in bar, which opens it again
        callIn.findViewById(R.id.nav_back_btn).performClick();
        AppDriver.idle();
        // Closed by its back arrow, the call-in stays pending, so the room keeps its call-in bar.
        assertTrue(shows(room, "连麦申请"));
        room.findViewById(R.id.small_rtc_panel).performClick();
        AppDriver.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof RtcCallInDialog && again.isShowing());
        // rejected, the host hears of it
        List<AVIMMessage> heard = new java.util.ArrayList<>();
        AVIMMessageHandler host = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                // Every client in this process gets the message; only what reaches u1 counts as
                // the host hearing it.
                if ("u1".equals(client.getClientId())) {
                    heard.add(message);
                }
            }
        };
        // Registered before the reject tap, so the reply is caught as it is sent.
        AVIMMessageManager.registerMessageHandler(AVIMRtcInstantMessage.class, host);
        again.findViewById(R.id.ll_reject_rtc).performClick();
        assertTrue(AppDriver.waitFor(() -> heard.stream().anyMatch(m -> ((AVIMRtcInstantMessage) m).getType()
                == AVIMRtcInstantMessage.ConnectType.REJECT_RTC_LINE.value()), 10000));
        // Removed after the check so the handler does not collect messages in later tests.
        AVIMMessageManager.unregisterMessageHandler(AVIMRtcInstantMessage.class, host);
        // Rejecting also closes the dialog.
        assertFalse(again.isShowing());
    }

    /** The sheet the 更多 button opens, drawn once the way the window draws it. */
    private static Dialog openMore(Activity room) {
        tap(room, "更多");
        Dialog sheet = ShadowDialog.getLatestDialog();
        View window = sheet.getWindow().getDecorView();
        // The bitmap takes the window's current size; a width or height of zero would make
        // createBitmap throw.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return sheet;
    }

    @Test
    public void moreSheetsLeadToMembersWatchLimitsAndCourseware() throws Exception {
        RtcLectureEntryActivity room = enterRoom();
        assertTrue(shows(room, "视频课堂：用户访谈实战", "开始直播"));

        // 主持人的“更多”：成员、收看限制等入口
        Dialog sheet = openMore(room);
        // The host's sheet holds settings, members, watch limits, data and share.
        assertTrue(AppDriver.visibleTexts(sheet.getWindow().getDecorView()).containsAll(List.of("课堂设置", "课堂成员", "收看限制", "课堂数据", "分享课堂")));
        clickInDialog("课堂成员");
        // Choosing an item closes the sheet before the next screen opens.
        assertFalse(sheet.isShowing());
        Activity members = AppDriver.openNext();
        assertTrue(members instanceof RtcLectureMembersActivity);
        // A member's name shows that the members screen loaded this room's list.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("华华"), 10000));

        // The sheet is opened again because the previous choice closed it.
        openMore(room);
        clickInDialog("收看限制");
        Activity limits = AppDriver.openNext();
        assertTrue(limits instanceof LectureRegSettingActivity);
        // The watch limits screen offers three entry modes: open, by password and by sign-up.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(limits).containsAll(List.of("不限制", "密码进入", "报名进入")), 10000));

        // 听众的“更多”：查看课件
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        RtcLectureEntryActivity audience = enterRoom();
        assertTrue(shows(audience, "视频课堂：用户访谈实战"));
        Dialog audienceSheet = openMore(audience);
        // The viewer's sheet offers the courseware and sharing.
        assertTrue(AppDriver.visibleTexts(audienceSheet.getWindow().getDecorView()).containsAll(List.of("查看课件", "分享课堂")));
        clickInDialog("查看课件");
        assertTrue(AppDriver.openNext() instanceof CoursewareManagementActivity);
    }
}
