/*
 * Covers the lecture members screen and its search, each opened by a view intent bound to the
 * activity class. An unpaid default user sees the member count, the first members and an upgrade
 * offer at the end of the list, with no search entry. A paid account sees the search entry, which
 * opens the search screen, where pressing Enter filters by name or shows an empty result. The last
 * test shows that the list belongs to one lecture and gains a member after the signed-in user
 * joins that lecture's live room.
 */
package la.xinghui.hailuo.ui.lecture.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import java.util.Arrays;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A lecture's members; all of them and the search only for paid members. */
@RunWith(RobolectricTestRunner.class)
public class LectureMembersActivityTest {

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

    @Test
    public void unpaidUserSeesTheFirstMembersAndTheUpgradeOffer() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureMembers?lectureId=lecture1"))
                .setClass(RuntimeEnvironment.getApplication(), LectureMembersActivity.class);
        Activity members = AppDriver.start(intent);
        // The title carries the total of 7 even though an unpaid user gets only the first page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("课堂成员(7)"), 10000));
        assertTrue(AppDriver.visibleTexts(members).contains("芳芳"));
        assertTrue(AppDriver.visibleTexts(members).contains("小明"));
        // 未付费：只给第一页，末尾提示升级，没有成员搜索
        assertFalse(AppDriver.visibleTexts(members).contains("搜索课堂成员"));
        RecyclerView list = members.findViewById(R.id.members_list_view);
        // Scrolling to the last adapter position brings the upgrade row, placed after the members,
        // into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("立即升级"), 10000));
    }

    @Test
    public void paidMemberSearchesTheMembers() throws Exception {
        // This account is a paid member; lecture1 has more than six members, so the search header
        // appears.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureMembers?lectureId=lecture1"))
                .setClass(RuntimeEnvironment.getApplication(), LectureMembersActivity.class);
        Activity members = AppDriver.start(intent);
        RecyclerView list = members.findViewById(R.id.members_list_view);
        // 付费会员、成员多于 6 人：列表头是搜索入口
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("搜索课堂成员"), 10000));
        // The search entry is tapped by its text anywhere in the window.
        AppDriver.tap(members.getWindow().getDecorView(), "搜索课堂成员");
        Activity search = AppDriver.openNext();
        assertEquals(LectureMembersSearchActivity.class, search.getClass());
        // Before any query, the search screen already lists members.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).containsAll(Arrays.asList("芳芳", "华华")), 10000));

        EditText term = search.findViewById(R.id.searchTxt);
        term.setText("华");
        // After setting the text, an Enter key-up submits the query.
        term.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // One character matches one member and excludes another; both parts are checked in the
        // same poll, so the unfiltered list cannot satisfy it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("华华")
                && !AppDriver.visibleTexts(search).contains("芳芳"), 10000));

        term.setText("不存在的人");
        term.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A name that matches nobody gives the empty-result message.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("未搜索到相关数据"), 10000));
    }
    /**
     * Same intent as in the tests above, for any lecture id.
     */
    private static Activity openMembers(String lectureId) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bookr://club.bookr/lectureMembers?lectureId=" + lectureId))
                .setClass(RuntimeEnvironment.getApplication(), LectureMembersActivity.class);
        return AppDriver.start(intent);
    }

    @Test
    public void aLectureListsItsOwnMembersAndWhoJoinsIt() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Activity members = openMembers("lecture4");
        // lecture4 has two members, and lecture1's other members are absent from it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(members).contains("课堂成员(2)"), 10000));
        assertTrue(AppDriver.visibleTexts(members).containsAll(Arrays.asList("小明", "华华")));
        assertFalse(AppDriver.visibleTexts(members).contains("芳芳"));
        assertFalse(AppDriver.visibleTexts(members).contains("敏敏"));
        members.finish();

        // 赵敏进了这个课堂：再打开成员列表有她
        com.avoscloud.leanchatlib.utils.SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        // The live room is opened and left open; only its join request matters here.
        AppDriver.openNext();
        // The join must reach the server before the members are fetched again, so that the count
        // moves from 2 to 3.
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/join"), 10000));
        Activity again = openMembers("lecture4");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("课堂成员(3)"), 10000));
        // The user who joined is now listed beside the two existing members.
        assertTrue(AppDriver.visibleTexts(again).containsAll(Arrays.asList("小明", "华华", "敏敏")));
        assertFalse(AppDriver.visibleTexts(again).contains("芳芳"));
    }
}
