/*
 * Tests the screen that a push notification click opens, and the subscription of push channels at
 * start. clickPush starts HWPushTargetActivity with the push content, then collects the class
 * names of every screen it started in turn, so each test compares the whole launch sequence. Links
 * are implicit intents and are resolved through the package manager to the screen that declares
 * them. A user is signed in before each test because the subscription check reads the stored user
 * id.
 */
package la.xinghui.hailuo.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.avos.avoscloud.PushService;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A push message opens its target; the signed-in user's channels are subscribed at start. */
@RunWith(RobolectricTestRunner.class)
public class HWPushTargetActivityTest {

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

    /** Clicks the notification of a push whose content names the url. */
    private static List<String> clickPush(String content) throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), HWPushTargetActivity.class);
        // With null content the intent carries no extra, which is the case that ends on the splash
        // screen.
        if (content != null) {
            click.putExtra("content", content);
        }
        AppDriver.start(click);
        List<String> started = new ArrayList<>();
        Intent next;
        // The loop stops at null, so it also clears every start left over from an earlier push in
        // the same test.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // A link is an implicit intent: the system resolves it to the screen declaring it.
            started.add(0, next.getComponent() != null ? next.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
        return started;
    }

    @Test
    public void aPushOpensItsTargetAboveHome() throws Exception {
        List<String> started = clickPush("{\"url\":\"bookr://club.bookr/user_card?userId=u2\"}");
        assertEquals(List.of("la.xinghui.hailuo.ui.MainActivity", "la.xinghui.hailuo.ui.card.UserCardActivity"), started);

        // Home already running: only the target opens.
        AppDriver.follow(AppDriver.launch(null), 3);
        started = clickPush("{\"url\":\"bookr://club.bookr/circle_detail?circleId=circle452\"}");
        assertEquals(List.of("la.xinghui.hailuo.ui.circle.main.CircleDetailActivity"), started);
    }

    @Test
    public void aPushWithoutAUsableUrlOpensHomeOrTheSplash() throws Exception {
        assertEquals(List.of("la.xinghui.hailuo.ui.MainActivity"), clickPush("{\"title\":\"hello\"}"));
        // A link to a path that no screen handles falls back to home, the same as content with no
        // url.
        assertEquals(List.of("la.xinghui.hailuo.ui.MainActivity"), clickPush("{\"url\":\"bookr://club.bookr/nowhere\"}"));
        assertEquals(List.of("la.xinghui.hailuo.ui.entry.EntrySplashActivity"), clickPush(null));
    }

    @Test
    public void theStartSubscribesTheSignedInUser() {
        // init subscribes the signed-in user's id as a channel, and unsubscribeCurrentUser removes
        // it again.
        PushManager.getInstance().init(RuntimeEnvironment.getApplication());
        String userId = AppPreferences.newInstance(RuntimeEnvironment.getApplication()).getUserId();
        assertTrue(PushService.getSubscribedChannels().contains(userId));
        PushManager.getInstance().unsubscribeCurrentUser();
        assertTrue(!PushService.getSubscribedChannels().contains(userId));
    }
}
