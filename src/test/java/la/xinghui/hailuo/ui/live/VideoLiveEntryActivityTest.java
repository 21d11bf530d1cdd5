/*
 * Robolectric tests that drive the live-video room for live3575 against a server started for each
 * test and stopped after it. Each test opens the room in one of two ways: by sending the room's
 * link through SysUtils, or by starting VideoLiveEntryActivity with that link as intent data. It
 * then polls the UI with AppDriver.waitFor until server data appears. Tests that need an ended
 * live or an ended playback change the server's lives record before the room opens. openReplayTab
 * is shared by the two replay tests and returns the room with the replay list shown.
 */
package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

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

/** The video live room, its chat tab showing the live's messages and its replay tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveEntryActivityTest {

    /**
     * Server for this test only, made fresh in setUp; tests read its request log and edit its
     * state through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so this one is stopped before the next test runs.
        server.stop();
    }

    @Test
    public void chatShowsTheLiveMessages() throws Exception {
        // The room's link, as a message or a page hands it on.
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598");
        // openNext returns the activity the link started, so the class check below tests where the
        // link was routed.
        Activity room = AppDriver.openNext();
        assertEquals(VideoLiveEntryActivity.class, room.getClass());
        // liveDetail is set once the room has loaded the live's detail, and the chat checks wait
        // until then.
        assertTrue(AppDriver.waitFor(() -> ((VideoLiveEntryActivity) room).liveDetail != null, 10000));
        // 直播页的聊天列出直播的弹幕
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("大家好，欢迎来到直播间")
                && AppDriver.visibleTexts(room).contains("老师讲得很清楚"), 10000));
        // The request log shows the chat's messages came from the transient message list route.
        assertTrue(server.requests().contains("GET /api/app/4.0/live/msg/list/transient"));
    }

    @Test
    public void barrageSwitchTurnsTheBarrageOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        // The barrage view exists while barrage is on; waiting for it means the room has finished
        // setting it up before the switch is clicked.
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        room.findViewById(R.id.danmu_switcher_view).performClick();
        // idle runs the queued main-thread work, so the toast and the view change have happened
        // before the asserts.
        AppDriver.idle();
        assertEquals("弹幕已关闭", ShadowToast.getTextOfLatestToast());
        // With barrage off, findViewById no longer finds the barrage view at all.
        assertNull(room.findViewById(R.id.danmu_content_view));
    }

    @Test
    public void anEndedLiveTakesNoNewBarrage() throws Exception {
        // The record is changed before the room opens, so the room loads the live with status End.
        server.state().find("lives", "liveId", "live3575").addProperty("status", "End");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> ((VideoLiveEntryActivity) room).liveDetail != null, 10000));
        AppDriver.idle();
        // Tapping the input hint tries to start a barrage; for an ended live the room answers with
        // a toast.
        AppDriver.tap(room.getWindow().getDecorView(), "发个弹幕…");
        assertEquals("课堂直播已结束，不能再发送弹幕啦~~", ShadowToast.getTextOfLatestToast());
    }

    /** 点“回放”页签，等回放列表出来。 */
    private static Activity openReplayTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        View window = room.getWindow().getDecorView();
        // The replay tab label appears only once the room has built its tabs, so the tap waits for
        // it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(window, "回放") != null, 10000));
        AppDriver.tap(window, "回放");
        // Both playback titles being visible means the replay list has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("第一期 需求分析")
                && AppDriver.visibleTexts(room).contains("第二期 用户访谈"), 10000));
        return room;
    }

    @Test
    public void replayTabPlaysTheChosenPlayback() throws Exception {
        VideoLiveEntryActivity room = (VideoLiveEntryActivity) openReplayTab();
        AppDriver.tap(room, "第二期 用户访谈");
        // 播放器换成这条回放的视频，并出现“返回直播”
        assertEquals("https://api.example/files/sample-1.png", room.videoPlayer.getUrl());
        assertEquals(View.VISIBLE, room.returnLiveView.getVisibility());
        // it stops while the user is in another app and goes on when they come back
        assertTrue(AppDriver.waitFor(room.videoPlayer::isPlaying, 5000));
        // Pause and resume are called on the room directly, so the player has to follow the
        // activity lifecycle.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        assertFalse(room.videoPlayer.isPlaying());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(room);
        assertTrue(room.videoPlayer.isPlaying());
    }

    @Test
    public void anEndedPlaybackIsNotPlayed() throws Exception {
        // With status PlaybackEnd the list still shows, but choosing a playback is refused.
        server.state().find("lives", "liveId", "live3575").addProperty("status", "PlaybackEnd");
        VideoLiveEntryActivity room = (VideoLiveEntryActivity) openReplayTab();
        AppDriver.tap(room, "第一期 需求分析");
        assertEquals("应主办方要求，回放已结束", ShadowToast.getTextOfLatestToast());
        // returnLiveView stays GONE, showing the player never left the live.
        assertEquals(View.GONE, room.returnLiveView.getVisibility());
    }
}
