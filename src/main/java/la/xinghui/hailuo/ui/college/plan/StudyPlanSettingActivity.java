/*
 * Runs a two-step screen for setting a class's study plan. Loading the plan detail fills in the
 * class summary, the daily-duration dial and the preferred reminder times. The action button first
 * moves to a step with a time wheel and a reminder switch, and a second press saves. isTimeStep
 * records the step, and both back paths go through goBackOrFinish. Calendar permission results set
 * calendarPermissionGranted and remindEnabled, which decide whether saving calls submitStudyPlan
 * directly or first goes through CalendarPermissionCallback to add or delete a calendar reminder.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.lib.WheelView;
import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.ui.college.ClassSummaryView;
import la.xinghui.hailuo.entity.ui.college.NotifyTimeView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.CircleDurationTimerView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.util.CalendarUtil;
import la.xinghui.ptr_lib.util.PixelUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: {学习计划设置页}
 */
public class StudyPlanSettingActivity extends BaseActivity{
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.college_title_view)
    TextView collegeTitleView;
    @BindView(R.id.chapter_count_tv)
    TextView chapterCountTv;
    @BindView(R.id.totle_time_tv)
    TextView totleTimeTv;
    @BindView(R.id.shadow_img)
    ImageView shadowImg;
    @BindView(R.id.set_title_view)
    TextView setTitleView;
    @BindView(R.id.study_duration_view)
    CircleDurationTimerView studyDurationView;
    @BindView(R.id.prefer_rv)
    RecyclerView preferRv;
    @BindView(R.id.timepicker)
    LinearLayout timePicker;
    @BindView(R.id.time_group)
    Group timeGroup;
    @BindView(R.id.action_btn)
    RoundTextView actionBtn;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;
    @BindView(R.id.hour)
    WheelView hour;
    @BindView(R.id.min)
    WheelView min;
    @BindView(R.id.remind_title_view)
    TextView remindTitleView;
    @BindView(R.id.remind_desc_view)
    TextView remindDescView;
    @BindView(R.id.remind_set_btn)
    SwitchButton remindSetBtn;
    @BindView(R.id.cl_remind_view)
    ConstraintLayout clRemindView;
    @BindView(R.id.mask_view)
    View maskView;

    /**
     * Starts empty; onRetry fills it with the preferred notify times from the loaded detail, and
     * tapping a row sets the time wheel.
     */
    private PreferTimeAdapter preferAdapter;
    /**
     * Built in initViews over the timePicker layout with type HOURS_MINS. Hours and minutes go in
     * through setPicker(), and the values from getHour() and getMinute() are what get saved.
     */
    private WheelTime timePickerHelper;

    /**
     * Read from the query parameters in readClassId and used to build collegeApiModel.
     */
    private String classId;
    /**
     * Created lazily in onRetry so a retry reuses it; submitStudyPlan later calls the same
     * instance to save the plan.
     */
    private CollegeApiModel collegeApiModel;



    /**
     * classSummary and classEndDate are set on each successful load and are package-private so
     * CalendarPermissionCallback can read them: the class name, which every CalendarUtil call here
     * passes to identify the reminder, and the end date passed when adding it.
     */
    ClassSummaryView classSummary;
    long classEndDate;

    /**
     * False while the duration dial is shown, true on the time-and-reminder step; onActionClick
     * and goBackOrFinish branch on it.
     */
    private boolean isTimeStep = false;
    /**
     * Whether the calendar reminder is switched on; CalendarPermissionCallback reads it at save
     * time to choose between adding and deleting the event.
     */
    boolean remindEnabled = false;
    /**
     * Set true by either calendar permission grant and false by either denial; when false,
     * saveSettings submits without any calendar change.
     */
    private boolean calendarPermissionGranted = false;

    @Override
    protected void onRetry() {
        // Also the reload target of the error view: it shows loading, reuses or creates the API
        // model, and resets the page to the duration step once the detail arrives.
        loadingLayout.setStatus(LoadingLayout.Loading);
        if(collegeApiModel == null) {
            collegeApiModel = new CollegeApiModel(activityContext, classId);
        }
        collegeApiModel.getStudyPlanDetail(new RequestInf<GetCollegeStudyPlanResponse>() {
            @Override
            public void addDispose(Disposable subscriber) {
                addDisposable(subscriber);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }

            @Override
            public void loadSuccess(GetCollegeStudyPlanResponse object) {
                // The success handler also uses preferAdapter and timePickerHelper, which
                // initViews creates.
                classSummary = object.classSummary;
                showClassSummary(object.classSummary);
                classEndDate = object.classSummary.endDate;
                studyDurationView.setMaxTime(object.detail.maxTime);
                studyDurationView.setMinTime(object.detail.minTime);
                // A saved plan time takes priority; zero or less falls back to the suggestion,
                // e.g. planTime 0 with suggestionTime 30 puts the dial at 30.
                if(object.detail.planTime > 0){
                    studyDurationView.setCurrentTime(object.detail.planTime);
                }else{
                    studyDurationView.setCurrentTime(object.detail.suggestionTime);
                }
                // A reload always returns the page to the first step, undoing any switch to the
                // time step.
                isTimeStep = false;
                studyDurationView.setVisibility(View.VISIBLE);
                timeGroup.setVisibility(View.GONE);
                setTitleView.setText(getString(R.string.set_duration_title));
                actionBtn.setText(getString(R.string.next_step));
                preferAdapter.setData(object.detail.preferNotifies);
                // With no saved notify time, the wheel starts at the device's current clock time,
                // e.g. 14:05 gives setPicker(14, 5).
                if(object.detail.notifyTime == null){
                    final Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);
                    timePickerHelper.setPicker(hour,minutes);
                }else{
                    timePickerHelper.setPicker(object.detail.notifyTime.hour,object.detail.notifyTime.minute);
                }
                loadingLayout.setStatus(LoadingLayout.Success);

            }
        });

    }

    private void showClassSummary(ClassSummaryView classSummary) {
        collegeTitleView.setText(classSummary.className);
        chapterCountTv.setText(getString(R.string.chapter_count_tmp_txt,classSummary.chapterNum));
        totleTimeTv.setText(getString(R.string.total_study_duation_txt,classSummary.totalTime));
    }

    private void initHeader(){
        headerLayout.showLeftBackButton();
        headerLayout.setLeftClickListener(this::onHeaderBackClick);
    }

    private void initViews(){
        isTimeStep = false;
        timeGroup.setVisibility(View.GONE);
        studyDurationView.setVisibility(View.VISIBLE);
        preferRv.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
        preferRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8.5 dp gap to the left of every item except the first, so the strip
                // starts flush with its edge.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = PixelUtils.dp2px(8.5f);
                }
            }
        });
        preferAdapter = new PreferTimeAdapter(activityContext,null);
        preferRv.setAdapter(preferAdapter);
        preferAdapter.setOnItemClickListener(this::onPreferItemClick);
        // The wheel must exist before any setPicker call from onRetry or from a preferred-time
        // tap.
        timePickerHelper = new WheelTime(timePicker, TimePickerView.Type.HOURS_MINS);
        // The mask starts hidden; elsewhere in this class, showing it goes together with switching
        // the reminder off.
        setMaskVisible(false);
        actionBtn.setOnClickListener(this::onActionClick);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        remindSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRemind();
            }
        });
    }

    private void onHeaderBackClick(View view){
        goBackOrFinish();
    }

    /**
     * A tapped preferred time passes its hour and minute through the same setPicker() call the load uses.
     */
    private void onPreferItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position){
        NotifyTimeView data = preferAdapter.getItem(position);
        timePickerHelper.setPicker(data.hour,data.minute);
    }

    private void onActionClick(View v){
        if(isTimeStep){
            //完成时间设置
            saveSettings();
        }else{
            //切换到第二步
            if(studyDurationView.getCurrentTime() >0){
                isTimeStep = true;
                timeGroup.setVisibility(View.VISIBLE);
                requestCalendarPermission();
                studyDurationView.setVisibility(View.GONE);
                setTitleView.setText(getString(R.string.set_time_title));
                actionBtn.setText(getString(R.string.finish_setting_txt));
            }else{
                ToastUtils.showToast(activityContext,"请设置每日学习时长");
            }

        }
    }

    private void onReloadClick(View v){
        this.onRetry();
    }

    private void setMaskVisible(boolean visible){
        if(visible){
            maskView.setVisibility(View.VISIBLE);
        }else{
            maskView.setVisibility(View.GONE);
        }

    }

    private void readClassId(){
        // Without a classId nothing is loaded and the loading layout stays as it is.
        classId = queryParams.get("classId");
        if (classId != null) {
            onRetry();
        }
    }

    private void goBackOrFinish(){
        // Back on the time step returns to the duration step with the mask hidden and the chosen
        // duration kept; back on the first step closes the screen.
        if(isTimeStep){
            setMaskVisible(false);
            isTimeStep = false;
            timeGroup.setVisibility(View.GONE);
            studyDurationView.setVisibility(View.VISIBLE);
            setTitleView.setText(getString(R.string.set_duration_title));
            actionBtn.setText(getString(R.string.next_step));
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan_setting);
        // Binding must follow setContentView so the views can be found; readClassId then starts
        // the load before the header and views are set up.
        ButterKnife.bind(this);
        readClassId();
        initHeader();
        initViews();

    }

    /**
     * Called from saveSettings and from both calendar callbacks. Shows a progress dialog and saves
     * the duration and time. On success it posts CollegeMainRefreshDataEvent on the default
     * EventBus and finishes; on failure it shows a toast and the screen stays open.
     */
    final void submitStudyPlan(int duration,int hour, int minute) {
        showProgressDialogDefault();
        collegeApiModel.saveStudyPlan(duration, hour, minute, new RequestInf<ResponseBody>() {
            @Override
            public void addDispose(Disposable subscriber) {
                addDisposable(subscriber);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ToastUtils.showToast(activityContext,"设置学习失败");
                hideLoading();
            }

            @Override
            public void loadSuccess(ResponseBody object) {
                ToastUtils.showToast(activityContext,"保存学习计划成功");
                hideLoading();
                EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
                finish();
            }
        });
    }

    private void saveSettings() {

        final int duration = studyDurationView.getCurrentTime();
        // Duration comes from the dial and the time from the wheel, all read before any permission
        // prompt so the callback keeps these values.
        final int hour = timePickerHelper.getHour();
        final int minute = timePickerHelper.getMinute();
        // Saving goes through a write-calendar request only when a calendar permission was granted
        // on this screen; otherwise the plan is saved with no calendar change.
        if (calendarPermissionGranted) {
            PermissionHelper.requestPermissions(this, 311, new String[]{Manifest.permission.WRITE_CALENDAR},
                    new CalendarPermissionCallback(this,hour,minute,duration));
        } else {
            submitStudyPlan(duration,hour,minute);
        }
    }

    private void requestCalendarPermission() {
        // Asked when entering the time step. If denied, the reminder shows as off with the mask
        // and a tip. If granted, the switch shows whether the calendar already holds a reminder
        // under the class name.
        PermissionHelper.requestPermissions(this, 310, new String[]{Manifest.permission.READ_CALENDAR}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                setMaskVisible(true);
                remindEnabled = false;
                remindSetBtn.setChecked(remindEnabled);
                String rationale = getResources().getString(R.string.permission_write_calendar_tip);
                PermissionHelper.showPermissionTip(activityContext,rationale);
                calendarPermissionGranted = false;
            }

            @Override
            public void onPermissionGranted() {
                calendarPermissionGranted = true;
                if(CalendarUtil.hasRemindEvent(activityContext,classSummary.className)){
                    setMaskVisible(false);
                    remindEnabled = true;
                    remindSetBtn.setChecked(remindEnabled);
                }else{
                    setMaskVisible(true);
                    remindEnabled = false;
                    remindSetBtn.setChecked(remindEnabled);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it follows the same step logic as the header back
        // button.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turning the reminder off needs no permission and only updates the switch and the mask; the
     * calendar event itself is touched only at save time.
     */
    private void toggleRemind(){
        if(remindEnabled){
            remindEnabled = !remindEnabled;
            remindSetBtn.setCheckedImmediately(remindEnabled);
            setMaskVisible(true);
        }else{
            // Turning it on first asks for write-calendar access; a denial resets the switch to
            // unchecked and leaves remindEnabled false.
            PermissionHelper.requestPermissions(this, 311, new String[]{Manifest.permission.WRITE_CALENDAR},
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionDenied(String[] permissions) {
                            calendarPermissionGranted = false;
                            remindSetBtn.setChecked(false);
                            PermissionHelper.showPermissionTip(activityContext,
                                    getResources().getString(R.string.permission_write_calendar_tip));
                        }

                        @Override
                        public void onPermissionGranted() {
                            calendarPermissionGranted = true;
                            setMaskVisible(false);
                            remindEnabled = true;
                            remindSetBtn.setChecked(remindEnabled);
                            remindSetBtn.setCheckedImmediately(true);
                        }
                    });
        }
    }

    /**
     * Shows each preferred notify time as its description plus a zero-padded time, e.g. hour 7 and
     * minute 5 show as 07:05.
     */
    private class PreferTimeAdapter extends BaseRecvQuickAdapter<NotifyTimeView> {

        public PreferTimeAdapter(Context context, List<NotifyTimeView> data) {
            super(context, data, R.layout.prefer_time_item);
        }

        @Override
        public void convert(BaseViewHolder holder, NotifyTimeView data, int position) {
            holder.setText(R.id.prefer_item_desc,data.desc);
            holder.setText(R.id.prefer_item_time,String.format("%02d:%02d",data.hour,data.minute));
        }
    }
}
