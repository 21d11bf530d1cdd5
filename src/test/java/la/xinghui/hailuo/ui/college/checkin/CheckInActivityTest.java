package la.xinghui.hailuo.ui.college.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.router.UrlOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The day's check-in card, checking in once, and the card after a check-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    /**
     * A deep link naming class1, turned into an intent by UrlOpener, so the card opens the way a
     * link opens it.
     */
    private static final String LINK = "bookr://club.bookr/college_checkin?classId=class1";
    /**
     * Matched against the server's request log line by line, method and path included.
     */
    private static final String CHECK_IN = "POST /api/app/4.0/college/event/check/in";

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

    private Activity openCard() throws Exception {
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), LINK));
        // Returns once the card's quote has loaded, so callers can use the page straight away.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("学而时习之，不亦说乎。"), 10000));
        return page;
    }

    private long checkIns() {
        return server.requests().stream().filter(CHECK_IN::equals).count();
    }

    @Test
    public void checkingInSendsItOnceAndTheCardRemembersIt() throws Exception {
        Activity page = openCard();
        assertTrue(AppDriver.visibleTexts(page).containsAll(java.util.Arrays.asList("《论语·学而》", "张明")));

        page.findViewById(R.id.check_in_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, checkIns());
        // The first posted request is the check-in, and it names the class taken from the link.
        assertEquals("class1", server.state().array("posted").get(0).getAsJsonObject()
                .getAsJsonObject("params").get("classId").getAsString());

        // Tapped again on the same page: no second check-in request and no second success toast.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.check_in_btn).performClick();
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(1, checkIns());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(AppDriver.visibleTexts(page).contains("学而时习之，不亦说乎。"));

        // Opened again the card knows today's check-in: the button shares the card and sends no second one.
        Activity again = openCard();
        again.findViewById(R.id.check_in_btn).performClick();
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(1, checkIns());
    }

    @Test
    public void withTheServerDownTheCardShowsItsErrorState() throws Exception {
        // Stopping the server before the page starts makes its very first load fail.
        server.stop();
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), LINK));
        com.avoscloud.leanchatlib.loadandretry.LoadingLayout loading = page.findViewById(R.id.loadingLayout);
        // Polls until the loading layout reports status 2, the value this test waits for once the
        // load has failed.
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
    }
}
