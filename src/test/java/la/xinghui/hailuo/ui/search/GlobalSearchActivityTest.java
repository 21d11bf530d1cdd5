package la.xinghui.hailuo.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** H6: global search, its summary and category pages, hot keys and the search history. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    private StandInServer server;
    private Activity search;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        search = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedTermShowsTheSummaryAndIsKeptInHistory() {
        EditText box = search.findViewById(R.id.searchTxt);
        box.setText("沟通");
        search.findViewById(R.id.searchBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("示例标题2588"), 10000));
        assertTrue(AppDriver.visibleTexts(search).contains("示例标题2590"));
        assertTrue(server.requests().contains("GET /api/app/4.0/search"));

        // 点回搜索框：结果收起，历史里有刚才的词
        box.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(search).contains("沟通"));
        assertFalse(AppDriver.visibleTexts(search).contains("示例标题2588"));
    }

    @Test
    public void hotKeySearchesAndClearEmptiesHistory() {
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("key2611"), 10000));
        la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout hot = search.findViewById(R.id.flow_layout);
        hot.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("示例标题2588"), 10000));

        search.findViewById(R.id.searchTxt).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(search).contains("key2611"));
        search.findViewById(R.id.clear_history).performClick();
        AppDriver.idle();
        assertEquals(0, ((android.widget.ListView) search.findViewById(R.id.search_history)).getCount());
    }

    @Test
    public void emptyTermIsNotSearched() {
        search.findViewById(R.id.searchBtn).performClick();
        AppDriver.idle();
        assertEquals(search.getString(R.string.lecture_search_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("GET /api/app/4.0/search"));
    }
}
