package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.contact.ContactActivity;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The home tab's timeline from the lectures the server holds (its banners open their links),
 * the header's way to messages and contacts, and the switch to the profile tab. A phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    private StandInServer server;
    /**
     * Set by openMain; a test that does not call it leaves this null.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    private void openMain() throws Exception {
        // Up to three started activities are followed from the launcher, and anything other than
        // MainActivity fails the test.
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A lecture as the lecture routes keep it, started at "start". */
    private void lecture(String id, String name, String status, long start) {
        JsonObject room = new JsonObject();
        room.addProperty("lectureId", id);
        room.addProperty("convId", "conv-" + id);
        room.addProperty("code", id);
        room.addProperty("name", name);
        room.addProperty("brief", "");
        room.addProperty("poster", "https://api.example/files/sample-1.png");
        room.addProperty("start", start);
        room.addProperty("style", 2);
        room.addProperty("status", status);
        room.addProperty("creator", "u2");
        server.state().array("lectureRooms").add(room);
    }

    @Test
    public void homeTabShowsTheLecturesComingAndEndedAndTheOneGoingOn() throws Exception {
        long now = System.currentTimeMillis();
        // The L makes day a long, 86,400,000 ms, so now plus or minus 7 * day is computed in long
        // arithmetic.
        long day = 24 * 3600 * 1000L;
        // The rooms are one Ongoing room that started an hour ago, two Ready rooms due in two and
        // seven days, and one End room from a week back.
        lecture("h1-live", "今晚的直播课", "Ongoing", now - 3600 * 1000L);
        lecture("h1-next", "后天的产品课", "Ready", now + 2 * day);
        lecture("h1-later", "下周的复盘课", "Ready", now + 7 * day);
        lecture("h1-ended", "上周的沟通课", "End", now - 7 * day);
        openMain();
        // The visible texts are the failure message, so a failed wait shows what was on screen.
        assertTrue(AppDriver.visibleTexts(main).toString(), AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("后天的产品课"), 10000));
        // the next to start, and the ended ones (the latest first); the later one waits its turn
        assertTrue(AppDriver.visibleTexts(main).contains("李华 · 云帆科技"));
        assertFalse(AppDriver.visibleTexts(main).contains("下周的复盘课"));
        androidx.recyclerview.widget.RecyclerView timeline = main.findViewById(R.id.home_rv);
        // Scrolling to the last position lays out the bottom rows, so their texts become visible.
        timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("上周的沟通课"), 5000));
        java.util.List<String> texts = AppDriver.visibleTexts(main);
        // indexOf follows screen order, so the ended lecture from a week ago must come above the
        // server's own ended lecture.
        assertTrue(texts.indexOf("上周的沟通课") < texts.indexOf("高效沟通技巧"));
        // the live room row opens the lecture going on
        timeline.scrollToPosition(0);
        // A 300 ms pause lets the scroll back to the top finish its layout before the live room
        // row's text is searched.
        AppDriver.waitFor(() -> false, 300);
        AppDriver.textView(main.getWindow().getDecorView(), "进入云课堂直播间").performClick();
        // getNextStartedActivity takes the intent that the click recorded without running it; its
        // data link carries the lecture id.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("h1-live", opened.getData().getQueryParameter("lectureId"));
        // The request log shows the home screen called the lecturer home route.
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/home"));
    }

    @Test
    public void profileTabShowsTheSignedInUser() throws Exception {
        openMain();
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("张明"), 10000));
        TextView profileText = main.findViewById(R.id.tv_profile);
        // The selected tab's label is drawn in the on color after the tap.
        assertEquals(main.getResources().getColor(R.color.app_tag_text_on), profileText.getCurrentTextColor());
        // Back to home: the timeline is shown again.
        main.findViewById(R.id.re_home).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("云课堂"), 5000));
    }

    @Test
    public void bannersShowTheirPicturesAndOpenTheirLinks() throws Exception {
        openMain();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.home_banner) != null, 10000));
        // The banner's first child is cast to a ViewPager, so the cast fails if the banner's child
        // layout changes.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // Two pages are expected. The first must be a drawee view that has been given a nonzero
        // height.
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 2, 5000));
        assertTrue(pages.getChildAt(0) instanceof SimpleDraweeView && pages.getChildAt(0).getHeight() > 0);

        // A tap opens the picture's link: its lecture's room.
        pages.getChildAt(0).performClick();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LectureEntryActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("lecture1", first.getData().getQueryParameter("lectureId"));
        // The recorded intent is then run, to check that the room screen opens and loads.
        Activity room = AppDriver.start(first);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(room).contains("直播间"), 10000));
        room.finish();
        // The second picture, swiped to, opens the other lecture.
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("lecture2", second.getData().getQueryParameter("lectureId"));
    }

    @Test
    public void theHeaderLeadsToMessagesAndContacts() throws Exception {
        openMain();
        main.findViewById(R.id.fr_my_msg).performClick();
        // The message tap starts one activity, which follow reaches.
        Activity messages = AppDriver.follow(main, 1);
        assertEquals(ConversationRecentActivity.class, messages.getClass());
        messages.findViewById(R.id.rightBtn).performClick();
        // openNext runs the activity the contacts button asked for.
        Activity contacts = AppDriver.openNext();
        assertEquals(ContactActivity.class, contacts.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(contacts).contains("李华"), 10000));
    }
}
