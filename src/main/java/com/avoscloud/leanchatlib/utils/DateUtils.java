/*
 * Formats millisecond timestamps and durations into display strings, all with Locale.CHINA. The
 * duration helpers clamp negatives to zero and pass whole seconds to secondsToClock, which drops
 * the hour field below one hour; toCountDownTime always keeps the hour field. The
 * calendar-relative formatters compare against the device clock and default time zone.
 * getSyncCurrentTime uses the TrueTime clock once it is initialized.
 */
package com.avoscloud.leanchatlib.utils;

import com.instacart.library.truetime.TrueTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    private static String format(String pattern, long timeMillis) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** 时长(毫秒) -> "mm:ss"，满一小时为 "HH:mm:ss" */
    public static String milliSecondsToFormatTimeString(long milliseconds) {
        // Integer division truncates partial seconds: 61999 ms becomes 61 s, shown as "01:01".
        return secondsToClock(Math.max(0, milliseconds) / 1000);
    }

    /** 播放器时间(毫秒) -> "mm:ss" / "HH:mm:ss" */
    public static String formatPlayerTime(long milliseconds) {
        return secondsToClock(Math.max(0, milliseconds) / 1000);
    }

    /** 课堂语音时长(毫秒) -> "mm:ss" / "HH:mm:ss" */
    public static String formatLectureTime(long milliseconds) {
        return secondsToClock(Math.max(0, milliseconds) / 1000);
    }

    /** 时长(秒) -> "mm:ss" / "HH:mm:ss" */
    public static String getDurationStr(long seconds) {
        return secondsToClock(Math.max(0, seconds));
    }

    /** 倒计时(毫秒) -> "HH:mm:ss" */
    public static String toCountDownTime(long milliseconds) {
        long total = Math.max(0, milliseconds) / 1000;
        // Hours are not wrapped at 24, so 90000000 ms gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    /**
     * Expects non-negative whole seconds. For example, 3725 gives h=1, m=2, s=5 and returns
     * "01:02:05", while 125 returns "02:05".
     */
    private static String secondsToClock(long total) {
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 章节日期：今年内 "MM-dd"，否则 "yyyy-MM-dd" */
    public static String formatChapterDate(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        // Only the calendar year is compared, so a timestamp later in the current year also gets
        // the short form.
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return format("MM-dd", timeMillis);
        }
        return format("yyyy-MM-dd", timeMillis);
    }

    /**
     * 会话列表时间：今天 "HH:mm"，昨天 "昨天"，一周内 星期几，更早 "yy/MM/dd"
     */
    public static String fromToday(long timeMillis) {
        Calendar today = Calendar.getInstance();
        // Truncating to local midnight sets the day boundaries. For example, a time 30 hours
        // before today's midnight misses the "昨天" window but falls inside the six-day window, so
        // it shows a weekday name.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long oneDay = 24L * 3600 * 1000;
        // Timestamps in the future also take this branch and show only the hour and minute.
        if (timeMillis >= dayStart) {
            return format("HH:mm", timeMillis);
        } else if (timeMillis >= dayStart - oneDay) {
            return "昨天";
        } else if (timeMillis >= dayStart - 6 * oneDay) {
            // Under Locale.CHINA, "EEEE" yields the full Chinese weekday name.
            return format("EEEE", timeMillis);
        }
        return format("yy/MM/dd", timeMillis);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getCommonDate(long timeMillis) {
        return format("yyyy-MM-dd HH:mm", timeMillis);
    }

    /** "yyyy-MM-dd" */
    public static String getDate(long timeMillis) {
        return format("yyyy-MM-dd", timeMillis);
    }

    /** 当前时间按 pattern 格式化 */
    public static String getDate(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /** "yyyy年MM月dd日 HH:mm" */
    public static String getDateAndMinute(long timeMillis) {
        return format("yyyy年MM月dd日 HH:mm", timeMillis);
    }

    /** 与网络时间校准后的当前时间(毫秒)；尚未校准时用本机时间 */
    public static long getSyncCurrentTime() {
        // Before TrueTime is initialized this returns the unsynchronized device clock, so callers
        // always get a value.
        return TrueTime.isInitialized() ? TrueTime.now().getTime() : System.currentTimeMillis();
    }
}
