package la.xinghui.hailuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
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
 * H1: the home tab's timeline from the server (its banners open their links), the header's way to
 * messages and contacts, and the switch to the profile tab. A phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        main = AppDriver.follow(AppDriver.launch(null), 3);
        assertEquals(MainActivity.class, main.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsTheTimelineSections() {
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("云课堂"), 10000));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/home"));
    }

    @Test
    public void profileTabShowsTheSignedInUser() {
        main.findViewById(R.id.re_profile).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("张明"), 10000));
        TextView profileText = main.findViewById(R.id.tv_profile);
        assertEquals(main.getResources().getColor(R.color.app_tag_text_on), profileText.getCurrentTextColor());
        // Back to home: the timeline is shown again.
        main.findViewById(R.id.re_home).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("云课堂"), 5000));
    }

    @Test
    public void bannersShowTheirPicturesAndOpenTheirLinks() throws Exception {
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.home_banner) != null, 10000));
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> pages.getChildCount() == 2, 5000));
        assertTrue(pages.getChildAt(0) instanceof SimpleDraweeView && pages.getChildAt(0).getHeight() > 0);

        // A tap opens the picture's link: its lecture's room.
        pages.getChildAt(0).performClick();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LectureEntryActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("lecture1", first.getData().getQueryParameter("lectureId"));
        // The second picture, swiped to, opens the other lecture.
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("lecture2", second.getData().getQueryParameter("lectureId"));
    }

    @Test
    public void theHeaderLeadsToMessagesAndContacts() throws Exception {
        main.findViewById(R.id.fr_my_msg).performClick();
        Activity messages = AppDriver.follow(main, 1);
        assertEquals(ConversationRecentActivity.class, messages.getClass());
        messages.findViewById(R.id.rightBtn).performClick();
        Activity contacts = AppDriver.openNext();
        assertEquals(ContactActivity.class, contacts.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(contacts).contains("李华"), 10000));
    }
}
