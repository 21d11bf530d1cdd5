package la.xinghui.hailuo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The client that API calls and image loading share: a signed-in user's session goes to the app's
 * own hosts only, not to an image on another host.
 */
@RunWith(RobolectricTestRunner.class)
public class YjOkHttpFactoryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSessionGoesToTheAppsHostButNotToAnImageOnAnotherHost() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // the client sends every host to this server; it notes whose session each request carried
        Map<String, String> sessionByHost = new HashMap<>();
        server.route("GET", "/img/cover.png", r -> {
            sessionByHost.put(r.param("from"), r.userId);
            return new Object();
        });
        for (String host : new String[]{"api.example", "img.elsewhere.example"}) {
            YjOkHttpFactory.create().newCall(new Request.Builder()
                    .url("https://" + host + "/img/cover.png?from=" + host).build()).execute().close();
        }
        assertEquals("u1", sessionByHost.get("api.example"));
        assertNull(sessionByHost.get("img.elsewhere.example"));
        assertEquals(2, sessionByHost.size());
    }
}
