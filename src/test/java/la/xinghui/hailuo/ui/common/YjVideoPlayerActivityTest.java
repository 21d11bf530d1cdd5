/*
 * Builds a two-video play list, starts YjVideoPlayerActivity for an album id from a host activity
 * and checks which video the IjkVideoView loads. Each VideoView gets an id, a title, a file url
 * and a cover url, and the player's url shows which entry playIndex picked. Playing the first
 * video must also send a stats collect request to the server. An index past the list's end leaves
 * the view idle.
 */
package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The video player plays the list's current video; the start of play is reported. */
@RunWith(RobolectricTestRunner.class)
public class YjVideoPlayerActivityTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The replay and download screens open the player: the home screen stands for them.
        host = AppDriver.follow(AppDriver.launch(null), 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The file url points at a PNG under the api host; the test checks only the url's ending and
     * the playing state, not the media itself.
     */
    private static VideoView video(String id, String title, String file) {
        VideoView video = new VideoView();
        video.videoId = id;
        video.title = title;
        video.video = new YJFile();
        video.video.url = "https://api.example/files/" + file;
        video.cover = new YJFile();
        video.cover.url = "https://api.example/files/sample-1.png";
        return video;
    }

    private IjkVideoView play(int index) throws Exception {
        VideoPlayList list = new VideoPlayList();
        list.videoList = new ArrayList<>();
        list.videoList.add(video("v1", "第一集", "sample-1.png"));
        list.videoList.add(video("v2", "第二集", "sample-2.png"));
        // playIndex picks the entry to play: 0 gives v1, 1 gives v2, and 5 lies past both entries.
        list.playIndex = index;
        YjVideoPlayerActivity.start(host, "album1", list);
        Activity player = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return player.findViewById(R.id.video_player);
    }

    @Test
    public void theCurrentVideoOfTheListPlays() throws Exception {
        IjkVideoView first = play(0);
        assertTrue(first.getUrl().endsWith("sample-1.png"));
        assertTrue(AppDriver.waitFor(first::isPlaying, 5000));
        // server.requests() holds method and path strings, so the report is matched as a POST to
        // the stats collect path.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/stats/collect"), 5000));

        IjkVideoView second = play(1);
        assertTrue(second.getUrl().endsWith("sample-2.png"));
        assertTrue(AppDriver.waitFor(second::isPlaying, 5000));
    }

    @Test
    public void aListWithoutACurrentVideoPlaysNothing() throws Exception {
        IjkVideoView none = play(5);
        // A condition that never holds makes this wait the whole half second, giving the player
        // time to start if it were going to.
        AppDriver.waitFor(() -> false, 500);
        // After that wait the view must still be idle: an index outside the list starts nothing.
        assertEquals(BaseIjkVideoView.STATE_IDLE, none.getCurrentPlayState());
    }
}
