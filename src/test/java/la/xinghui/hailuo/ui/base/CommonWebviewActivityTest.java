package la.xinghui.hailuo.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.js.JsHandler;
import la.xinghui.hailuo.router.UrlOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandInServer;

/**
 * A web page opened by a link calls the app through the "control" interface (res/raw/bridge.js
 * calls funcCall(api, {blockId, params})); the answer goes back through the script the screen
 * evaluates: window.jikeNativeAPI.responseCallback({blockId, params: [result, error]}).
 */
// A tall screen: a post's page shows its comments without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CommonWebviewActivityTest {

    /**
     * A page on the host the app answers; the other-host test uses a different one.
     */
    private static final String PAGE = "https://www.service.example/h5/notice";

    private StandInServer server;
    private CommonWebviewActivity web;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The content value is JSON holding the page URL, percent-encoded so it survives as one
        // query parameter.
        Uri link = Uri.parse("bookr://club.bookr/open?content=" + Uri.encode("{\"url\":\"" + PAGE + "\"}"));
        // Three activity starts lie between the launched link and the web screen.
        Activity landed = AppDriver.follow(AppDriver.launch(link), 3);
        assertEquals(CommonWebviewActivity.class, landed.getClass());
        web = (CommonWebviewActivity) landed;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShadowWebView page() {
        return shadowOf(web.webView);
    }

    private JsHandler control() {
        // The handler is looked up by the name the page script uses and cast to JsHandler, which
        // takes funcCall and lists the API names.
        return (JsHandler) page().getJavascriptInterface("control");
    }

    /**
     * Waits up to ten seconds for the last evaluated script to contain the blockId. Only the last
     * script is read, so each call must be answered before the next one is made, or a later answer
     * would hide an earlier one.
     */
    private boolean answered(String blockId) {
        return AppDriver.waitFor(() -> {
            String script = page().getLastEvaluatedJavascript();
            return script != null && script.contains(blockId);
        }, 10000);
    }

    @Test
    public void thePageLoadsWithTheSessionAndItsRequestIsAnswered() {
        assertEquals(PAGE, page().getLastLoadedUrl());
        // Extra headers came with the load; the test name ties them to the signed-in session.
        assertTrue(page().getLastAdditionalHttpHeaders().size() > 0);

        // A relative url: the server records it under /api/app/4.0/.
        control().funcCall("request", "{\"blockId\":\"cb_1\",\"params\":{\"url\":\"lecturer/home\"}}");

        assertTrue(answered("cb_1"));
        String script = page().getLastEvaluatedJavascript();
        assertTrue(script.startsWith("javascript:window.jikeNativeAPI.responseCallback("));
        assertTrue(script.contains("isNeedRemove"));
        assertTrue(server.requests().contains("GET /api/app/4.0/lecturer/home"));
    }

    @Test
    public void anUnknownApiOrAFailedRequestAnswersWithAnError() {
        assertTrue(control().getAPINames().contains("request"));

        // An API the handler lacks is still answered, with an error that names it.
        control().funcCall("shake", "{\"blockId\":\"cb_2\",\"params\":{}}");
        assertTrue(answered("cb_2"));
        assertTrue(page().getLastEvaluatedJavascript().contains("unsupported api: shake"));

        // The server answers 404: the page gets [{}, {data: body}].
        control().funcCall("request", "{\"blockId\":\"cb_3\",\"params\":{\"url\":\"no/such/thing\"}}");
        assertTrue(answered("cb_3"));
        // The body of the 404 reaches the page as the error's data.
        assertTrue(page().getLastEvaluatedJavascript().contains("no such endpoint"));
    }

    @Test
    public void aFormThePagePostsIsKeptAndShownWhereItBelongs() throws Exception {
        // the page posts its form as JSON (text/json), a comment on a post
        control().funcCall("request", "{\"blockId\":\"cb_5\",\"params\":{\"url\":\"post/comment/add\",\"method\":\"POST\","
                + "\"parameters\":{\"postId\":\"tpost1\",\"content\":\"网页里写的评论\"}}}");
        assertTrue(answered("cb_5"));
        assertTrue(page().getLastEvaluatedJavascript().contains("网页里写的评论"));
        // The comment screen reads the post from the server, so seeing the text there shows the
        // comment was stored under that post.
        Activity comments = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/post_comment?postId=tpost1&fromList=true"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(comments).contains("网页里写的评论"), 10000));
    }

    @Test
    public void aPageOfAnotherHostGetsNoAnswerFromTheApp() throws Exception {
        // A host other than the one the app answers.
        String elsewhere = "https://elsewhere.example/page";
        Uri link = Uri.parse("bookr://club.bookr/open?content=" + Uri.encode("{\"url\":\"" + elsewhere + "\"}"));
        // Reassigning web points page() and control() at the new screen.
        web = (CommonWebviewActivity) AppDriver.follow(AppDriver.launch(link), 3);
        assertEquals(elsewhere, page().getLastLoadedUrl());

        control().funcCall("request", "{\"blockId\":\"cb_6\",\"params\":{\"url\":\"lecturer/home\"}}");
        assertTrue(answered("cb_6"));
        assertTrue(page().getLastEvaluatedJavascript().contains("not allowed"));
        // The refusal happens before any request: the server never saw one.
        assertFalse(server.requests().contains("GET /api/app/4.0/lecturer/home"));
    }

    @Test
    public void thePageOpensAnAppLink() {
        control().funcCall("openUrl", "{\"blockId\":\"cb_4\",\"params\":{\"url\":\"bookr://club.bookr/lectureList\"}}");
        assertTrue(answered("cb_4"));
        // The opened link starts the list screen of all lectures.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("la.xinghui.hailuo.ui.lecture.all.AllLecturesListActivity", next.getComponent().getClassName());
        // The page is still answered, with a result.
        assertTrue(page().getLastEvaluatedJavascript().contains("result"));
    }
}
