/*
 * Tests post search inside a circle, reached from its settings screen. A term with matches fills
 * the result list. A term with no match shows an empty hint that repeats the term. An empty term
 * is refused with a toast and sends no search request. Each test has its own StandInServer,
 * started before it and stopped after it.
 */
package la.xinghui.hailuo.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Searching a circle's posts from its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchActivityTest {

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

    /**
     * Reuses CircleSettingActivityTest.settings() so search opens exactly as it does from the
     * settings item, and fails at once if another screen opened.
     */
    private Activity open() throws Exception {
        Activity settings = CircleSettingActivityTest.settings();
        settings.findViewById(R.id.search_item).performClick();
        Activity page = AppDriver.follow(settings, 1);
        assertEquals(CircleSearchActivity.class, page.getClass());
        return page;
    }

    /**
     * Sets the text, then sends Enter as a down event and an up event, a whole key press, so the
     * search runs whichever action the box listens for.
     */
    private static void enter(Activity page, String text) {
        EditText box = page.findViewById(R.id.searchTxt);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void findsThePostsHoldingTheTerm() throws Exception {
        Activity page = open();
        enter(page, "直播");
        RecyclerView results = page.findViewById(R.id.result_list_view);
        // Waits for up to 10000 ms for the list to be visible and hold at least two results.
        assertTrue(AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() >= 2, 10000));
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("周三晚八点")));
        assertTrue(server.requests().contains("GET /api/app/4.0/circle/search"));
    }

    @Test
    public void noMatchShowsTheEmptyHint() throws Exception {
        Activity page = open();
        enter(page, "不存在的词");
        TextView empty = page.findViewById(R.id.empty_result);
        assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
        // The hint text includes the term that was searched for.
        assertTrue(empty.getText().toString().contains("不存在的词"));
    }

    @Test
    public void emptyTermIsNotSearched() throws Exception {
        Activity page = open();
        enter(page, "");
        assertEquals(page.getString(R.string.circle_search_hint), ShadowToast.getTextOfLatestToast());
        // No GET to the search path was recorded, so the empty term stopped the search before any
        // request.
        assertTrue(!server.requests().contains("GET /api/app/4.0/circle/search"));
    }
}
