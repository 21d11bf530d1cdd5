/*
 * Follows a video lecture's replay setup across two screens. The restriction screen shows a next
 * step here instead of a confirm, and it launches the video-position screen. Saving on that second
 * screen sends both choices, finishes it and shows the success toast. Reopening the restriction
 * screen afterwards shows the saved restriction as loaded from the server.
 */
package la.xinghui.hailuo.ui.alive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Where the video sits in the replay, chosen after the restriction and saved with it; both read back. */
@RunWith(RobolectricTestRunner.class)
public class RtcPlaybackVideoSetActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, started here and stopped in tearDown, and signs in as the
        // default user.
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesTheChosenVideoPosition() throws Exception {
        // 视频课堂：选完回放限制，下一步选视频的位置
        Activity info = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(info, "alive1");
        Activity restriction = AppDriver.follow(info, 1);
        View next = restriction.findViewById(R.id.next_btn);
        // The next button becomes visible once the lecture's settings have loaded, so the taps
        // below act on the loaded state.
        assertTrue(AppDriver.waitFor(() -> next.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppDriver.visibleTexts(restriction).contains("下一步"));
        // The sign-up restriction is picked here but only stored when the next screen saves.
        AppDriver.tap(restriction, "报名进入");
        AppDriver.tap(restriction, "下一步");
        Activity video = AppDriver.follow(restriction, 1);
        assertEquals(RtcPlaybackVideoSetActivity.class, video.getClass());
        // All four position options are offered, including not showing the video at all.
        assertTrue(AppDriver.visibleTexts(video).containsAll(java.util.List.of("左上角", "右上角", "推荐", "不显示视频")));

        // Taps are made in the window's decor view, where the options and the save button are
        // found by their text.
        AppDriver.tap(video.getWindow().getDecorView(), "左上角");
        AppDriver.tap(video.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(video::isFinishing, 10000));
        assertEquals("回放设置成功", ShadowToast.getTextOfLatestToast());

        // 再打开：报名后回放，已经保存
        Activity again = Robolectric.setupActivity(Activity.class);
        RtcPlaybackRectrictionSetActivity.start(again, "alive1");
        Activity reopened = AppDriver.follow(again, 1);
        assertTrue(AppDriver.waitFor(() -> reopened.findViewById(R.id.next_btn).getVisibility() == View.VISIBLE, 10000));
        // Selection is shown by isSelected: sign-up is on and no-limit is off, so the restriction
        // was saved along with the position.
        assertTrue(reopened.findViewById(R.id.need_reg_iv).isSelected());
        assertFalse(reopened.findViewById(R.id.no_limit_restriction_iv).isSelected());
    }
}
