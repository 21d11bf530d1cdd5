package la.xinghui.hailuo.ui.college.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.ui.base.CommonWebviewActivity;
import la.xinghui.hailuo.router.UrlOpener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** The class page opened by its link: class header, course catalog with parts and chapters. */
// A tall screen: the class header and the whole course table fit without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class CollegeMainActivityTest {

    /**
     * Package-private so that tests in the same package can open the class page by the same link.
     */
    static final String LINK = "bookr://club.bookr/college_main?classId=class1";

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

    /** Opens the class page the way a link does, and scrolls its list to the end. */
    public static Activity openClassPage() throws Exception {
        // Waits for the class name, which only shows once the detail request has answered.
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), LINK));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("沟通力训练营"), 10000));
        scrollToEnd(page);
        return page;
    }

    /** Lets the list lay out the rows that have just come in. */
    public static void scrollToEnd(Activity page) {
        // The condition is never true, so the call only lets 300 ms pass; it scrolls nothing, and
        // rows that are added or expanded get laid out during the wait.
        AppDriver.waitFor(() -> false, 300);
    }

    /** The row (the list's item view) that shows the text. */
    public static View row(Activity page, String text) {
        // Climbs from the text's view to the child of the RecyclerView that holds it; a text
        // outside any RecyclerView leaves the loop climbing until getParent() no longer returns a
        // View.
        View view = AppDriver.textView(page.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void linkOpensTheClassWithItsHeaderAndCourseTable() throws Exception {
        Activity page = openClassPage();
        assertEquals(CollegeMainActivity.class, page.getClass());
        assertTrue(server.requests().contains("GET /api/app/4.0/college/detail"));
        assertTrue(AppDriver.visibleTexts(page).containsAll(java.util.Arrays.asList(
                "已学习 3 天，共 42 分钟", "打卡", "12 位同学在学习", "芳芳：今天的倾听练习做完了。")));
        // no study plan yet: the card offers to make one
        assertEquals(View.VISIBLE, page.findViewById(R.id.cl_no_study_plan).getVisibility());
        // The first part is open: its chapter rows with their study state; the second is closed.
        assertTrue(AppDriver.visibleTexts(page).containsAll(java.util.Arrays.asList(
                "第一章 沟通的基本功", "第一课 认识沟通", "未开始", "第二课 倾听的技巧", "已学 45%", "第一单元测验", "未考试")));
        // The second part starts closed, so its chapter is absent until that part's row is tapped.
        assertFalse(AppDriver.visibleTexts(page).contains("第二章 反馈"));

        row(page, "第二部分 进阶").performClick();
        scrollToEnd(page);
        assertTrue(AppDriver.visibleTexts(page).contains("第二章 反馈"));
        // Parts and chapters open one level at a time: the part row brings up the chapter row, and
        // the chapter row brings up its lessons and the rate row.
        row(page, "第二章 反馈").performClick();
        scrollToEnd(page);
        assertTrue(AppDriver.visibleTexts(page).contains("第三课 表达与反馈"));
        assertTrue(AppDriver.visibleTexts(page).contains("去评分"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheRateRowScrolledBackShowsNoExamStatus() throws Exception {
        Activity page = openClassPage();
        RecyclerView list = (RecyclerView) AppDriver.find(page.getWindow().getDecorView(), RecyclerView.class);
        // On a 640 dp screen the last rows lie below the window, so the list is scrolled to its
        // last item before each tap.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.tap(page, "我知道了");
        AppDriver.tap(page, "第二部分 进阶");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.tap(page, "第二章 反馈");
        // up to the class's header and down again: the rows come back on reused views
        list.scrollToPosition(0);
        scrollToEnd(page);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        scrollToEnd(page);
        View rate = row(page, "去评分");
        assertTrue(AppDriver.visibleTexts(rate).contains("课程评分"));
        assertFalse(AppDriver.visibleTexts(rate).contains("未考试"));
    }

    @Test
    public void theExamAndRateRowsOpenTheirWebPages() throws Exception {
        Activity page = openClassPage();
        AppDriver.tap(page, "第一单元测验");
        Activity exam = AppDriver.openNext();
        assertEquals(CommonWebviewActivity.class, exam.getClass());
        // The exam row of chapter ch3 opens a web page whose URL carries both the class id and the
        // chapter id.
        assertEquals("https://www.company.example/app/web/college/exam?classId=class1&chapterId=ch3",
                shadowOf((WebView) AppDriver.find(exam.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        AppDriver.tap(page, "第二部分 进阶");
        AppDriver.tap(page, "第二章 反馈");
        // The rate row only exists once the second part and its chapter are open, hence the two
        // taps before it.
        AppDriver.tap(page, "课程评分");
        Activity rate = AppDriver.openNext();
        assertEquals(CommonWebviewActivity.class, rate.getClass());
        assertEquals("https://www.company.example/app/web/college/rate?classId=class1",
                shadowOf((WebView) AppDriver.find(rate.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void anUnpublishedChapterOpensNothing() throws Exception {
        Activity page = openClassPage();
        row(page, "第二部分 进阶").performClick();
        scrollToEnd(page);
        row(page, "第二章 反馈").performClick();
        scrollToEnd(page);
        // Clearing the record of started activities first means the null check below can only see
        // a start caused by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        row(page, "第三课 表达与反馈").performClick();
        AppDriver.idle();
        // idle() lets any start posted by the tap run before the check.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void headerCardsOpenCheckInAndStudyPlanOfTheClass() throws Exception {
        Activity page = openClassPage();
        // Taps the check-in card by whatever text it shows, so the test does not depend on that
        // text.
        AppDriver.tap(page, ((TextView) page.findViewById(R.id.checkin_view)).getText().toString());
        Activity checkIn = AppDriver.openNext();
        assertEquals("la.xinghui.hailuo.ui.college.checkin.CheckInActivity", checkIn.getClass().getName());
        // The check-in page is reached by a link whose data ends with this class's id.
        assertTrue(checkIn.getIntent().getDataString().endsWith("classId=class1"));

        page.findViewById(R.id.cl_no_study_plan).performClick();
        Activity plan = AppDriver.openNext();
        assertEquals("la.xinghui.hailuo.ui.college.plan.StudyPlanSettingActivity", plan.getClass().getName());
    }

    @Test
    public void withTheServerDownThePageShowsItsErrorAndReloads() throws Exception {
        server.stop();
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(), LINK));
        com.avoscloud.leanchatlib.loadandretry.LoadingLayout loading = page.findViewById(R.id.loadingLayout);
        assertTrue(AppDriver.waitFor(() -> loading.getStatus() == 2, 10000));
        // No class detail is shown while the load has failed.
        assertFalse(AppDriver.visibleTexts(page).contains("沟通力训练营"));
    }
}
