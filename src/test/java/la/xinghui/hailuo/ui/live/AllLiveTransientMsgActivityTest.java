package la.xinghui.hailuo.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** V2: all the live's barrage messages, opened with the intent the video live room builds. */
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

    private Activity open(LiveStatus status) throws Exception {
        // the video live room's screen opens it from itself
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveDetailView live = new LiveDetailView();
        live.liveId = "live3575";
        live.convId = "conv3598";
        live.status = status;
        AllLiveTransientMsgActivity.start(room, live, "livemsg1");
        return AppDriver.follow(room, 1);
    }

    @Test
    public void opensFromABarrageInTheVideoRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveEntryActivity.class)
                .setData(Uri.parse("bookr://club.bookr/videoLive?liveId=live3575&conversationId=conv3598"));
        Activity room = AppDriver.start(intent);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(room.getWindow().getDecorView(), "老师讲得很清楚") != null, 10000));
        // 点一条弹幕打开所有弹幕
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.danmu_content_view) != null, 10000));
        View barrage = room.findViewById(R.id.danmu_content_view);
        AppDriver.tap(barrage, ((TextView) barrage.findViewById(R.id.inst_msg_content)).getText().toString());
        Activity all = AppDriver.follow(room, 1);
        assertTrue(all instanceof AllLiveTransientMsgActivity);
        assertTrue(AppDriver.visibleTexts(all).contains("所有弹幕"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(all).contains("老师讲得很清楚")
                && AppDriver.visibleTexts(all).contains("大家好，欢迎来到直播间"), 10000));
    }

    @Test
    public void anEndedLiveTakesNoNewMessage() throws Exception {
        Activity all = open(LiveStatus.End);
        AppDriver.tap(all.getWindow().getDecorView(), "说点什么…");
        assertEquals("课堂直播已结束，不能再发送弹幕啦~~", ShadowToast.getTextOfLatestToast());
    }
}
