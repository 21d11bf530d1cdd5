package la.xinghui.hailuo.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.service.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** Screens and players record usage events in a session; the session is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    private StandInServer server;

    /**
     * Every test starts signed in against a freshly started server.
     */
    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The events of each stats payload the server received at the path, in order. */
    private List<JsonObject> sentEvents(String path) {
        List<JsonObject> events = new ArrayList<>();
        // Each posted entry holds the request path and its JSON body; entries for other paths are
        // skipped.
        for (JsonElement posted : server.state().array("posted")) {
            JsonObject p = posted.getAsJsonObject();
            if (p.get("path").getAsString().equals(path)) {
                JsonElement json = p.get("json");
                List<JsonElement> payloads = new ArrayList<>();
                // A body may be one payload object or an array of payloads; both shapes are
                // unwrapped before each payload's events array is read.
                if (json.isJsonArray()) {
                    json.getAsJsonArray().forEach(payloads::add);
                } else {
                    payloads.add(json);
                }
                for (JsonElement payload : payloads) {
                    payload.getAsJsonObject().getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
                }
            }
        }
        return events;
    }

    @SuppressWarnings("unchecked")
    private static void visitAndLeave(String url) throws Exception {
        Intent intent = UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), url);
        // The activity class comes from the intent's explicit component, so a link that builds no
        // intent or no component throws a NullPointerException here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Idling runs the queued main-thread work, so the screen finishes loading before it is
        // paused and stopped.
        AppDriver.idle();
        screen.pause().stop();
    }

    @Test
    public void visitedUserCardsAreSentOnceTheThresholdIsReached() throws Exception {
        // With the stored counter at 2, the first visit leaves nothing sent and the second reaches
        // the send point, posting both user-card events together.
        AppPreferences.newInstance(RuntimeEnvironment.getApplication()).putLong("stats_count", 2);
        visitAndLeave("bookr://club.bookr/user_card?userId=u2");
        assertTrue(sentEvents("/api/app/4.0/stats/collect").isEmpty());
        visitAndLeave("bookr://club.bookr/user_card?userId=u3");

        // The send has not finished when visitAndLeave returns, so the test polls for up to 5000
        // ms for the two events.
        assertTrue(AppDriver.waitFor(() -> sentEvents("/api/app/4.0/stats/collect").size() == 2, 5000));
        for (JsonObject event : sentEvents("/api/app/4.0/stats/collect")) {
            assertEquals("page", event.get("name").getAsString());
            assertEquals("user-card", event.get("label").getAsString());
        }
    }

    @Test
    public void aForcedEventIsSentAtOnceAndAFailedSendIsKeptForTheBatch() {
        StatsManager stats = StatsManager.getInstance();
        // onResume opens the session; the third test shows that a forced event sent without one is
        // dropped.
        stats.onResume(RuntimeEnvironment.getApplication());

        // The true flag sends this event at once instead of holding it until the counter's send
        // point.
        stats.onTriggerEvent("video-play", "v1", true);
        assertTrue(AppDriver.waitFor(() -> sentEvents("/api/app/4.0/stats/collect").size() == 1, 5000));

        // The server cannot be reached: the payload waits in the cache.
        RestClient.setApiHost("http://127.0.0.1:9");
        stats.onTriggerEvent("video-play", "v2", true);
        // A condition that is never true makes waitFor a plain 1500 ms pause, giving the failed
        // attempt time to end.
        AppDriver.waitFor(() -> false, 1500);
        RestClient.setApiHost(server.baseUrl());
        // Still one event: the v2 event never reached the server.
        assertEquals(1, sentEvents("/api/app/4.0/stats/collect").size());

        // The cached payload goes to the batch route, and its single event is the v2 one that
        // failed.
        stats.uploadCachedStatsData();
        assertTrue(AppDriver.waitFor(() -> sentEvents("/api/app/4.0/stats/collect/batch").size() == 1, 5000));
        assertEquals("v2", sentEvents("/api/app/4.0/stats/collect/batch").get(0).get("label").getAsString());
    }

    @Test
    public void eventsWithoutASessionOrBelowTheThresholdWait() {
        StatsManager stats = StatsManager.getInstance();
        // With the session ended, the forced event labelled lost is neither sent nor kept, since
        // it never shows up in the later sends.
        stats.endSession(RuntimeEnvironment.getApplication());
        stats.onTriggerEvent("video-play", "lost", true);
        stats.onResume(RuntimeEnvironment.getApplication());
        // Two question views of lecture l1 are held back, so nothing is posted during the 1000 ms
        // pause.
        stats.onViewLectureQAEvent("l1", "q1");
        stats.onViewLectureQAEvent("l1", "q2");
        AppDriver.waitFor(() -> false, 1000);
        // The request log holds method-and-path strings, so this checks that no post to the
        // collect route was made.
        assertFalse(server.requests().contains("POST /api/app/4.0/stats/collect"));

        // Two views of one lecture's questions make one event counted twice.
        stats.forceSendStatData();
        // forceSendStatData flushes the held events; one event arrives, named lecture-qa, with a
        // count attribute of 2.
        assertTrue(AppDriver.waitFor(() -> sentEvents("/api/app/4.0/stats/collect").size() == 1, 5000));
        JsonObject event = sentEvents("/api/app/4.0/stats/collect").get(0);
        assertEquals("lecture-qa", event.get("name").getAsString());
        assertEquals(2, event.getAsJsonObject("attrs").get("count").getAsInt());
    }
}
