package la.xinghui.hailuo.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivityTest;
import la.xinghui.hailuo.ui.conversation.ConversationRecentActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.ptr_lib.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/**
 * The contact list (opened from the messages screen; only the signed-in user's friends, each
 * under its letter, whatever detail pages were opened; a removal by the other side synced, also
 * by a pull), new friends (accept, exchange cards, a withdrawn request),
 * the people you may know (opened from the list's header), and the friend rules the server
 * keeps: a request sent by one user is a new friend for the other.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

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

    private Activity openContacts() throws Exception {
        Activity messages = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), ConversationRecentActivity.class));
        AppDriver.tap(messages, "联系人");
        Activity contacts = AppDriver.openNext();
        assertEquals(ContactActivity.class, contacts.getClass());
        return contacts;
    }

    @Test
    public void contactListShowsFriendsByLetterAndRecommendations() throws Exception {
        Activity contacts = openContacts();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(contacts).contains("李华"), 10000));
        List<String> texts = AppDriver.visibleTexts(contacts);
        // 李华 (lihua) sits under its letter; the pending requester is not a recommendation.
        assertEquals("李华", texts.get(texts.indexOf("L") + 1));
        assertFalse(texts.contains("王芳"));
        assertTrue(server.requests().contains("GET /api/app/4.0/recommendation/summary"));
    }

    @Test
    public void afterSigningOutTheNextUserSeesOnlyHerOwnFriends() throws Exception {
        // 李华 (friends with 张明 and 赵敏) opens his contacts on this phone, then signs out.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity his = openContacts();
        assertTrue(AppDriver.waitFor(() -> rowsSeen(his).containsAll(List.of("张明", "赵敏")), 10000));
        SignedInUser.signOut(RuntimeEnvironment.getApplication());
        // 张明 signs in on the same phone: his one friend, none of 李华's.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity mine = openContacts();
        assertTrue(AppDriver.waitFor(() -> rowsSeen(mine).contains("李华"), 10000));
        assertFalse(rowsSeen(mine).contains("赵敏"));
        // 李华 back after 张明 signs out: his whole list again.
        SignedInUser.signOut(RuntimeEnvironment.getApplication());
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity again = openContacts();
        assertTrue(AppDriver.waitFor(() -> rowsSeen(again).containsAll(List.of("张明", "赵敏")), 10000));
    }

    @Test
    public void aFriendWhoRemovedMeLeavesMyListOnTheNextSync() throws Exception {
        openTwoFriendsThenLihuaRemovesMe();
        Activity next = openContacts();
        assertTrue(AppDriver.waitFor(() -> !rowsSeen(next).contains("李华"), 10000));
        assertTrue(rowsSeen(next).contains("王芳"));
        // Opened once more: the list kept on the phone no longer holds him either.
        assertLihuaGoneWangfangKept(reopenSynced());
    }

    @Test
    public void aFriendWhoRemovesMeWhileMyListIsOpenStaysGoneAfterThePull() throws Exception {
        Activity contacts = openTwoFriendsThenLihuaRemovesMe();
        ((PtrFrameLayout) contacts.findViewById(R.id.ptr_frame)).autoRefresh();
        assertTrue(AppDriver.waitFor(() -> !rowsSeen(contacts).contains("李华"), 10000));
        assertLihuaGoneWangfangKept(reopenSynced());
    }

    /**
     * 王芳's request accepted: two friends, both kept on the phone by the first open of the list;
     * then 李华, on his phone, removes 张明. The list opened first is returned.
     */
    private Activity openTwoFriendsThenLihuaRemovesMe() throws Exception {
        RestClient.getInstance().getContactService().approveFriend("u3").blockingFirst();
        Activity first = openContacts();
        assertTrue(AppDriver.waitFor(() -> rowsSeen(first).containsAll(List.of("李华", "王芳")), 10000));
        RtcLectureEntryActivityTest.postAs(server, "13800000002", "friends/breakOff", "userId", "u1");
        return first;
    }

    private static void assertLihuaGoneWangfangKept(Activity contacts) {
        assertTrue(rowsSeen(contacts).contains("王芳"));
        assertFalse(rowsSeen(contacts).contains("李华"));
    }

    @Test
    public void openingDetailPagesLeavesTheListToMyFriendsEachUnderItsLetter() throws Exception {
        Activity contacts = openContacts();
        // 赵敏 (no friend) from the strip of people I may know, then 李华's card and her 查看主页.
        RecyclerView strip = contacts.findViewById(R.id.recommend_rv);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(strip, "敏敏") != null, 10000));
        strip.findContainingItemView(AppDriver.textView(strip, "敏敏")).performClick();
        Activity hers = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(hers).contains("敏敏(赵敏)"), 10000));
        RecyclerView list = contacts.findViewById(R.id.friends_listview);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(list, "李华") != null, 10000));
        list.findContainingItemView(AppDriver.textView(list, "李华")).performClick();
        Activity card = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> card.findViewById(R.id.view_detail_btn).hasOnClickListeners(), 10000));
        assertOnlyLihuaUnderL(reopenSynced());
        card.findViewById(R.id.view_detail_btn).performClick();
        Activity detail = AppDriver.openNext();
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("发消息"), 10000));
        assertOnlyLihuaUnderL(reopenSynced());
    }

    private static void assertOnlyLihuaUnderL(Activity contacts) {
        List<String> texts = AppDriver.visibleTexts(contacts);
        assertEquals("李华", texts.get(texts.indexOf("L") + 1));
        assertFalse(rowsSeen(contacts).contains("赵敏"));
    }

    /** The contact list opened again, once the answer of its sync has reached it. */
    private Activity reopenSynced() throws Exception {
        long syncs = friendSyncs();
        Activity reopened = openContacts();
        assertTrue(AppDriver.waitFor(() -> friendSyncs() > syncs, 10000));
        AppDriver.waitFor(() -> false, 500); // the answer reaches the list
        return reopened;
    }

    /** The texts of the list's rows, as a user sees them scrolling it from top to bottom. */
    private static Set<String> rowsSeen(Activity contacts) {
        RecyclerView list = contacts.findViewById(R.id.friends_listview);
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int row = i;
            list.scrollToPosition(row);
            AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null, 1000);
            seen.addAll(AppDriver.visibleTexts(list));
        }
        return seen;
    }

    private long friendSyncs() {
        return server.requests().stream().filter(q -> q.startsWith("GET /api/app/4.0/friends/my")).count();
    }

    @Test
    public void acceptingANewFriendMakesBothFriends() throws Exception {
        Activity contacts = openContacts();
        contacts.findViewById(R.id.layout_new).performClick();
        Activity newFriends = AppDriver.follow(contacts, 1);
        assertEquals(ContactNewFriendActivity.class, newFriends.getClass());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(newFriends).contains("我是星河咨询的王芳，想和你交换名片"), 10000));
        Button accept = newFriends.findViewById(R.id.addFriendBtn);
        assertEquals(newFriends.getString(R.string.accept_txt), accept.getText().toString());
        accept.performClick();
        assertTrue(AppDriver.waitFor(() -> server.requests().contains("POST /api/app/4.0/friends/approve"), 10000));
        assertEquals(List.of("u2", "u3"), friendIds());
        // The accepted user's detail opens once the answer is handled, and the reloaded list no
        // longer holds the request.
        android.content.Intent[] opened = new android.content.Intent[1];
        assertTrue(AppDriver.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        assertEquals(ContactDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("u3", opened[0].getStringExtra("USER_ID"));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(newFriends).contains("我是星河咨询的王芳，想和你交换名片"), 5000));
    }

    @Test
    public void aRequestShowsAsPendingForTheOtherUserOnly() {
        RestClient.getInstance().getContactService().addFriend("u2", "hi").blockingFirst();
        // Already friends: no request is kept. To u3, who asked first, a second pending request is
        // not needed either; a new user gets it.
        ListRecommendationResponse mine = RestClient.getInstance().getContactService().listRequestAndRecommendation(0).blockingFirst();
        Recommendation fromU3 = mine.list.get(0);
        assertEquals("u3", fromU3.userId);
        assertEquals(Recommendation.Status.Pending, fromU3.status);
        assertTrue(mine.list.stream().noneMatch(r -> r.userId.equals("u2")));
    }

    @Test
    public void approvingARequestThatIsGoneIsRefused() {
        try {
            RestClient.getInstance().getContactService().approveFriend("u2").blockingFirst();
            throw new AssertionError("approved a request nobody sent");
        } catch (RuntimeException expected) {
            // 400 好友请求已失效
        }
        assertEquals(List.of("u2"), friendIds());
    }

    /** 张明's request as the exchange dialog fills it in: org, department and the position on his card. */
    private static final String MY_REQUEST = "我是云帆科技产品部的产品经理,想和你交换一下名片.";

    /** The friend button of the row that shows the text, in the list. */
    private static Button buttonOf(RecyclerView list, String text) {
        return list.findContainingItemView(AppDriver.textView(list, text)).findViewById(R.id.addFriendBtn);
    }

    /** Sends the exchange dialog's request as it is prefilled. */
    private static void sendPrefilledRequest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddFriendDialog);
        EditText content = dialog.findViewById(R.id.add_friend_content);
        assertTrue(AppDriver.waitFor(() -> MY_REQUEST.equals(content.getText().toString()), 10000));
        dialog.findViewById(R.id.add_friend_btn).performClick();
    }

    @Test
    public void theHeadersPeopleYouMayKnowExchangeCardsAndTheOtherAccepts() throws Exception {
        Activity contacts = openContacts();
        AppDriver.tap(contacts, contacts.getString(R.string.social_my_recommendation));
        Activity recommendations = AppDriver.openNext();
        assertEquals(ContactRecommendationsActivity.class, recommendations.getClass());
        RecyclerView list = recommendations.findViewById(R.id.common_reclyer_view);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(list, "敏敏") != null, 10000));
        Button exchange = buttonOf(list, "敏敏");
        assertEquals("交换名片", exchange.getText().toString());
        exchange.performClick();
        sendPrefilledRequest();
        assertTrue(AppDriver.waitFor(() -> "已发送".equals(exchange.getText().toString()), 10000));

        // 赵敏 signs in, sees the request with 张明's position in her new friends and accepts it.
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000004");
        Activity newFriends = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), ContactNewFriendActivity.class));
        RecyclerView requests = newFriends.findViewById(R.id.new_friend_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(requests, MY_REQUEST) != null, 10000));
        buttonOf(requests, MY_REQUEST).performClick();
        assertTrue(AppDriver.waitFor(() -> friendIds().contains("u1"), 10000));
    }

    @Test
    public void newFriendsExchangeCardsAndARequestWithdrawnMeanwhileSaysWhy() throws Exception {
        Activity contacts = openContacts();
        contacts.findViewById(R.id.layout_new).performClick();
        Activity newFriends = AppDriver.follow(contacts, 1);
        RecyclerView list = newFriends.findViewById(R.id.new_friend_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(list, "敏敏") != null, 10000));
        buttonOf(list, "敏敏").performClick();
        sendPrefilledRequest();
        assertTrue(AppDriver.waitFor(() -> "已发送".equals(buttonOf(list, "敏敏").getText().toString()), 10000));

        // 王芳 withdraws her request while it is still on the screen: accepting it says why.
        server.state().array("friendRequests").remove(server.state().find("friendRequests", "from", "u3"));
        Button accept = buttonOf(list, "我是星河咨询的王芳，想和你交换名片");
        accept.performClick();
        assertTrue(AppDriver.waitFor(() -> "好友请求已失效".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppDriver.waitFor(accept::isEnabled, 5000));

        // Opened again: her request is gone, the one sent to 赵敏 stays sent, friends are as they were.
        Activity again = AppDriver.start(new android.content.Intent(RuntimeEnvironment.getApplication(), ContactNewFriendActivity.class));
        RecyclerView reloaded = again.findViewById(R.id.new_friend_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.textView(reloaded, "敏敏") != null, 10000));
        assertEquals("已发送", buttonOf(reloaded, "敏敏").getText().toString());
        assertFalse(AppDriver.visibleTexts(again).contains("我是星河咨询的王芳，想和你交换名片"));
        assertEquals(List.of("u2"), friendIds());
    }

    private List<String> friendIds() {
        List<UserFriend> friends = RestClient.getInstance().getContactService().getMyFriends(0).blockingFirst().list;
        return friends.stream().map(f -> f.userId).sorted().collect(Collectors.toList());
    }
}
