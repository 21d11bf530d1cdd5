/*
 * Drives the contact detail screen through Robolectric against a local server that is started
 * before each test and stopped after it. Each test reaches the detail the way a user would: sign
 * in, open the messages screen, tap through to the contact list, then pick a user from the
 * recommendation strip or the friends list. It then acts on the detail (card exchange, the friends
 * menu, common friends, likes, influence) and checks the visible texts and the server's request
 * log. Several tests switch the signed-in user partway through to check what the other side sees,
 * so the order of sign-ins matters.
 */
package la.xinghui.hailuo.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/**
 * A user's detail, opened from the contact list's recommendations: exchanging cards (the other
 * user sees the request in new friends), common friends; the users who liked, opened from the
 * detail's like row; the influence, opened from the detail's influence.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    /**
     * A new server is started for each test. Its requests() log is what the assertions read to
     * tell whether a call reached the backend.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as u1 and opens the contact list from the messages screen. */
    private Activity openContacts() throws Exception {
        return openContacts(SignedInUser.MOBILE);
    }

    private Activity openContacts(String mobile) throws Exception {
        // Signing in comes before the activity starts, so the messages and contact screens load as
        // this mobile's user.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), mobile);
        Activity messages = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ConversationRecentActivity.class));
        // The contact list is reached by tapping the tab text on the messages screen, and openNext
        // returns the activity that tap started.
        AppDriver.tap(messages, "联系人");
        return AppDriver.openNext();
    }

    /** Opens 赵敏 (u4) from the contact list's recommendation strip. */
    private Activity openRecommendedDetail() throws Exception {
        return openRecommendedDetail(SignedInUser.MOBILE, "敏敏", "赵敏");
    }

    /** Signs in with the mobile and opens the recommended user from the strip. */
    private Activity openRecommendedDetail(String mobile, String nickname, String name) throws Exception {
        Activity contacts = openContacts(mobile);
        // The strip fills in asynchronously, so the nickname's view is looked up only after
        // waiting up to 10 s for it to exist.
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(contacts.findViewById(R.id.recommend_rv), nickname) != null, 10000));
        RecyclerView strip = contacts.findViewById(R.id.recommend_rv);
        // findContainingItemView climbs from the nickname text to its row, so the click is
        // performed on the whole item.
        strip.findContainingItemView(AppDriver.textView(strip, nickname)).performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(ContactDetailActivity.class, detail.getClass());
        // The header joins nickname and name as nickname(name), built from the two arguments.
        // Waiting for that exact text confirms the profile has loaded before the caller acts on
        // it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains(nickname + "(" + name + ")"), 10000));
        return detail;
    }

    @Test
    public void exchangingCardsSendsARequestTheOtherUserSees() throws Exception {
        Activity detail = openRecommendedDetail();
        assertTrue(AppDriver.visibleTexts(detail).contains("交换名片"));
        // rgb_view_card is the button whose label was just checked. For a user outside finance it
        // opens a different dialog, as the next test shows.
        detail.findViewById(R.id.rgb_view_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFriendDialog);
        // prefilled with the org, the department and the position on 张明's card
        EditText content = dialog.findViewById(R.id.add_friend_content);
        // The message is filled in after the dialog opens, from the organisation, department and
        // position on the signed-in user's card. The test therefore waits for the exact text
        // instead of reading it at once.
        assertTrue(AppDriver.waitFor(() -> "我是云帆科技产品部的产品经理,想和你交换一下名片.".equals(content.getText().toString()), 10000));
        dialog.findViewById(R.id.add_friend_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("已发送"), 10000));
        // The logged POST shows that the request went out, not only that the button label changed
        // to the sent text.
        assertTrue(server.requests().contains("POST /api/app/4.0/friends/request"));

        // 赵敏 signs in and finds the request among her new friends.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Activity newFriends = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ContactNewFriendActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(newFriends).contains("我是云帆科技产品部的产品经理,想和你交换一下名片."), 10000));
    }

    @Test
    public void aUserOutsideFinanceGetsTheTipsInsteadOfTheRequest() throws Exception {
        // 吴越 is a verified student; 张明 is first among the people she may know.
        Activity detail = openRecommendedDetail("13800000006", "小明", "张明");
        detail.findViewById(R.id.rgb_view_card).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NonFinancialTipsDialog);
        // No request is logged, so the tips dialog replaces the request and does not come before
        // it.
        assertFalse(server.requests().contains("POST /api/app/4.0/friends/request"));
    }

    @Test
    public void aFriendsDetailOpensFromTheCardAndShowsTheCard() throws Exception {
        Activity contacts = openContacts();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(contacts).contains("李华"), 10000));
        RecyclerView list = contacts.findViewById(R.id.friends_listview);
        // Tapping a friend opens a card screen first; the detail is one step further, through
        // view_detail_btn.
        list.findContainingItemView(AppDriver.textView(list, "李华")).performClick();
        Activity card = AppDriver.openNext();
        // The button only gets its listener once the card has loaded, so the test waits for
        // hasOnClickListeners before clicking.
        assertTrue(AppDriver.waitFor(() -> card.findViewById(R.id.view_detail_btn).hasOnClickListeners(), 10000));
        card.findViewById(R.id.view_detail_btn).performClick();
        Activity detail = AppDriver.openNext();
        assertEquals(ContactDetailActivity.class, detail.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("查看名片"), 10000));
        assertTrue(AppDriver.visibleTexts(detail).contains("发消息"));
        View userCard = detail.findViewById(R.id.user_card_view);
        // For a friend the card view starts shifted right (positive translationX). Tapping
        // rgb_view_card slides it back to 0, and the card then shows the friend's mobile.
        assertTrue(userCard.getTranslationX() > 0);
        detail.findViewById(R.id.rgb_view_card).performClick();
        assertTrue(AppDriver.waitFor(() -> userCard.getTranslationX() == 0, 5000));
        assertTrue(AppDriver.visibleTexts(userCard).contains("13800000002"));
    }

    @Test
    public void herFriendsAreThoseSheMadeAndGrowWithANewOne() throws Exception {
        Activity detail = openRecommendedDetail();
        // 赵敏's friends: 李华 alone
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail.findViewById(R.id.id_menulayout)).contains("李华"), 10000));
        // id_menulayout lists the viewed user's friends. Before the new friendship, 13800000003's
        // user must not be among them.
        assertFalse(AppDriver.visibleTexts(detail.findViewById(R.id.id_menulayout)).contains("王芳"));
        // 王芳 asks her and she accepts: opened again, her friends show 王芳 too
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000003");
        // The friendship is made directly through the REST contact service, acting as each party
        // in turn. blockingFirst waits for the request to finish before the approval is made.
        RestClient.getInstance().getContactService().addFriend("u4", "你好").blockingFirst();
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        RestClient.getInstance().getContactService().approveFriend("u3").blockingFirst();
        // Back as the default user, the detail is started by the USER_ID extra instead of through
        // the contact list, and it must now list both friends.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity again = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("USER_ID", "u4"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(again.findViewById(R.id.id_menulayout)).containsAll(List.of("李华", "王芳")), 10000));
    }

    @Test
    public void commonFriendsOpenFromTheDetail() throws Exception {
        Activity detail = openRecommendedDetail();
        // The common friends row is tapped by its string resource label.
        AppDriver.tap(detail, detail.getString(R.string.common_friend_txt));
        Activity common = AppDriver.openNext();
        assertEquals(ListCommonFriendsListActivity.class, common.getClass());
        // 赵敏's friends: 李华, a friend of u1 too.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(common).contains("华华"), 10000));
        assertTrue(AppDriver.visibleTexts(common).contains(common.getString(R.string.common_friend_txt)));
    }

    @Test
    public void likingShowsTheLikerAmongTheUsersWhoLiked() throws Exception {
        Activity detail = openRecommendedDetail();
        detail.findViewById(R.id.like_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The liked-me count reads 2 right after the success toast. This is one earlier like plus
        // this one, which the likers list below confirms with two nicknames.
        assertEquals("2", ((TextView) detail.findViewById(R.id.all_like_me)).getText().toString());
        // A second like only says it is liked already.
        detail.findViewById(R.id.like_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains(detail.getString(R.string.has_already_liked)));
        // Two taps log exactly one like POST, because the second tap only shows the already-liked
        // dialog.
        assertEquals(1, server.requests().stream().filter("POST /api/app/4.0/user/like"::equals).count());
        dialog.dismiss();

        AppDriver.tap(detail, detail.getString(R.string.like_label_ta));
        Activity likers = AppDriver.openNext();
        assertEquals(LikeUserListActivity.class, likers.getClass());
        // The likers list must hold the earlier liker and the signed-in user's own nickname, just
        // added.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(likers).containsAll(List.of("华华", "小明")), 10000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCardTheLikesAndTheCommonFriendsAreInReachOnAPhone() throws Exception {
        Activity detail = openRecommendedDetail();
        ScrollView scroll = detail.findViewById(R.id.scroll_view);
        for (String word : List.of("交换名片", detail.getString(R.string.user_influence_title),
                detail.getString(R.string.like_label_ta), detail.getString(R.string.common_friend_txt))) {
            View view = AppDriver.textView(scroll, word);
            assertNotNull(word, view);
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // This turns the view's own rect into the scroll view's content coordinates, so
            // rect.top is the offset that brings the view to the top.
            scroll.offsetDescendantRectToMyCoords(view, rect);
            // Scrolls to 100 px above the view to leave a margin, and the max with 0 keeps the
            // offset from going negative. For example, top 40 gives 0 and top 900 gives 800.
            scroll.scrollTo(0, Math.max(0, rect.top - 100));
            // Lets the scroll and layout settle before visibility is measured.
            AppDriver.idle();
            Rect shown = new Rect();
            // A label only counts as in reach if its whole height is visible, not just part of it.
            assertTrue(word, view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
            if (word.equals(detail.getString(R.string.like_label_ta))) {
                // the like button sits at the end of the same row
                View like = detail.findViewById(R.id.like_btn);
                // The like button must be fully visible across its width and must have a
                // background.
                assertTrue(like.getGlobalVisibleRect(shown) && shown.width() == like.getWidth() && like.getBackground() != null);
            }
        }
    }

    @Test
    public void influenceOpensWithTheUsersScoreAndRate() throws Exception {
        Activity detail = openRecommendedDetail();
        AppDriver.tap(detail, detail.getString(R.string.user_influence_title));
        Activity influence = AppDriver.openNext();
        assertEquals(InfluenceDisplayActivity.class, influence.getClass());
        // The score and rate are the values the server holds for the viewed user.
        assertTrue(AppDriver.visibleTexts(influence).contains("86"));
        assertTrue(AppDriver.visibleTexts(influence).contains("影响力超过 92% 的用户"));
    }

    @Test
    public void influenceWithoutAScoreShowsZero() throws Exception {
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Started with no extras for the signed-in user, who has no score, so a 0 must be shown.
        Activity influence = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), InfluenceDisplayActivity.class));
        assertNotNull(AppDriver.textView(influence.getWindow().getDecorView(), "0"));
    }
}
