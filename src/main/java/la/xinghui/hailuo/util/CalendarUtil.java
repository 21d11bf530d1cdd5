/*
 * Manages daily reminder events in the system calendar provider under one local calendar account,
 * which obtainCalendarId finds or creates. addRemindEvent removes any event with the same title,
 * inserts the recurring event and then a reminder row for it, and reports the outcome to the
 * listener. hasRemindEvent and deleteRemindEvent match on title plus account name and type through
 * the shared APP_EVENT_BY_TITLE selection, so events in other calendars are not touched. Calls
 * need the calendar read and write permissions.
 */
package la.xinghui.hailuo.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 学习提醒：通过系统日历（CalendarContract）添加、查询、删除每天重复的提醒事件。
 * 事件放在应用自己的本地日历账户下，按标题识别。
 */
public class CalendarUtil {

    private static final String ACCOUNT_NAME = "study_plan@local";
    /**
     * ACCOUNT_TYPE_LOCAL marks a calendar that is not synced to any server.
     */
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    /** 应用日历里某个标题的事件；参数依次为标题、ACCOUNT_NAME、ACCOUNT_TYPE */
    private static final String APP_EVENT_BY_TITLE = CalendarContract.Events.TITLE + " = ? AND "
            + CalendarContract.Events.ACCOUNT_NAME + " = ? AND " + CalendarContract.Events.ACCOUNT_TYPE + " = ?";
    private static final String CALENDAR_NAME = "学习计划";
    /** 提醒事件时长：30 分钟 */
    private static final long EVENT_DURATION_MILLIS = 30 * 60 * 1000L;

    public interface OnCalendarRemindListener {

        enum Status {
            /** 没有可用的日历账户 */
            NO_CALENDAR,
            /** 写入事件失败 */
            INSERT_FAILED,
            /** 写入提醒失败 */
            REMINDER_FAILED
        }

        void onSuccess();

        void onRemindFailed(Status status);
    }

    /**
     * 添加每天 hour:minute 的提醒，重复到 endDate（毫秒）为止；同名的旧提醒先删掉
     */
    public static void addRemindEvent(Context context, String title, int hour, int minute, long endDate,
                                      OnCalendarRemindListener listener) {
        // A negative id means no calendar could be found or created; the listener gets NO_CALENDAR
        // and nothing is written.
        long calendarId = obtainCalendarId(context);
        if (calendarId < 0) {
            if (listener != null) {
                listener.onRemindFailed(OnCalendarRemindListener.Status.NO_CALENDAR);
            }
            return;
        }
        // Deleting by title first keeps repeated calls from leaving two daily events with the same
        // name.
        deleteRemindEvent(context, title);

        Calendar start = Calendar.getInstance();
        // The start is today at hour:minute with zero seconds, even if that time has passed.
        // Example: 8 and 30 give today at 08:30:00.000 local time.
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // Recurring events take a DURATION instead of an end time; 30*60*1000 / 60000 = 30 gives
        // "PT30M".
        event.put(CalendarContract.Events.DURATION, "PT" + (EVENT_DURATION_MILLIS / 60000) + "M");
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        String rule = "FREQ=DAILY";
        // UNTIL is written as a UTC timestamp in RFC 5545 basic form. An endDate at or before the
        // start adds no UNTIL, so the event repeats with no end.
        if (endDate > start.getTimeInMillis()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            rule += ";UNTIL=" + format.format(endDate);
        }
        event.put(CalendarContract.Events.RRULE, rule);

        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // A null uri means the provider rejected the event; the listener gets INSERT_FAILED and no
        // reminder is added.
        if (eventUri == null) {
            if (listener != null) {
                listener.onRemindFailed(OnCalendarRemindListener.Status.INSERT_FAILED);
            }
            return;
        }

        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // MINUTES 0 fires the alert at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri reminderUri = resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        // Exactly one listener callback is made per call when a listener is given. If the reminder
        // insert fails, the event row inserted above stays in the calendar.
        if (listener != null) {
            if (reminderUri == null) {
                listener.onRemindFailed(OnCalendarRemindListener.Status.REMINDER_FAILED);
            } else {
                listener.onSuccess();
            }
        }
    }

    public static boolean hasRemindEvent(Context context, String title) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, APP_EVENT_BY_TITLE,
                new String[]{title, ACCOUNT_NAME, ACCOUNT_TYPE}, null);
        // A null cursor counts as no event, and the finally block closes the cursor on every other
        // path.
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static void deleteRemindEvent(Context context, String title) {
        // Removes all matching events, not just the first; matching nothing is not an error.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, APP_EVENT_BY_TITLE,
                new String[]{title, ACCOUNT_NAME, ACCOUNT_TYPE});
    }

    /**
     * 找应用的本地日历，没有就建一个；失败返回 -1
     */
    private static long obtainCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null);
        if (cursor != null) {
            try {
                // If several calendars share the account, the first matching row is used.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create a calendar, so the insert uri carries
        // CALLER_IS_SYNCADAPTER along with the account name and type that this mode requires.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri created = resolver.insert(uri, values);
        // A null result becomes -1, the failure value addRemindEvent checks for.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
