package la.xinghui.hailuo.ui.circle.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.circle.CircleAddQuestionActivity;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;
import la.xinghui.hailuo.ui.circle.main.CircleDetailActivityTest;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A circle's questions: unreplied and replied lists, asking, answering, the full list. */
@RunWith(RobolectricTestRunner.class)
public class CircleQuestionMgrActivityTest {

    /**
     * Started anew for each test, so requests and state recorded by one test never reach the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Signs in the default user, whom the tests open as the circle's principal;
        // memberAsksAFreeQuestion switches to another account and back.
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the manager from a circle page opened on "circle1", so every caller needs that circle
     * in the server's data; tab 0 is the unreplied list and tab 1 the replied one.
     */
    private Activity open(int tab, CircleEnums.Role role) throws Exception {
        // as the circle's page opens it for the user's role
        Activity circle = CircleDetailActivityTest.open("circle1");
        CircleQuestionMgrActivity.startWithTab(circle, "circle1", tab, role);
        // Returns the next activity started from the circle page, which the callers treat as the
        // question manager.
        return AppDriver.follow(circle, 1);
    }

    /**
     * Each tab lives in its own fragment; this picks, among the fragments that have a view, the
     * first whose class name starts with "UnReply" on page 0 or with "Replied" on any other page.
     */
    private static RecyclerView shownList(Activity page) {
        ViewPager pager = page.findViewById(R.id.qustion_mgr_view_pager);
        int current = pager.getCurrentItem();
        androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f.getView() != null
                        && (current == 0 ? f.getClass().getSimpleName().startsWith("UnReply") : f.getClass().getSimpleName().startsWith("Replied")))
                .findFirst().get();
        return findList(fragment.getView());
    }

    /**
     * Depth-first: a view's own text comes before its children's, and EditText counts too because
     * it is a TextView; views that are neither a TextView nor a group add nothing.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first RecyclerView found depth-first, the view itself included, or null when the
     * subtree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void unrepliedAndRepliedTabsListTheirQuestions() throws Exception {
        Activity page = open(0, CircleEnums.Role.Principal);
        // The first load is asynchronous, so the test polls until a known unreplied question
        // appears before checking the rest of the list.
        assertTrue(AppDriver.waitFor(() -> texts(shownList(page)).contains("怎样开始第一次分享？"), 10000));
        assertTrue(texts(shownList(page)).contains("圈子里的资料在哪里下载？"));
        // A replied question must stay off the unreplied tab; the same pair of checks runs in
        // reverse after the switch to tab 1.
        assertFalse(texts(shownList(page)).contains("上周的直播有回放吗？"));
        ((ViewPager) page.findViewById(R.id.qustion_mgr_view_pager)).setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> texts(shownList(page)).contains("上周的直播有回放吗？"), 10000));
        assertTrue(texts(shownList(page)).contains("如何邀请同事加入？"));
        assertFalse(texts(shownList(page)).contains("怎样开始第一次分享？"));
    }

    @Test
    public void principalAnswersAnUnrepliedQuestion() throws Exception {
        Activity page = open(0, CircleEnums.Role.Principal);
        assertTrue(AppDriver.waitFor(() -> texts(shownList(page)).contains("怎样开始第一次分享？"), 10000));
        RecyclerView list = shownList(page);
        // Position 0 is the top row of the unreplied list, which the answer page below shows as
        // "圈子里的资料在哪里下载？".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity answer = AppDriver.follow(page, 1);
        assertEquals(CircleAnswerQuestionActivity.class, answer.getClass());
        // the newest waiting question
        assertTrue(((TextView) answer.findViewById(R.id.question_content_tv)).getText().toString().contains("圈子里的资料在哪里下载？"));
        HeaderLayout header = answer.findViewById(R.id.headerLayout);
        // an empty answer is refused
        header.getRightTextView().performClick();
        // The empty answer is refused on the page itself, before any request is sent; only the
        // second tap posts.
        assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.edit_content)).setText("资料在圈子设置的资料库里。");
        header.getRightTextView().performClick();
        assertTrue(AppDriver.waitFor(answer::isFinishing, 10000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // the server now lists it among the replied questions
        assertTrue(server.requests().contains("POST /api/app/4.0/circle/answer/add"));
        // Both tabs are opened as fresh pages, so what they show comes from the server's updated
        // state and not from the answer page's memory.
        Activity again = open(1, CircleEnums.Role.Principal);
        assertTrue(AppDriver.waitFor(() -> texts(shownList(again)).contains("圈子里的资料在哪里下载？"), 10000));
        // and no more among the unreplied ones
        Activity waiting = open(0, CircleEnums.Role.Principal);
        assertTrue(AppDriver.waitFor(() -> texts(shownList(waiting)).contains("怎样开始第一次分享？"), 10000));
        assertFalse(texts(shownList(waiting)).contains("圈子里的资料在哪里下载？"));
    }

    @Test
    public void memberAsksAFreeQuestion() throws Exception {
        // a member (not the owner nor a guest) finds the questions on the circle's page
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity circle = CircleDetailActivityTest.open("circle1");
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(circle).contains("问题管理"), 10000));
        // the header's strip, which opens the replied questions, tells a member of them
        assertTrue(AppDriver.visibleTexts(circle).stream().anyMatch(t -> t.contains("回答")));
        AppDriver.tap(circle, "问题管理");
        Activity page = AppDriver.follow(circle, 1);
        assertEquals(CircleQuestionMgrActivity.class, page.getClass());
        View add = page.findViewById(R.id.add_new_question_btn);
        // the button shows once the list tells how many free questions are left
        assertTrue(AppDriver.waitFor(() -> add.getVisibility() == View.VISIBLE, 10000));
        AppDriver.tap(page, "我要提问");
        Activity ask = AppDriver.follow(page, 1);
        assertEquals(CircleAddQuestionActivity.class, ask.getClass());
        HeaderLayout header = ask.findViewById(R.id.headerLayout);
        assertEquals("发布", header.getRightTextView().getText().toString());
        header.getRightTextView().performClick();
        // As with answers, an empty question only brings up a toast; the request is counted after
        // the second tap.
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edit_content)).setText("圈子多久更新一次？");
        header.getRightTextView().performClick();
        assertTrue(AppDriver.waitFor(ask::isFinishing, 10000));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("POST /api/app/4.0/circle/question/add"));
        // opened again by the owner, the question waits among the unreplied ones, as asked
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        Activity again = open(0, CircleEnums.Role.Principal);
        assertTrue(AppDriver.waitFor(() -> texts(shownList(again)).contains("圈子多久更新一次？"), 10000));
        // The new question shows next to the older waiting one and does not replace it.
        assertTrue(texts(shownList(again)).contains("圈子里的资料在哪里下载？"));
    }

    @Test
    public void allQuestionsListsTheCircleQuestions() throws Exception {
        Activity circle = CircleDetailActivityTest.open("circle1");
        AllQuestionsActivity.start(circle, "circle1");
        Activity page = AppDriver.follow(circle, 1);
        // the answered ones
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("上周的直播有回放吗？")), 10000));
        // An unanswered question stays off this list until the server holds an answer for it.
        assertTrue(AppDriver.visibleTexts(page).stream().noneMatch(t -> t.contains("怎样开始第一次分享？")));
        assertTrue(server.requests().contains("GET /api/app/4.0/circle/answer/list"));

        // the owner answers another question meanwhile; a pull down on the one-page list shows it
        JsonObject answer = new JsonObject();
        answer.addProperty("contentId", "answer9");
        answer.addProperty("author", "u1");
        answer.addProperty("content", "先从一个小话题开始。");
        answer.add("images", new JsonArray());
        answer.addProperty("date", 1797300000000L);
        // Adds the answer straight into the server's state, with no request from the app, so only
        // a reload can bring the question onto the list.
        server.state().find("circlePosts", "question", "怎样开始第一次分享？").getAsJsonArray("answers").add(answer);
        View list = page.findViewById(R.id.recycler_view);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Eleven touch events 20 ms apart: DOWN at i = 0, MOVE for i = 1 to 9, UP at i = 10, all
        // at x = left + 100 while y runs from top + 50 to top + 650, a 600 px downward drag that
        // starts inside the list.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, at[0] + 100, at[1] + 50 + 60 * i, 0);
            // Dispatched from the root view so that parents of the list see the gesture as they
            // would a real finger.
            list.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).stream().anyMatch(t -> t.contains("怎样开始第一次分享？")), 10000));
    }
}
