/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (Bigkoo PickerView, not served by a
 * registry): a bottom dialog with year/month/day/hour/minute columns (as Type says); "确定" hands
 * the chosen Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        for (String name : new String[]{"year", "month", "day", "hour", "min"}) {
            WheelView wheel = new WheelView(context);
            wheel.setTag(name);
            contentContainer.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        wheelTime = new WheelTime(contentContainer, type);
        setTime(null);
    }

    /** Years from startYear to endYear; untilNow adds a last "至今" year that reads back as 9999. */
    public void setRange(int startYear, int endYear, int endMonth, boolean untilNow) {
        wheelTime.setRange(startYear, endYear, endMonth, untilNow);
    }

    /** Selects date, or now when null. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheelTime.getDate());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
