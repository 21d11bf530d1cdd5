package la.xinghui.hailuo.ui.college.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.DeviceCalendar;
import la.xinghui.hailuo.SignedInUser;
import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.ui.college.main.CollegeMainActivityTest;
import la.xinghui.hailuo.util.CalendarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The study plan, its two steps, and the daily reminder put in the device's calendar. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanSettingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        SignedInUser.signIn(RuntimeEnvironment.getApplication());
        // Installs the device calendar that eventsTitled() and CalendarUtil query, before each
        // test.
        DeviceCalendar.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openPlan() throws Exception {
        Activity page = AppDriver.start(UrlOpener.buildIntent(RuntimeEnvironment.getApplication(),
                "bookr://club.bookr/study_plan?classId=class1"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(page).contains("沟通力训练营"), 10000));
        return page;
    }

    /**
     * Reads the last element of the server's "posted" array, which the tests use after saving so
     * it is the save request; with nothing posted yet, get(-1) throws.
     */
    private JsonObject lastPosted() {
        com.google.gson.JsonArray posted = server.state().array("posted");
        return posted.get(posted.size() - 1).getAsJsonObject();
    }

    private int eventsTitled(String title) {
        // Counts events whose title equals the given one exactly, in every calendar;
        // try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                null, CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            return c.getCount();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void planWithReminderIsSavedAndPutInTheCalendar() throws Exception {
        // Both permissions are granted before the page opens, so the reminder can be written
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity page = openPlan();
        assertTrue(AppDriver.visibleTexts(page).containsAll(java.util.Arrays.asList("共 5 章", "总学习时长 120 分钟", "设置时长", "下一步")));

        // Step one: the suggested 20 minutes a day; step two: the wheels' last rows, 23:59, on a phone's screen.
        AppDriver.tap(page, "下一步");
        assertTrue(AppDriver.visibleTexts(page).containsAll(java.util.Arrays.asList("设置时间", "完成设置", "学习提醒")));
        // Taps on the hour and minute wheels by their row text pick 23 and 59, the last rows of
        // each wheel.
        AppDriver.tap(page.findViewById(R.id.hour), "23时");
        AppDriver.tap(page.findViewById(R.id.min), "59分");
        android.view.View remind = page.findViewById(R.id.remind_set_btn);
        int[] at = new int[2];
        remind.getLocationInWindow(at);
        // The switch's bottom edge, its top in the window plus its height, must not pass the root
        // view's bottom, so it can be reached on this 640 dp screen.
        assertTrue(at[1] + remind.getHeight() <= remind.getRootView().getHeight());
        remind.performClick();
        page.findViewById(R.id.action_btn).performClick();

        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("保存学习计划成功", ShadowToast.getTextOfLatestToast());
        JsonObject params = lastPosted().getAsJsonObject("params");
        assertEquals("/api/app/4.0/college/study/plan/save", lastPosted().get("path").getAsString());
        assertEquals("class1", params.get("classId").getAsString());
        // 20 is the suggested duration, kept because step one was left as it opened.
        assertEquals("20", params.get("planTime").getAsString());
        assertEquals("23", params.get("hour").getAsString());
        assertEquals("59", params.get("minute").getAsString());
        // One event under the class's name, and CalendarUtil finds it too.
        assertEquals(1, eventsTitled("沟通力训练营"));
        assertTrue(CalendarUtil.hasRemindEvent(page, "沟通力训练营"));

        // the class page opened again follows the plan: 15 of the day's 20 minutes studied
        Activity classPage = CollegeMainActivityTest.openClassPage();
        assertEquals(android.view.View.VISIBLE, classPage.findViewById(R.id.cl_has_study_plan).getVisibility());
        // 15 of the 20 planned minutes studied: 15 / 20 × 100 = 75, shown as "75".
        assertEquals("75", ((TextView) classPage.findViewById(R.id.studyed_num_tv)).getText().toString());
        // the plan is this user's own: 李华 has none yet
        SignedInUser.signIn(RuntimeEnvironment.getApplication(), "13800000002");
        Activity theirs = CollegeMainActivityTest.openClassPage();
        assertEquals(android.view.View.VISIBLE, theirs.findViewById(R.id.cl_no_study_plan).getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallerScreenTheFormScrollsToTheTimeWheels() throws Exception {
        Activity page = openPlan();
        AppDriver.tap(page, "下一步");
        // Delivers a denial for request code 310 straight to the page, and the plan is then saved
        // with no reminder.
        page.onRequestPermissionsResult(310, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // the hour wheel sits below the window until the form is scrolled to it
        AppDriver.tap(page.findViewById(R.id.hour), "21时");
        AppDriver.tap(page, "完成设置");
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("21", lastPosted().getAsJsonObject("params").get("hour").getAsString());

        // opened again, the time step shows the saved hour picked
        Activity again = openPlan();
        AppDriver.tap(again, "下一步");
        WheelView hour = again.findViewById(R.id.hour);
        // The hour wheel opens on the saved hour, read back from the server when the page loads.
        assertEquals("21时", hour.getItem(hour.getCurrentItem()));
    }

    @Test
    public void reminderSwitchedOffTakesTheEventOutOfTheCalendar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Seeds an app reminder at 20:30 before the page opens, so the time step finds an event
        // already there.
        CalendarUtil.addRemindEvent(RuntimeEnvironment.getApplication(), "沟通力训练营", 20, 30, 0, null);
        Activity page = openPlan();
        // The first tap on action_btn only moves to the time step; the second tap, after the
        // switch, saves.
        page.findViewById(R.id.action_btn).performClick();
        // An event already there: the switch shows on, and turning it off before saving removes it.
        assertTrue(((la.xinghui.hailuo.ui.view.SwitchButton) page.findViewById(R.id.remind_set_btn)).isChecked());
        page.findViewById(R.id.remind_set_btn).performClick();
        page.findViewById(R.id.action_btn).performClick();
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        // Turning the switch off and saving removes the seeded event.
        assertEquals(0, eventsTitled("沟通力训练营"));

        // the user's own event of that name, in their own calendar, is none of the app's
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues calendar = new android.content.ContentValues();
        // A calendar under another account holds an event with the same title, so title alone does
        // not make an event the app's own.
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "zhangming@mail.example");
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example.mail");
        android.content.ContentValues own = new android.content.ContentValues();
        own.put(CalendarContract.Events.CALENDAR_ID,
                android.content.ContentUris.parseId(resolver.insert(CalendarContract.Calendars.CONTENT_URI, calendar)));
        own.put(CalendarContract.Events.TITLE, "沟通力训练营");
        resolver.insert(CalendarContract.Events.CONTENT_URI, own);
        // hasRemindEvent ignores that event although it carries the same title.
        assertFalse(CalendarUtil.hasRemindEvent(page, "沟通力训练营"));
        // a reminder set again leaves it where it is
        CalendarUtil.addRemindEvent(RuntimeEnvironment.getApplication(), "沟通力训练营", 20, 30, 0, null);
        // 2 = the user's event plus the new app reminder; setting the reminder again left the
        // user's event in place.
        assertEquals(2, eventsTitled("沟通力训练营"));
    }

    @Test
    public void withoutCalendarPermissionThePlanIsSavedWithoutAReminder() throws Exception {
        Activity page = openPlan();
        page.findViewById(R.id.action_btn).performClick();
        // Lets the permission request started by moving to the time step go out before the denial
        // is delivered.
        AppDriver.idle();
        // The system asks; the user says no.
        shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(310, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        page.findViewById(R.id.action_btn).performClick();
        assertTrue(AppDriver.waitFor(page::isFinishing, 10000));
        assertEquals("/api/app/4.0/college/study/plan/save", lastPosted().get("path").getAsString());
        // Without the permission the save still goes through, and no event is written.
        assertEquals(0, eventsTitled("沟通力训练营"));
    }

    @Test
    public void backOnTheTimeStepReturnsToTheDurationStep() throws Exception {
        Activity page = openPlan();
        page.findViewById(R.id.action_btn).performClick();
        // Back on the time step goes back one step instead of closing the page.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        // The action button reads "下一步" again and the duration view shows, both signs that step
        // one is back.
        assertEquals("下一步", ((TextView) page.findViewById(R.id.action_btn)).getText().toString());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.study_duration_view).getVisibility());
    }
}
