/*
 * Opens the lecture list through the app's lectureList URL. It checks the category tabs and the
 * ordering with ongoing lectures first, then the tag filter inside a category and the separate
 * search screen. setUp leaves the list Activity in a field for every test, and the server's
 * request log shows whether a search reached the network. Tab pages are found through the fragment
 * manager, because the pager keeps neighbouring pages laid out at the same time.
 */
package la.xinghui.hailuo.ui.lecture.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.lecture.LectureEntryActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The lecture categories and lists, and the lecture search. */
@RunWith(RobolectricTestRunner.class)
public class AllLecturesListActivityTest {

    private StandInServer server;
    /**
     * The list screen opened in setUp, which every test starts from.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(), "bookr://club.bookr/lectureList");
        list = AppDriver.openNext();
        assertEquals(AllLecturesListActivity.class, list.getClass());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsCategoriesOngoingFirstAndOpensALecture() {
        // 职场分类带标签：管理、沟通 (the tags come with the category page, after the list)
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("用户研究方法")
                && AppDriver.visibleTexts(list).contains("管理"), 10000));
        List<String> texts = AppDriver.visibleTexts(list);
        assertTrue(texts.contains("全部"));
        assertTrue(texts.contains("职场"));
        // 进行中的排在最前
        assertTrue(texts.indexOf("产品经理的第一课") < texts.indexOf("用户研究方法"));
        assertTrue(texts.contains("华华 | 云帆科技"));

        AppDriver.tap(list.getWindow().getDecorView(), "产品经理的第一课");
        // The tap starts an implicit URL intent. The package manager resolves it to find which
        // Activity would open it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LectureEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        // The lecture to open is passed as the lectureId query parameter of the intent's data URI.
        assertEquals("lecture1", next.getData().getQueryParameter("lectureId"));
    }

    /** The page of the tab shown now (the pager keeps its neighbours laid out beside it). */
    private View shownPage() {
        // Returns the first fragment that is marked user-visible and has a view, which is the tab
        // now in front. It returns null until such a page exists, which is why callers test for
        // null inside waitFor.
        for (Fragment page : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void aCategoryListsItsLecturesAndATagNarrowsThem() {
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(list.findViewById(R.id.toolbar_tl_tab), "职场") != null, 10000));
        AppDriver.tap(list.findViewById(R.id.toolbar_tl_tab), "职场");
        // 职场: its first tag (管理) is picked, so only the lecture tagged 管理 shows
        assertTrue(AppDriver.waitFor(() -> shownPage() != null && AppDriver.visibleTexts(shownPage()).contains("用户研究方法"), 10000));
        List<String> texts = AppDriver.visibleTexts(shownPage());
        assertFalse(texts.toString(), texts.contains("高效沟通技巧"));
        assertFalse(texts.contains("产品经理的第一课"));

        // the tag 沟通: its two lectures, the one going on first; 管理's is gone
        AppDriver.tap(shownPage().findViewById(R.id.lecture_child_category), "沟通");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(shownPage()).containsAll(List.of("高效沟通技巧", "提问的艺术"))
                && !AppDriver.visibleTexts(shownPage()).contains("用户研究方法"), 10000));
        texts = AppDriver.visibleTexts(shownPage());
        // Inside the tag, the ongoing lecture has to be listed above the other.
        assertTrue(texts.indexOf("提问的艺术") < texts.indexOf("高效沟通技巧"));
        assertFalse(texts.contains("产品经理的第一课"));
    }

    @Test
    public void searchFindsLecturesByTermAndKeepsHistory() throws Exception {
        // The hint text is the tap target, which opens the separate search screen.
        AppDriver.tap(list.getWindow().getDecorView(), "请输入搜索内容");
        Activity search = AppDriver.follow(list, 1);
        assertEquals(LectureSearchActivity.class, search.getClass());

        EditText box = search.findViewById(R.id.searchTxt);
        box.setText("沟通");
        // Only the Enter key's ACTION_UP is sent, and that alone triggers the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("高效沟通技巧"), 10000));
        assertFalse(AppDriver.visibleTexts(search).contains("用户研究方法"));

        // 没有结果时给出提示；搜过的词记在历史里
        box.setText("区块链");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("没有找到“区块链”的相关结果"), 10000));
        assertFalse(AppDriver.visibleTexts(search).contains("高效沟通技巧"));
        // Clicking the box brings back the history list, which has to hold both terms searched so
        // far.
        box.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(search).contains("沟通"));
        assertTrue(AppDriver.visibleTexts(search).contains("区块链"));
    }

    @Test
    public void emptySearchAsksForATerm() throws Exception {
        AppDriver.tap(list.getWindow().getDecorView(), "请输入搜索内容");
        Activity search = AppDriver.follow(list, 1);
        EditText box = search.findViewById(R.id.searchTxt);
        // Enter on an empty box shows the hint string as a toast.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.lecture_search_hint), ShadowToast.getTextOfLatestToast());
        // No term-list request may be made for an empty term.
        assertFalse(server.requests().contains("GET /api/app/4.0/lecture/term/list"));
    }
}
