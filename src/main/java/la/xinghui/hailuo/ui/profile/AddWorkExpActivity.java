/*
 * Lets the user add, edit or delete one work-experience entry in their profile. onCreate binds the
 * views and reads an optional WorkExperience from the launching intent to prefill the form. It
 * shows a delete action only for an existing entry, then builds two year-month pickers and the
 * text-length watchers. Picked dates are kept as Date fields for validation and as formatted text,
 * and the text is what gets saved. On success, save and delete both store the profile completeness
 * flag and post profile events; save then closes the screen, while delete resets it to an empty
 * add form.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class AddWorkExpActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.org_name_label)
    TextView orgNameLabel;
    @BindView(R.id.org_name_edit)
    EditText orgNameEdit;
    @BindView(R.id.re_org_name)
    RelativeLayout reOrgName;
    @BindView(R.id.department_name_label)
    TextView departmentNameLabel;
    @BindView(R.id.department_name_edit)
    EditText departmentNameEdit;
    @BindView(R.id.re_department_name)
    RelativeLayout reDepartmentName;
    @BindView(R.id.start_time_label)
    TextView startTimeLabel;
    @BindView(R.id.start_time_txt)
    TextView startTimeTxt;
    @BindView(R.id.re_start_time)
    RelativeLayout reStartTime;
    @BindView(R.id.end_time_label)
    TextView endTimeLabel;
    @BindView(R.id.end_time_txt)
    TextView endTimeTxt;
    @BindView(R.id.re_end_time)
    RelativeLayout reEndTime;
    @BindView(R.id.desc_title)
    TextView descTitle;
    @BindView(R.id.desc_content)
    EditText descContent;
    @BindView(R.id.re_desc)
    RelativeLayout reDesc;
    @BindView(R.id.save_btn)
    Button saveBtn;

    /**
     * Entry being edited, or null when adding; when non-null it supplies the id sent on save and
     * delete.
     */
    private WorkExperience workExp;

    /**
     * Picked dates used only for validation; the start and end that get saved come from the text
     * views instead.
     */
    private Date startDate;
    private Date endDate;
    private UserProfileModel profileModel;

    /**
     * Must run before any save or delete because it creates profileModel. The character limits are
     * 30 for the organization, 20 for the department and 50 for the description.
     */
    private void initPickersAndWatchers() {
        profileModel = new UserProfileModel(this);

        startPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        endPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        setupPicker(startPicker, false);
        setupPicker(endPicker, true);

        orgNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, orgNameEdit, 30));
        departmentNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, departmentNameEdit, 20));
        
        // Each picker reports its selection through a handler that updates both the Date field and
        // the shown text.
        startPicker.setOnTimeSelectListener(this::onStartDateChanged);
        endPicker.setOnTimeSelectListener(this::onEndDateChanged);

        descContent.addTextChangedListener(new LimitCountTextWatcher(this, descContent, 50));

    }

    /**
     * Both pickers allow 1970 up to the current year and month. Calendar.MONTH is zero-based, so
     * January's 0 is passed as 1. The flag tells the picker whether it is the end picker, and each
     * opens on today's date.
     */
    private void setupPicker(TimePickerView picker, boolean isEnd) {
        Calendar cal = Calendar.getInstance();
        picker.setRange(1970, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, isEnd);
        //设置当前时间
        picker.setTime(cal.getTime());
        picker.setCyclic(false);
        picker.setCancelable(true);
    }

    private void readIntentData() {
        if (getIntent() != null) {
            // Key must match the one launchForEdit uses; launch omits it, so workExp stays null
            // for a new entry.
            workExp = getIntent().getParcelableExtra("WORK_DATA_KEY");
        }
        // Runs even when nothing was passed; fillFormFromExp does nothing for a null entry.
        fillFormFromExp();
    }


    private void initHeader() {
        headerLayout.showLeftBack();
        headerLayout.setTitle(R.string.work_exp_txt);
        // Relies on readIntentData having run first, which onCreate ensures.
        if (workExp != null) { //已有工作经验 才有删除按钮
            headerLayout.setRightText(R.string.delete, this::onDeleteClick);
        }
    }


    private void onDeleteClick(View view) {
        showDeleteConfirmDialog();
    }

    /**
     * Dismisses the dialog, then deletes by id. workExp is non-null here because the delete action
     * exists only for an existing entry and is hidden after a successful delete.
     */
    private void deleteWorkExp(NormalDialog dialog) {
        dialog.dismiss();
        profileModel.delWorkExp(workExp.id, new DeleteCallback(this));
    }

    /**
     * Returns the screen to an empty add form after a delete. Clearing workExp means the next save
     * sends no id, and clearing the dates makes validation require new picks.
     */
    final void resetForm() {
        workExp = null;
        startDate = null;
        endDate = null;
        orgNameEdit.setText("");
        departmentNameEdit.setText("");
        startTimeTxt.setText("");
        endTimeTxt.setText("");
        startTimeTxt.setHint(getString(R.string.choose_start_time_txt));
        endTimeTxt.setHint(getString(R.string.choose_end_time_txt));
        descContent.setText("");
    }

    private void showDeleteConfirmDialog() {
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.confirm_del_work_exp_text),
                getString(R.string.cancel_txt), getString(R.string.common_sure));

        // Left button only closes the dialog; right button closes it and deletes.
        dialog.setOnBtnClickL(dialog::dismiss,
            ()->deleteWorkExp(dialog));
    }

    private TimePickerView startPicker;

    private TimePickerView endPicker;

    private void onStartDateChanged(Date date) {
        startDate = date;
        setDateText(startTimeTxt, date);
    }

    private void onEndDateChanged(Date date) {
        endDate = date;
        setDateText(endTimeTxt, date);
    }

    /**
     * Year 9999 marks the picker's open-ended choice, which is shown as WheelTime.UNTIL_NOW
     * instead of a date; any other year is shown in the year-month pattern.
     */
    private void setDateText(TextView txt, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) == 9999) {
            txt.setText(WheelTime.UNTIL_NOW);
        } else {
            txt.setText(formatDate(date));
        }
    }

    /**
     * Pattern is a four-digit year, the year character, a two-digit month and the month character,
     * so a date in March 2015 becomes 2015年03月. fillFormFromExp parses stored entries back with
     * the same pattern.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * Shows the stored start and end text unchanged and parses it with the display pattern. Text
     * that fails to parse falls back to the current time, so both dates are non-null and an
     * untouched entry can be saved again.
     */
    private void fillFormFromExp() {
        if (workExp != null) {
            orgNameEdit.setText(workExp.org.value);
            departmentNameEdit.setText(workExp.dept);
            startTimeTxt.setText(workExp.start);
            endTimeTxt.setText(workExp.end);
            descContent.setText(workExp.desc);

            DateFormat format = new SimpleDateFormat("yyyy年MM月");
            try {
                startDate = format.parse(workExp.start);
            } catch (ParseException e) {
                startDate = new Date();
            }
            try {
                endDate = format.parse(workExp.end);
            } catch (ParseException e) {
                endDate = new Date();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_work_exp_activity);
        ButterKnife.bind(this);

        // Order matters: the entry is read before the header decides on the delete action, and the
        // form is prefilled before the length watchers are attached.
        readIntentData();
        initHeader();
        initPickersAndWatchers();
    }

    @OnClick({R.id.re_start_time, R.id.re_end_time, R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_start_time:
                // Keyboard is hidden first so it does not cover the picker.
                hideSoftKeyboard();
                startPicker.show();
                break;
            case R.id.re_end_time:
                hideSoftKeyboard();
                endPicker.show();
                break;
            case R.id.save_btn:
                validateAndSave();
                break;
        }
    }

    /**
     * Handles the delete result. act.super() passes the activity as the enclosing instance that
     * the inner LoadingRequestCallback superclass requires.
     */
    static class DeleteCallback extends LoadingRequestCallback<UpdateUserInfoResponse> {

        final AddWorkExpActivity activity;

        DeleteCallback(AddWorkExpActivity act) {
            act.super();
            activity = act;
        }

        @Override
        public void loadSuccess(UpdateUserInfoResponse response) {
            super.loadSuccess(response);
            ToastUtils.showToast(activity.activityContext, activity.getString(R.string.delete_success));
            // Server reports whether the profile is now complete; the flag is stored for the
            // current user and broadcast so other screens can refresh.
            AppPreferences.forCurrentUser(activity.activityContext).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
            EventBus.getDefault().post(new WorkExpUpdatedEvent());
            EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
            // Unlike save, delete keeps the screen open as an empty add form and removes the
            // delete action, since there is no entry left to delete.
            activity.resetForm();
            activity.headerLayout.hideRightText();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AddWorkExpActivity.class);
        context.startActivity(intent);
    }

    public static void launchForEdit(Context context, WorkExperience workExperience) {
        Intent intent = new Intent(context, AddWorkExpActivity.class);
        intent.putExtra("WORK_DATA_KEY", workExperience);
        context.startActivity(intent);
    }

    /**
     * Checks run in order and stop at the first failure with a one-button dialog: organization,
     * department, start, end, then date order. endDate.before(startDate) rejects only an end
     * earlier than the start, so the same month for both passes.
     */
    private void validateAndSave() {
        if (TextUtils.isEmpty(orgNameEdit.getText().toString())) {
            showOneButtonDialog(getString(R.string.not_enter_org_name_tips));
            return;
        }
        if (TextUtils.isEmpty(departmentNameEdit.getText().toString())) {
            showOneButtonDialog(getString(R.string.not_enter_department_tips));
            return;
        }
        if (startDate == null) {
            showOneButtonDialog(getString(R.string.not_enter_start_time_tips));
            return;
        }
        if (endDate == null) {
            showOneButtonDialog(getString(R.string.not_enter_end_time_tips));
            return;
        }
        if (endDate.before(startDate)) {
            showOneButtonDialog(getString(R.string.date_compare_error));
            return;
        }
        UserProfileService.WorkExpForm form = new UserProfileService.WorkExpForm();
        // An id makes this an update of the existing entry; without one a new entry is created.
        if (workExp != null) {
            form.id = workExp.id;
        }
        form.org = new Tuple();
        form.org.value = orgNameEdit.getText().toString();
        form.dept = departmentNameEdit.getText().toString();
        form.desc = descContent.getText().toString();
        // Start and end are sent as the displayed text, so an open end goes out as the until-now
        // label rather than as a date.
        form.start = startTimeTxt.getText().toString();
        form.end = endTimeTxt.getText().toString();

        profileModel.saveWorkExp(form, new SaveCallback(this));
    }

    /**
     * On success stores the completeness flag, posts the same two events as delete, and closes the
     * screen.
     */
    static class SaveCallback extends LoadingRequestCallback<SaveWorkExpResponse> {

        final AddWorkExpActivity activity;

        SaveCallback(AddWorkExpActivity act) {
            act.super();
            activity = act;
        }

        @Override
        public void loadSuccess(SaveWorkExpResponse response) {
            super.loadSuccess(response);
            ToastUtils.showToast(activity.activityContext, activity.getString(R.string.save_data_suc));
            AppPreferences.forCurrentUser(activity.activityContext).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
            EventBus.getDefault().post(new WorkExpUpdatedEvent());
            EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
            activity.finish();
        }

    }

}
