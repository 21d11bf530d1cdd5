/*
 * Drives the global search screen end to end under Robolectric: each test signs in, opens the home
 * screen and taps its search box to reach the search activity, then types or picks a term and
 * checks the texts shown against data held by a server started for the test. setUp leaves that
 * activity in the field search, and tearDown stops the server, so every test starts from a fresh
 * server. Requests are checked through the server's log of "METHOD path" strings, and result pages
 * through shownPage, which reads whichever pager fragment is currently shown. The tests cover the
 * summary, one category page with a pull to refresh, tabs without matches, hot keys, history and
 * empty input.
 */
package la.xinghui.hailuo.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Global search, its summary and category pages, hot keys and the search history. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    /**
     * Started anew in setUp and stopped in tearDown; tests read both its state and its request
     * log.
     */
    private StandInServer server;
    /**
     * The search activity reached in setUp; every test and both page helpers read it.
     */
    private Activity search;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // The home header's search box opens it.
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        main.findViewById(R.id.search_txt_view).performClick();
        search = AppDriver.follow(main, 1);
        assertEquals(GlobalSearchActivity.class, search.getClass());
    }

    @After
    public void tearDown() {
        // Runs after every test, a failing one included, so no server is left running into the
        // next test.
        server.stop();
    }

    @Test
    public void typedTermShowsTheSummaryAndIsKeptInHistory() {
        // a lecture the user created is found with the others holding the term
        com.google.gson.JsonObject room = new com.google.gson.JsonObject();
        // The room is added to the server's lectureRooms array before searching, so the search has
        // to find data added at run time; its name holds the term typed below, and its lectureId
        // is matched later against the link the row opens.
        room.addProperty("lectureId", "h6-created");
        room.addProperty("convId", "conv-h6-created");
        room.addProperty("name", "跨部门沟通实战");
        room.addProperty("brief", "");
        room.addProperty("poster", "https://api.example/files/sample-2.png");
        room.addProperty("start", System.currentTimeMillis());
        room.addProperty("status", "Ready");
        room.addProperty("style", 2);
        room.addProperty("creator", "u1");
        server.state().array("lectureRooms").add(room);
        EditText box = search.findViewById(R.id.searchTxt);
        box.setText("沟通");
        search.findViewById(R.id.searchBtn).performClick();
        // Waits up to ten seconds because the answer arrives asynchronously; the checks that
        // follow then see the whole summary.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("跨部门沟通实战"), 10000));
        // Other matches from the server's data show beside the added lecture, across more than one
        // kind of result.
        assertTrue(AppDriver.visibleTexts(search).containsAll(java.util.List.of("高效沟通技巧", "早读：高效沟通", "张明 · 云帆科技")));
        // A lecture whose name lacks the term is absent, so the summary is filtered rather than
        // being the full list.
        assertFalse(AppDriver.visibleTexts(search).contains("产品经理的第一课"));
        // 标签上是各类的条数
        assertTrue(AppDriver.visibleTexts(search).contains("演讲 2"));
        // 点一条结果：按它的链接打开直播间
        android.view.View row = findText(search.getWindow().getDecorView(), "跨部门沟通实战");
        // Climbs from the matched TextView to the view that is a direct child of the RecyclerView,
        // because the click listener sits on the row and not on its title text.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // Robolectric records the launch instead of running it, so only the intent's target class
        // and data are checked here.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("LectureEntryActivity"));
        // The lectureId query parameter equals the one given to the added room, which ties the
        // opened link to that row.
        assertEquals("h6-created", opened.getData().getQueryParameter("lectureId"));
        // 点回搜索框：结果收起，历史里有刚才的词
        box.performClick();
        // Lets the click's queued work run before the history list is read.
        AppDriver.idle();
        // Only texts inside the history view are read, so the term has to appear in the history
        // itself and not just in the search box.
        assertTrue(AppDriver.visibleTexts(search.findViewById(R.id.search_history)).contains("沟通"));
        assertFalse(AppDriver.visibleTexts(search).contains("跨部门沟通实战"));
    }

    @Test
    public void categoryPageShowsOnlyItsCategoryAndEveryTabKeepsItsCount() {
        ((EditText) search.findViewById(R.id.searchTxt)).setText("产品");
        search.findViewById(R.id.searchBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("产品经理的第一课"), 10000));
        // Saves the whole lecture tab label, the name followed by whatever count the server gives;
        // get() fails the test if no label starts that way.
        String lectures = AppDriver.visibleTexts(search).stream().filter(t -> t.startsWith("演讲 ")).findFirst().get();
        ViewPager pages = search.findViewById(R.id.result_view_pager);
        // Index 5 is the sixth page; switching to it makes that page run its own search, which the
        // next line checks as a second search request.
        pages.setCurrentItem(5);
        // At least two requests: the first from the summary search, the second from the newly
        // shown page.
        assertTrue(AppDriver.waitFor(() -> server.requests().stream().filter("GET /api/app/4.0/search"::equals).count() >= 2, 10000));
        // the users whose work holds the term: 陈静 is a 培训经理
        assertTrue(AppDriver.waitFor(() -> shownPage().contains("星河咨询 产品经理"), 5000));
        // A user whose title lacks the term is left out, and the lecture found on the summary does
        // not show on this page either.
        assertFalse(shownPage().contains("明远教育 培训经理"));
        assertFalse(shownPage().contains("产品经理的第一课"));
        // the other tabs keep their counts
        assertTrue(AppDriver.visibleTexts(search).contains(lectures));
        // No tab has dropped to a zero count, so loading one page does not reset the counts of the
        // others.
        assertFalse(AppDriver.visibleTexts(search).contains("演讲 0"));

        // a pull down on the page searches again and ends with the rows shown (the pager's own
        // scroll to the page is not drawn here, so the page gets the touches in its coordinates)
        android.view.View list = shownPageView().findViewById(R.id.ptr_frame);
        // One timestamp anchors the gesture; each event is stamped 20 ms after the one before.
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Event 0 is the press, event 10 the release and events 1 to 9 moves, so the finger
            // goes from y=50 to y=650 in 60-pixel steps at x=100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, 100, 50 + 60 * i, 0);
            list.dispatchTouchEvent(event);
            // Each event goes back to the pool right after dispatch, since obtain hands out pooled
            // MotionEvent objects.
            event.recycle();
        }
        // A third search request shows the pull started a new search for this page.
        assertTrue(AppDriver.waitFor(() -> server.requests().stream().filter("GET /api/app/4.0/search"::equals).count() >= 3, 10000));
        // The refresh label disappearing marks the end of the refresh; the match is then checked
        // to still be listed.
        assertTrue(AppDriver.waitFor(() -> !shownPage().contains("正在刷新..."), 5000));
        assertTrue(shownPage().contains("星河咨询 产品经理"));
    }

    @Test
    public void aTabWithNoMatchShowsItsEmptyPageWhileTheOthersKeepTheirCounts() {
        // 只有演讲里有“访谈”
        ((EditText) search.findViewById(R.id.searchTxt)).setText("访谈");
        search.findViewById(R.id.searchBtn).performClick();
        // The lecture tab label with a count of 2 signals that the results arrived.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("演讲 2"), 10000));
        // Each tab is checked the same way: it shows the no-result text and not the load-failure
        // text, so an empty answer is told apart from a failed one.
        for (String tab : java.util.List.of("专栏", "每日音频")) {
            AppDriver.tap(search, tab);
            assertTrue(AppDriver.waitFor(() -> shownPage().contains(search.getString(R.string.no_search_result)), 5000));
            assertFalse(shownPage().contains("加载失败，请点击重试"));
            // The lecture count stays after each tap, and the tapped tab's label is its bare name
            // with no count appended.
            assertTrue(AppDriver.visibleTexts(search).containsAll(java.util.List.of("演讲 2", tab)));
        }
    }

    @Test
    public void hotKeySearchesAndClearEmptiesHistory() {
        // Waits for the hot keys to load; this one is in the server's data.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("时间管理"), 10000));
        TagFlowLayout hot = search.findViewById(R.id.flow_layout);
        // The first hot key is clicked directly; the search it starts is confirmed by a result
        // from the server's data.
        hot.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("高效沟通技巧"), 10000));

        search.findViewById(R.id.searchTxt).performClick();
        AppDriver.idle();
        // One history entry after the single hot-key search, so a picked hot key is recorded just
        // as a typed term is.
        assertEquals(1, ((ListView) search.findViewById(R.id.search_history)).getCount());
        search.findViewById(R.id.clear_history).performClick();
        AppDriver.idle();
        assertEquals(0, ((ListView) search.findViewById(R.id.search_history)).getCount());
    }

    @Test
    public void termWithNoMatchShowsTheEmptyPage() {
        ((EditText) search.findViewById(R.id.searchTxt)).setText("无此内容");
        search.findViewById(R.id.searchBtn).performClick();
        // The request has to be sent, so the empty page comes from an answer with no matches
        // rather than from a skipped search.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("GET /api/app/4.0/search"), 10000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains(search.getString(R.string.no_search_result)), 10000));
    }

    @Test
    public void emptyTermIsNotSearched() {
        search.findViewById(R.id.searchBtn).performClick();
        AppDriver.idle();
        // An empty box starts no search; a toast shows the search hint instead.
        assertEquals(search.getString(R.string.lecture_search_hint), ShadowToast.getTextOfLatestToast());
        // nor are spaces alone
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.searchTxt)).setText("   ");
        search.findViewById(R.id.searchBtn).performClick();
        AppDriver.idle();
        assertEquals(search.getString(R.string.lecture_search_hint), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so spaces alone count as empty input.
        assertFalse(server.requests().contains("GET /api/app/4.0/search"));
    }

    /** The texts of the result page the user has in front of them. */
    private java.util.List<String> shownPage() {
        android.view.View page = shownPageView();
        // An empty list when no page is shown yet, so waitFor conditions built on it stay false
        // instead of throwing.
        return page == null ? new java.util.ArrayList<>() : AppDriver.visibleTexts(page);
    }

    private android.view.View shownPageView() {
        // Picks the first fragment whose user-visible hint is set and whose view exists; the
        // pager's adapter sets that hint on its current page, which tells it apart from the
        // neighbouring pages it keeps loaded.
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        // Null when no fragment is both marked visible and has a view.
        return null;
    }

    private static android.view.View findText(android.view.View view, String text) {
        // Depth-first search: a TextView whose whole text equals the given text matches, the first
        // match in child order wins, and null comes back when none does.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
