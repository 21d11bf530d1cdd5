/*
 * Checks the room's votes from both sides. The host starts a prepared vote from the vote chooser.
 * Member u2's IM client, registered as a message handler before the room opens, records each vote
 * message it receives. Later a member signs in, votes in the room, and reopens the room to find
 * the vote still counted. The handler is registered inside the test and removed in tearDown. The
 * screen size is fixed so that the vote panel's button can be tapped above the room's bar.
 */
package la.xinghui.hailuo.ui.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The room's votes: the host starts a prepared vote in the room; members get it and vote, and their vote stays. */
// a phone's screen: the open vote panel's 投票 button is in reach above the room's bar
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class LectureChooseVoteActivityTest {

    /**
     * Started in setUp and stopped in tearDown, after the message handler has been removed.
     */
    private StandInServer server;
    /** Votes that reached member u2, who is in the room. */
    private final List<String> votesOfMember = new ArrayList<>();
    /**
     * Registered for AVIMLectureInstantMessage only. It counts a message when the receiving client
     * is u2 and the message's category is the vote category, and ignores the host's own copies and
     * any other category.
     */
    private final AVIMMessageHandler member = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            if ("u2".equals(client.getClientId()) && ((AVIMLectureInstantMessage) message).getCategory() == AVIMLectureInstantMessage.CATEGORY_VOTE) {
                votesOfMember.add(((AVIMLectureInstantMessage) message).getVoteId());
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The handler is registered globally for the message class. If it were not removed, the
        // next test would keep adding to a list from a finished test instance.
        AVIMMessageManager.unregisterMessageHandler(AVIMLectureInstantMessage.class, member);
        server.stop();
    }

    private static Activity openRoom() throws Exception {
        SysUtils.sendUrlIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/liveRoom?lectureId=lecture4&conversationId=conv-lecture4");
        return AppDriver.openNext();
    }

    /** 第一次进课堂盖着问答引导图，点一下关掉。 */
    private static void closeGuide(Activity room) {
        View guide = room.findViewById(R.id.view_qa_guide_img);
        if (guide.isShown()) {
            guide.performClick();
        }
    }

    private static Activity openVotes(Activity room) throws Exception {
        // Waiting for the input bar makes sure the room has finished loading before the + panel is
        // opened.
        assertTrue(AppDriver.waitFor(() -> room.findViewById(R.id.live_message_input_bar).getVisibility() == View.VISIBLE, 10000));
        closeGuide(room);
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "+");
        AppDriver.tap(room.findViewById(R.id.live_message_input_bar), "投票");
        Activity votes = AppDriver.follow(room, 1);
        assertEquals(LectureChooseVoteActivity.class, votes.getClass());
        // The wait ends only when the prepared vote's title is listed, so any caller can read the
        // chooser's texts at once.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(votes).contains("投票：追问时最难的是什么？"), 10000));
        return votes;
    }

    @Test
    public void hostStartsAVoteThatMembersVoteOn() throws Exception {
        // u2 opens its client and joins the conversation before the handler is registered and
        // before the host sends. Otherwise the vote broadcast would have no member to reach.
        AVIMClient u2 = AVIMClient.getInstance("u2");
        u2.open(null);
        u2.getConversation("conv-lecture4").join(null);
        AVIMMessageManager.registerMessageHandler(AVIMLectureInstantMessage.class, member);

        Activity room = openRoom();
        Activity votes = openVotes(room);
        // 只列出投票，第一条未发起的已选中
        assertTrue(!AppDriver.visibleTexts(votes).contains("第一页讲稿：什么是好问题"));
        AppDriver.tap(votes.getWindow().getDecorView(), "发送");
        assertTrue(votes.isFinishing());
        assertTrue(AppDriver.waitFor(() -> votesOfMember.contains("vote41"), 10000));
        // The toast is read after the vote message has arrived, so it reflects the send that was
        // just made.
        assertEquals("发起投票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/lecture/material/mark"), 10000));

        // 再打开投票素材：发起过的标“已发送”
        Activity again = openVotes(room);
        // No waitFor is needed here, because openVotes has already waited until the list was
        // shown.
        assertTrue(AppDriver.visibleTexts(again).contains("已发送"));
        // Both screens are closed before the user is switched, so the member's room opens from
        // scratch rather than on top of the host's.
        again.finish();
        room.finish();

        // 成员李华进课堂：看到的是发起的这个投票，投一票
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity memberRoom = openRoom();
        View window = memberRoom.getWindow().getDecorView();
        // The member's room has to show both options and the 投票 button. That proves the vote
        // started by the host reached the screen.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(window).containsAll(List.of("开放式提问", "封闭式提问", "追问", "投票")), 10000));
        closeGuide(memberRoom);
        AppDriver.tap(window, "开放式提问");
        AppDriver.tap(window, "投票");
        // With one voter, the chosen option reads 100% and carries the tick.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(window).contains("✓ 开放式提问  100%"), 10000));
        memberRoom.finish();

        // 再进课堂：投过的票还在
        Activity reopened = openRoom();
        View shown = reopened.getWindow().getDecorView();
        // The collapsible vote view must exist and be shown before its state can be judged.
        assertTrue(AppDriver.waitFor(() -> reopened.findViewById(R.id.l_exp_view) != null && reopened.findViewById(R.id.l_exp_view).isShown(), 10000));
        // The condition is never true, so this is a fixed 1.5-second pause that lets the restored
        // vote finish loading. Its result is ignored on purpose.
        AppDriver.waitFor(() -> false, 1500);
        // The vote view may open collapsed. It is expanded only if the result line is not already
        // visible, because a click would collapse an expanded view.
        if (!AppDriver.visibleTexts(shown).contains("✓ 开放式提问  100%")) {
            reopened.findViewById(R.id.l_exp_view).performClick();
        }
        // Both percentages are checked, 100% for the voted option and 0% for the other, so a view
        // that only kept the tick would fail.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(shown).containsAll(List.of("✓ 开放式提问  100%", "封闭式提问  0%")), 10000));
    }
}
