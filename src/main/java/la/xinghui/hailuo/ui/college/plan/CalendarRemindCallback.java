/*
 * Ends the reminder path of CalendarPermissionCallback: whether adding the calendar event succeeds
 * or fails, it submits the plan with the duration, hour and minute stored in that callback, so a
 * failed calendar write still saves the plan.
 */
package la.xinghui.hailuo.ui.college.plan;

import la.xinghui.hailuo.util.CalendarUtil;

class CalendarRemindCallback implements CalendarUtil.OnCalendarRemindListener {

    final CalendarPermissionCallback permissionCallback;
    CalendarRemindCallback(CalendarPermissionCallback callback) {
        permissionCallback = callback;
    }
    @Override
    public void onSuccess() {
        permissionCallback.activity.submitStudyPlan(permissionCallback.duration,permissionCallback.hour,permissionCallback.minute);
    }

    @Override
    public void onRemindFailed(CalendarUtil.OnCalendarRemindListener.Status status) {
        permissionCallback.activity.submitStudyPlan(permissionCallback.duration,permissionCallback.hour,permissionCallback.minute);
    }

}
