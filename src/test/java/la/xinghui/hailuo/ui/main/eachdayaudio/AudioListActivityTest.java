/*
 * Robolectric tests of the daily audio screens, with playback running through the PlayService
 * singleton, whose player moves on only as the main looper's clock is advanced. Most tests open
 * AudioListActivity through openDetailFrom, which clicks a row and follows to
 * AudioDetailPlayActivity. After each action that asks for the service,
 * AppDriver.deliverServiceStarts is called so that PlayService receives the start request. advance
 * moves time in 500 ms steps so progress, the end of an audio and the sleep timer can fire. The
 * tests cover pause, next, moving on at the end, the timer dialog, the album link, the float
 * player and likes.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.time.Duration;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.router.UrlOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Daily audio. The list from the server, a row played on the detail screen through PlayService
 * (the player stand-in keeps time on the clock): pause, play, next, progress, completion, the sleep
 * timer; an album's list opened by its url.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    /**
     * FIRST comes before SECOND in the day's list; next on SECOND stays on it, so SECOND is the
     * last.
     */
    private static final String FIRST = "早读：如何开好一次会";
    private static final String SECOND = "早读：高效沟通";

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

    @Test
    public void rowPlaysOnTheDetailScreenWithPauseNextAndProgress() throws Exception {
        // openDetailFrom has already clicked the row, so playback starts without another press.
        Activity detail = openDetailFrom(FIRST);
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
        assertTrue(AppDriver.visibleTexts(detail).contains(FIRST));

        // 播放 5 秒，进度条跟着走
        advance(5000);
        // Any progress above zero passes; the exact value depends on the audio's length.
        assertTrue(((android.widget.SeekBar) detail.findViewById(R.id.asb_progress)).getProgress() > 0);

        // The play area toggles: the first click pauses and the second resumes, each followed by
        // delivering the service start it queued.
        detail.findViewById(R.id.fr_play_layout).performClick();
        AppDriver.deliverServiceStarts();
        assertFalse(PlayService.getInstance().isPlaying());
        detail.findViewById(R.id.fr_play_layout).performClick();
        AppDriver.deliverServiceStarts();
        assertTrue(PlayService.getInstance().isPlaying());

        detail.findViewById(R.id.fl_next).performClick();
        AppDriver.deliverServiceStarts();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains(SECOND), 5000));
        // audio-d2 is SECOND's id, so the service is checked as well as the screen.
        assertTrue(PlayService.getInstance().isCurrentAudio("audio-d2"));
    }

    @Test
    public void anAudioThatEndsGoesOnToTheNextAndTheLastStops() throws Exception {
        openDetailFrom(FIRST);
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
        // 61 s of clock runs past the end of the first audio, so playback moves on to the second
        // by itself.
        advance(61_000);
        assertTrue(PlayService.getInstance().isCurrentAudio("audio-d2"));
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
        // 91 more seconds runs past the second audio's end; as the day's last audio it stops there
        // and stays current.
        advance(91_000);
        assertFalse(PlayService.getInstance().isPlaying());
        assertTrue(PlayService.getInstance().isCurrentAudio("audio-d2"));
    }

    @Test
    public void nextOnTheLastAudioOfTheDayStaysOnIt() throws Exception {
        Activity detail = openDetailFrom(SECOND);
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
        // Next on the last audio changes neither the current audio nor the playing state.
        detail.findViewById(R.id.fl_next).performClick();
        AppDriver.deliverServiceStarts();
        assertTrue(PlayService.getInstance().isCurrentAudio("audio-d2"));
        assertTrue(PlayService.getInstance().isPlaying());
    }

    @Test
    public void sleepTimerCountsDownAndCanBeTurnedOff() throws Exception {
        Activity detail = openDetailFrom(FIRST);
        // The timer view is found by its off text, the label it shows while no timer is set.
        TextView timer = AppDriver.textView(detail.getWindow().getDecorView(), detail.getString(R.string.timer_close_txt));
        timer.performClick();
        clickTimerOption("20分钟");
        AppDriver.deliverServiceStarts();
        // After 2 s of a 20-minute timer the countdown reads 00:19:58, so the check only pins the
        // prefix 00:19:5 to allow for tick timing.
        advance(2000);
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("00:19:5"));

        timer.performClick();
        // Choosing the off option puts the off label back.
        clickTimerOption("不开启");
        AppDriver.idle();
        assertEquals(detail.getString(R.string.timer_close_txt), timer.getText().toString());
    }

    @Test
    public void albumLinkOpensItsListAndPlayAllStartsTheFirst() throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class));
        // openUrl returns true when it handles the album link, and the album name travels as the
        // name parameter.
        assertTrue(UrlOpener.openUrl(list, "bookr://club.bookr/albumAudioListView?name=职场", true));
        Activity album = AppDriver.follow(list, 1);
        assertEquals(RecommendAudioListActivity.class, album.getClass());
        // The album's contents come from the recommend list route, so the request has to appear in
        // the log.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/audio/daily/recommend/list"), 5000));
        assertTrue(AppDriver.visibleTexts(album).contains("职场"));
        // the audios of that category only
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(album).containsAll(java.util.List.of(FIRST, SECOND)), 10000));
        // An audio from another category stays off the album's list.
        assertFalse(AppDriver.visibleTexts(album).contains("晚听：复盘的方法"));
        // Play all starts playback of the list, and deliverServiceStarts hands the start to
        // PlayService.
        album.findViewById(R.id.play_all_container).performClick();
        AppDriver.deliverServiceStarts();
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
    }

    @Test
    public void rowPlayButtonShowsTheFloatPlayerWhichPausesAndOpensTheDetail() throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(FIRST), 10000));
        rowOf(list, FIRST).findViewById(R.id.iv_play).performClick();
        AppDriver.deliverServiceStarts();
        assertTrue(AppDriver.waitFor(() -> PlayService.getInstance().isPlaying(), 5000));
        // The title view may be missing or hidden until playback starts, so the wait checks both.
        assertTrue(AppDriver.waitFor(() -> list.findViewById(R.id.mini_play_title) != null
                && list.findViewById(R.id.mini_play_title).isShown(), 5000));
        assertEquals(FIRST, ((TextView) list.findViewById(R.id.mini_play_title)).getText().toString());

        list.findViewById(R.id.mini_play_control).performClick();
        AppDriver.deliverServiceStarts();
        assertFalse(PlayService.getInstance().isPlaying());

        View floatPlayer = list.findViewById(R.id.mini_play_title);
        // The clickable float player is an ancestor of its title view; the loop walks up parents
        // and ends only on a FloatPlayerView.
        while (!(floatPlayer instanceof la.xinghui.hailuo.ui.view.audioview.FloatPlayerView)) {
            floatPlayer = (View) floatPlayer.getParent();
        }
        floatPlayer.performClick();
        assertEquals(AudioDetailPlayActivity.class, AppDriver.follow(list, 1).getClass());
    }

    @Test
    public void aLikeIsKeptForTheUserWhoLiked() throws Exception {
        Activity detail = openDetailFrom(SECOND);
        TextView likes = detail.findViewById(R.id.audio_like_tv);
        // one listener liked it before
        assertTrue(AppDriver.waitFor(() -> "1".contentEquals(likes.getText()), 10000));
        // Liking adds one, and the count reads 2 once the server answers.
        detail.findViewById(R.id.audio_like_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "2".contentEquals(likes.getText()), 10000));

        // opened again: liked and counted; another audio is not
        Activity again = openDetailFrom(SECOND);
        TextView kept = again.findViewById(R.id.audio_like_tv);
        assertTrue(AppDriver.waitFor(() -> "2".contentEquals(kept.getText()), 10000));
        // For a user who has already liked the audio, the like button is disabled.
        assertFalse(again.findViewById(R.id.audio_like_btn).isEnabled());
        Activity other = openDetailFrom(FIRST);
        // An audio with no likes shows the word for like in place of a count.
        assertTrue(AppDriver.waitFor(() -> "赞".contentEquals(((TextView) other.findViewById(R.id.audio_like_tv)).getText()), 10000));
        assertTrue(other.findViewById(R.id.audio_like_btn).isEnabled());
    }

    /**
     * Only attached child views are searched, so a row that is not laid out is not found, and the
     * helper throws.
     */
    private static View rowOf(Activity list, String title) {
        RecyclerView rows = list.findViewById(R.id.common_reclyer_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.visibleTexts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The daily list, the row with this title clicked, and the detail screen it opens. */
    private Activity openDetailFrom(String title) throws Exception {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(title), 10000));
        rowOf(list, title).performClick();
        // The first delivery passes on the start the row click sent; the second, after the detail
        // screen opens, passes on any start that screen sent.
        AppDriver.deliverServiceStarts();
        Activity detail = AppDriver.follow(list, 1);
        assertEquals(AudioDetailPlayActivity.class, detail.getClass());
        AppDriver.deliverServiceStarts();
        return detail;
    }

    private void clickTimerOption(String option) {
        // idle lets the dialog opened by the timer click show, so ShadowDialog returns it as the
        // latest.
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.t_timer_rv);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (AppDriver.visibleTexts(options.getChildAt(i)).contains(option)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no timer option " + option);
    }

    /**
     * Moves the main looper clock in 500 ms steps, so periodic updates run at each step; millis is
     * rounded up to a multiple of 500, so 61,000 gives 122 steps and 1,200 gives 3 steps, or 1,500
     * ms.
     */
    private static void advance(long millis) {
        for (long done = 0; done < millis; done += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
