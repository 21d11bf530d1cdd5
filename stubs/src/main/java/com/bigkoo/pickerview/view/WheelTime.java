/*
 * Stand-in for com.bigkoo.pickerview.view.WheelTime (Bigkoo PickerView, not served by a registry):
 * drives the year, month, day, hour and minute WheelViews inside a view (found by the ids year,
 * month, day, hour, min, or by those tags) for one TimePickerView.Type. With untilNow the year
 * column ends with UNTIL_NOW, which reads back as the year 9999.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelTime {
    /** Label of the year item that stands for "up to now"; it reads back as the year 9999. */
    public static final String UNTIL_NOW = "至今";
    public static final int UNTIL_NOW_YEAR = 9999;

    private final View view;
    private final TimePickerView.Type type;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;

    private int startYear = 1990;
    private int endYear = 2100;
    private int endMonth = 12;
    private boolean untilNow;

    public WheelTime(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        wvYear = findWheel("year");
        wvMonth = findWheel("month");
        wvDay = findWheel("day");
        wvHours = findWheel("hour");
        wvMins = findWheel("min");

        wvMonth.setItems(numbers(1, 12, "月"));
        wvDay.setItems(numbers(1, 31, "日"));
        wvHours.setItems(numbers(0, 23, "时"));
        wvMins.setItems(numbers(0, 59, "分"));
        fillYears();

        boolean showYear = type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY || type == TimePickerView.Type.YEAR_MONTH;
        boolean showMonth = type != TimePickerView.Type.HOURS_MINS;
        boolean showDay = type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN;
        boolean showTime = type == TimePickerView.Type.ALL || type == TimePickerView.Type.HOURS_MINS || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN;
        wvYear.setVisibility(showYear ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(showTime ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    private WheelView findWheel(String name) {
        int id = view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
        View found = id != 0 ? view.findViewById(id) : null;
        if (!(found instanceof WheelView)) {
            found = view.findViewWithTag(name);
        }
        return (WheelView) found;
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i + label);
        }
        return items;
    }

    private void fillYears() {
        List<String> years = numbers(startYear, endYear, "年");
        if (untilNow) {
            years.add(UNTIL_NOW);
        }
        wvYear.setItems(years);
    }

    public View getView() {
        return view;
    }

    /** Years from startYear to endYear, plus UNTIL_NOW when untilNow; endMonth is kept for the last year. */
    public void setRange(int startYear, int endYear, int endMonth, boolean untilNow) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.untilNow = untilNow;
        fillYears();
    }

    /** Selects a date; month is 0-based as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m) {
        if (year == UNTIL_NOW_YEAR && untilNow) {
            wvYear.setCurrentItem(wvYear.getItemsCount() - 1);
        } else {
            wvYear.setCurrentItem(Math.max(0, Math.min(year - startYear, endYear - startYear)));
        }
        wvMonth.setCurrentItem(month);
        wvDay.setCurrentItem(day - 1);
        setPicker(h, m);
    }

    /** Selects a time of day. */
    public void setPicker(int h, int m) {
        wvHours.setCurrentItem(h);
        wvMins.setCurrentItem(m);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    public int getHour() {
        return wvHours.getCurrentItem();
    }

    public int getMinute() {
        return wvMins.getCurrentItem();
    }

    /** The selected date; the UNTIL_NOW item gives January 1st of 9999. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int yearIndex = wvYear.getCurrentItem();
        if (untilNow && yearIndex == wvYear.getItemsCount() - 1) {
            calendar.set(UNTIL_NOW_YEAR, Calendar.JANUARY, 1);
            return calendar.getTime();
        }
        int year = type == TimePickerView.Type.HOURS_MINS || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN
                ? Calendar.getInstance().get(Calendar.YEAR) : startYear + yearIndex;
        int day = type == TimePickerView.Type.YEAR_MONTH ? 1 : wvDay.getCurrentItem() + 1;
        calendar.set(year, wvMonth.getCurrentItem(), day, wvHours.getCurrentItem(), wvMins.getCurrentItem());
        return calendar.getTime();
    }
}
