/*
 * Form screen for adding or editing one education entry: school, major, and a start and end month.
 * Started with an entry in the intent extras, it prefills the fields and shows a delete action in
 * the header; otherwise the form starts empty. Month pickers set both a Date, used only for
 * validation, and the text that is sent. save checks the fields and hands the form to
 * UserProfileModel with SaveEduExpCallback. Delete calls the model directly and resets the screen
 * to an empty add form.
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
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class AddEduExpActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(R.id.school_name_label)
    TextView schoolNameLabel;

    @BindView(R.id.school_name_edit)
    EditText schoolNameEdit;

    @BindView(R.id.re_school_name)
    RelativeLayout reSchoolName;

    @BindView(R.id.major_name_label)
    TextView majorNameLabel;

    @BindView(R.id.major_name_edit)
    EditText majorNameEdit;

    @BindView(R.id.re_major_name)
    RelativeLayout reMajorName;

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

    @BindView(R.id.save_btn)
    Button saveBtn;

    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Set by the pickers or parsed in fillForm; save only compares them, and the text views supply
     * the values that are sent.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Entry being edited; null means a new entry, and clearForm sets it back to null after a
     * delete so a later save creates one.
     */
    private EducationExperience eduExp;

    private UserProfileModel userProfileModel;

    /**
     * Checks school, major, start, end, then that end is not before start, showing only the first
     * failing message; equal months pass because before() is strict. The form is built from
     * on-screen text, so start and end go out as the displayed strings, e.g. 2015年09月, not as the
     * Date fields.
     */
    private void save() {
        if (TextUtils.isEmpty(schoolNameEdit.getText().toString())) {
            showOneButtonDialog(getString(R.string.not_enter_school_name_tips));
        } else if (TextUtils.isEmpty(majorNameEdit.getText().toString())) {
            showOneButtonDialog(getString(R.string.not_enter_major_tips));
        } else if (startDate == null) {
            showOneButtonDialog(getString(R.string.not_enter_start_time_tips));
        } else if (endDate == null) {
            showOneButtonDialog(getString(R.string.not_enter_end_time_tips));
        } else if (endDate.before(startDate)) {
            showOneButtonDialog(getString(R.string.date_compare_error));
        } else {
            UserProfileService.EduExpForm eduExpForm = new UserProfileService.EduExpForm();
            // Only an edited entry gets an id copied in; a new entry sends the form without one.
            if (eduExp != null) {
                eduExpForm.id = eduExp.id;
            }
            eduExpForm.school = new Tuple();
            eduExpForm.school.value = schoolNameEdit.getText().toString();
            eduExpForm.major =  majorNameEdit.getText().toString();
            eduExpForm.start = startTimeTxt.getText().toString();
            eduExpForm.end = endTimeTxt.getText().toString();
            userProfileModel.saveEduExp(eduExpForm, new SaveEduExpCallback(this));
        }
    }

    /**
     * Returns the screen to the empty add state after a delete; the hints are set again because
     * the text views are now empty.
     */
    private void clearForm() {
        eduExp = null;
        startDate = null;
        endDate = null;
        schoolNameEdit.setText("");
        majorNameEdit.setText("");
        startTimeTxt.setText("");
        endTimeTxt.setText("");
        startTimeTxt.setHint(getString(R.string.choose_start_time_txt));
        endTimeTxt.setHint(getString(R.string.choose_end_time_txt));
    }

    /**
     * The first listener is for cancel and only dismisses; the second deletes eduExp, which is
     * non-null here because the delete action is shown only while editing and hidden again by a
     * successful delete.
     */
    private void showDeleteDialog() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(activityContext, getString(R.string.confirm_del_edu_exp_text), getString(R.string.cancel_txt), getString(R.string.common_sure));
        dialog.setOnBtnClickL(dialog::dismiss, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                showProgress();
                userProfileModel.delEduExp(eduExp.id, new RequestInf<UpdateUserInfoResponse>() {
                    @Override
                    public void addDispose(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void loadSuccess(UpdateUserInfoResponse response) {
                        hideLoading();
                        ToastUtils.showToast(activityContext, getString(R.string.delete_success));
                        // Stores the returned completeness flag and posts events so other screens
                        // refresh; unlike save, the activity stays open as an empty form with the
                        // delete action hidden.
                        AppPreferences.forCurrentUser(activityContext).putBoolean("IS_MY_INFO_COMPLETE", response.isComplete);
                        EventBus.getDefault().post(new EduExpUpdatedEvent());
                        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
                        clearForm();
                        headerLayout.hideRightText();
                    }

                    @Override
                    public void loadFailed(Throwable throwable) {
                        // On failure only the loading indicator goes; the form and eduExp stay as
                        // they were, so the delete can be tried again.
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Uses the same pattern fillForm parses, so a date in September 2015 gives 2015年09月; a new
     * formatter is created on each call.
     */
    public static String formatYearMonth(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(date);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AddEduExpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the entry under the key readExtras reads; launch omits it, so the screen opens in add
     * mode.
     */
    public static void launchForEdit(Context context, EducationExperience eduExp) {
        Intent intent = new Intent(context, AddEduExpActivity.class);
        intent.putExtra("EDU_DATA_KEY", eduExp);
        context.startActivity(intent);
    }

    /**
     * Views must be bound before readExtras, because fillForm writes to them, and readExtras must
     * run before initHeader, which checks eduExp to decide whether to show delete.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edu_exp_activity);
        ButterKnife.bind(this);
        readExtras();
        initHeader();
        initPickers();
    }

    /**
     * Also creates the model used by save and delete, and passes limits of 30 and 20 to the text
     * watchers on the school and major inputs.
     */
    private void initPickers() {
        userProfileModel = new UserProfileModel(this);
        startTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        setupPicker(startTimePicker, false);
        setupPicker(endTimePicker, true);

        schoolNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, schoolNameEdit, 30));
        majorNameEdit.addTextChangedListener(new LimitCountTextWatcher(this, majorNameEdit, 20));

        startTimePicker.setOnTimeSelectListener(time -> onStartDateSelected(time));
        endTimePicker.setOnTimeSelectListener(time -> onEndDateSelected(time));
    }

    private void readExtras() {
        if (getIntent() != null) {
            eduExp = getIntent().getParcelableExtra("EDU_DATA_KEY");
        }
        fillForm();
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.edu_exp_txt);
        if (eduExp != null) {
            headerLayout.showRightText(R.string.delete, view -> onDeleteClick(view));
        }
    }

    /**
     * Range starts at 1970 and ends at the current year and month; Calendar.MONTH counts from
     * zero, so in March it reads 2 and passes 3. Only the end picker passes true as the last
     * argument, and both open at the current time.
     */
    private void setupPicker(TimePickerView picker, boolean afterNow) {
        Calendar calendar = Calendar.getInstance();
        picker.setRange(1970, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, afterNow);
        picker.setTime(calendar.getTime());
        picker.setCyclic(false);
        picker.setCancelable(true);
    }

    private void onStartDateSelected(Date date) {
        startDate = date;
        setDateText(startTimeTxt, date);
    }

    private void onEndDateSelected(Date date) {
        endDate = date;
        setDateText(endTimeTxt, date);
    }

    private void onDeleteClick(View v) {
        showDeleteDialog();
    }

    /**
     * Shows the stored strings directly and parses them back into Dates for validation; a string
     * that does not match the year-month pattern falls back to the current time, so save still has
     * non-null dates.
     */
    private void fillForm() {
        if (eduExp != null) {
            schoolNameEdit.setText(eduExp.school.value);
            majorNameEdit.setText(eduExp.major);
            startTimeTxt.setText(eduExp.start);
            endTimeTxt.setText(eduExp.end);
            DateFormat formatter = new SimpleDateFormat("yyyy年MM月");
            try {
                startDate = formatter.parse(eduExp.start);
            } catch (ParseException e) {
                startDate = new Date();
            }
            try {
                endDate = formatter.parse(eduExp.end);
            } catch (ParseException e) {
                endDate = new Date();
            }
        }
    }

    private void setDateText(TextView v, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        // the year 9999 is shown with the picker's own label instead of a formatted date
        if (calendar.get(Calendar.YEAR) == 9999) {
            v.setText(com.bigkoo.pickerview.view.WheelTime.UNTIL_NOW);
        } else {
            v.setText(formatYearMonth(date));
        }
    }

    /**
     * Reached through the generated binding for the two time rows and the save button; the soft
     * keyboard from the name fields is closed before a picker is shown.
     */
    @OnClick({R.id.re_start_time, R.id.re_end_time, R.id.save_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_start_time:
                hideSoftKeyboard();
                startTimePicker.show();
                break;
            case R.id.re_end_time:
                hideSoftKeyboard();
                endTimePicker.show();
                break;
            case R.id.save_btn:
                save();
                break;
            default:
                break;
        }
    }
}
