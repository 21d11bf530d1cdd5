/*
 * Robolectric tests of the work and education lists reached from the profile editor. Each test
 * opens the editor from the profile tab, opens a list, drives the add or edit form, and checks
 * both the seeded user's stored profile and the list shown. exps() reads the profile arrays
 * straight from the server state, so a save is checked without another request. The validation
 * tests check the dialog text, that the form stays open, and that no save request went out.
 */
package la.xinghui.hailuo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yj.gs.R;

import la.xinghui.hailuo.AppDriver;
import la.xinghui.hailuo.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Work and education experiences from the profile editor: list, add, edit, delete, checks. */
@RunWith(RobolectricTestRunner.class)
public class ExperiencesTest {

    private StandInServer server;
    private Activity editor;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        Activity main = ProfileScreens.openProfileTab(SignedInUser.MOBILE, "张明");
        editor = ProfileScreens.clickAndFollow(main, main.findViewById(R.id.profile_user_area));
        // Waits for a seeded work entry's text so the editor has loaded before a row is tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(editor).contains("云帆科技 产品部"), 10000));
    }

    @After
    public void tearDown() {
        // Runs what the clicks left posted (ButterKnife re-enables its click listeners so).
        AppDriver.idle();
        server.stop();
    }

    private JsonArray exps(String list) {
        // Reads the named array, workExps or eduExps, from user u1's profile in the server state.
        return server.state().find("users", "userId", "u1").getAsJsonObject("profile").getAsJsonArray(list);
    }

    private Activity openList(int row, String shown) throws Exception {
        Activity list = ProfileScreens.clickAndFollow(editor, editor.findViewById(row));
        // shown is a text of a seeded entry, so the wait ends once the list has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(shown), 5000));
        return list;
    }

    /** Picks year and month in the time picker that the row opens. */
    private void pick(Activity form, int row, String year, String month) {
        // The picker's lists are clicked in order, year, month, then confirm, and each click idles
        // so the next list is ready.
        form.findViewById(row).performClick();
        ProfileScreens.clickInDialog(year);
        ProfileScreens.clickInDialog(month);
        ProfileScreens.clickInDialog("确定");
    }

    @Test
    public void addedWorkExperienceIsListed() throws Exception {
        Activity list = openList(R.id.work_exp_view, "星河咨询");
        // On the list screen save_btn opens an empty add form.
        Activity form = ProfileScreens.clickAndFollow(list, list.findViewById(R.id.save_btn));
        assertEquals(AddWorkExpActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.org_name_edit)).setText("海川教育");
        ((EditText) form.findViewById(R.id.department_name_edit)).setText("教研部");
        pick(form, R.id.re_start_time, "2012年", "3月");
        pick(form, R.id.re_end_time, "2015年", "6月");
        // The month is zero-padded: 2012年 with 3月 shows as 2012年03月.
        assertEquals("2012年03月", ((android.widget.TextView) form.findViewById(R.id.start_time_txt)).getText().toString());
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));

        // Two seeded entries plus the new one give 3, and the new one is appended at index 2.
        assertEquals(3, exps("workExps").size());
        JsonObject added = exps("workExps").get(2).getAsJsonObject();
        assertEquals("海川教育", added.getAsJsonObject("org").get("value").getAsString());
        assertEquals("2015年06月", added.get("end").getAsString());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("海川教育"), 5000));
    }

    @Test
    public void workExperienceIsEditedAndDeleted() throws Exception {
        Activity list = openList(R.id.work_exp_view, "星河咨询");
        ListView listView = list.findViewById(R.id.exp_list_view);
        // Position 1 is the second seeded entry, 星河咨询, and the form opens filled with it.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Activity form = AppDriver.follow(list, 1);
        assertEquals("星河咨询", ((EditText) form.findViewById(R.id.org_name_edit)).getText().toString());
        ((EditText) form.findViewById(R.id.department_name_edit)).setText("战略咨询部");
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
        // The edit updates index 1 in place; the count stays the same.
        assertEquals("战略咨询部", exps("workExps").get(1).getAsJsonObject().get("dept").getAsString());

        // Position 0 is the first seeded entry, 云帆科技, which is deleted next.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Activity first = AppDriver.follow(list, 1);
        ProfileScreens.findText(first, "删除").performClick();
        ProfileScreens.clickInDialog("确定");
        // Two entries minus the deleted one leave 1.
        assertTrue(AppDriver.waitFor(() -> exps("workExps").size() == 1, 5000));
        // the server keeps the change before its answer reaches the form, which then clears
        assertTrue(AppDriver.waitFor(() -> ((EditText) first.findViewById(R.id.org_name_edit)).getText().toString().isEmpty(), 5000));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.visibleTexts(list).contains("云帆科技"), 5000));
        // the cleared form keeps none of the deleted entry's dates
        ((EditText) first.findViewById(R.id.org_name_edit)).setText("海川教育");
        ((EditText) first.findViewById(R.id.department_name_edit)).setText("教研部");
        first.findViewById(R.id.save_btn).performClick();
        // Save is refused because the cleared form has no start time.
        assertTrue(ProfileScreens.dialogTexts().contains("请选择开始时间"));
        assertFalse(first.isFinishing());
    }

    @Test
    public void endBeforeStartAndMissingOrgAreRefused() throws Exception {
        Activity list = openList(R.id.work_exp_view, "星河咨询");
        Activity form = ProfileScreens.clickAndFollow(list, list.findViewById(R.id.save_btn));
        // Saving an empty form is refused first for the missing company name.
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(ProfileScreens.dialogTexts().contains("请填写公司名称"));
        // Closes the refusal dialog before the next checks.
        ProfileScreens.clickInDialog("知道了");

        ((EditText) form.findViewById(R.id.org_name_edit)).setText("海川教育");
        ((EditText) form.findViewById(R.id.department_name_edit)).setText("教研部");
        // A 2016 start with a 2014 end is refused.
        pick(form, R.id.re_start_time, "2016年", "3月");
        pick(form, R.id.re_end_time, "2014年", "6月");
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(ProfileScreens.dialogTexts().contains("结束时间不能早于开始时间"));
        assertFalse(form.isFinishing());
        // Neither refusal sends a save request.
        assertFalse(server.requests().contains("POST /api/app/4.0/user/work/save"));
    }

    @Test
    public void addedEducationIsListed() throws Exception {
        // The education list loads with a seeded school; adding one likewise gives 3 entries.
        Activity list = openList(R.id.edu_exp_view, "上海中学");
        Activity form = ProfileScreens.clickAndFollow(list, list.findViewById(R.id.save_btn));
        assertEquals(AddEduExpActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.school_name_edit)).setText("浙江大学");
        ((EditText) form.findViewById(R.id.major_name_edit)).setText("教育学");
        pick(form, R.id.re_start_time, "2015年", "9月");
        pick(form, R.id.re_end_time, "2017年", "6月");
        form.findViewById(R.id.save_btn).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
        assertEquals(3, exps("eduExps").size());
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains("浙江大学"), 5000));
    }
}
