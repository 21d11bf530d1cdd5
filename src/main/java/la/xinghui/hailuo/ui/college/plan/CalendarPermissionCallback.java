/*
 * Handles the result of the write-calendar permission request made when a plan is saved, and
 * carries the duration, hour and minute chosen on the settings screen. If granted with the
 * reminder on, it adds a calendar reminder that runs to the class end date and leaves the submit
 * to CalendarRemindCallback. If granted with the reminder off, it deletes the class reminder and
 * submits. If denied, it shows a tip dialog that submits without touching the calendar.
 */
package la.xinghui.hailuo.ui.college.plan;

import android.content.DialogInterface;

import com.yj.gs.R;
import com.yunji.permission.PermissionHelper;

import la.xinghui.hailuo.util.CalendarUtil;

class CalendarPermissionCallback implements PermissionHelper.PermissionCallback {

    final StudyPlanSettingActivity activity;
    final int hour;
    final int minute;
    final int duration;

    CalendarPermissionCallback(StudyPlanSettingActivity activity,int hour, int minute, int duration) {
        this.activity = activity;
        this.hour = hour;
        this.minute = minute;
        this.duration = duration;
    }

    /**
     * Submits the captured values when the tip dialog calls back; the dialog and button arguments
     * play no part.
     */
    private void saveAfterConfirm(int duration,int hour,int minute,DialogInterface dialog, int which) {
        activity.submitStudyPlan(duration,hour,minute);
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        String rationale = activity.getResources().getString(R.string.permission_write_calendar_tip);
        PermissionHelper.showPermissionTipDialog(activity.activityContext,rationale,
                (d,w)->saveAfterConfirm(this.duration,this.hour,this.minute,d,w));
    }

    @Override
    public void onPermissionGranted() {
        if(activity.remindEnabled){
            CalendarUtil.addRemindEvent(activity.activityContext, activity.classSummary.className,this.hour,this.minute, activity.classEndDate,
                    new CalendarRemindCallback(this));
        }else {
            CalendarUtil.deleteRemindEvent(activity.activityContext,activity.classSummary.className);
            activity.submitStudyPlan(this.duration,this.hour,this.minute);
        }

    }
}
