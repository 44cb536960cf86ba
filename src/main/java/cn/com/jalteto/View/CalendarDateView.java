package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.DateUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * 日期日历: a month calendar whose days carry values keyed by DateUtil.date2stamp of the day. In
 * the weight mode (setmType(1001)) a day shows its weight under the date; otherwise a day with a
 * value above 0 is marked done. A tapped day goes to DateClick as "yyyy-MM-dd".
 */
public class CalendarDateView extends CalendarMonthView {

    /** setmType value: show each day's weight. */
    public static final int TYPE_WEIGHT = 1001;

    public interface DateClick {
        void onClickOnDate(String date);
    }

    private DateClick mDateClick;
    private int mType;
    /**
     * No initializer, so it stays null until setValuesMap(); bindDay() checks for this.
     */
    private HashMap<String, Double> mValuesMap;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    public void setmType(int type) {
        mType = type;
        refresh();
    }

    /** Values by date stamp: a weight (weight mode) or 1 for a day that is done. */
    public void setValuesMap(HashMap<String, Double> valuesMap) {
        mValuesMap = valuesMap;
        refresh();
    }

    @Override
    protected void bindDay(TextView cell, int year, int month, int day) {
        // Also covers the refresh() in the base constructor, which runs before this field can be
        // set.
        if (mValuesMap == null || mValuesMap.isEmpty()) {
            return;
        }
        Double value = mValuesMap.get(DateUtil.date2stamp(format(year, month, day)));
        // A null or non-positive value leaves the plain day, so a weight of 0 is not shown in
        // weight mode.
        if (value == null || value <= 0) {
            return;
        }
        if (mType == TYPE_WEIGHT) {
            // Date on the first line and weight below: day 5 with 62.5 shows "5\n62.5".
            cell.setText(day + "\n" + value);
            cell.setTextColor(getResources().getColor(R.color.views2_value_green));
        } else {
            cell.setBackground(dayBackground(R.color.views2_value_green));
            cell.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onDayClick(int year, int month, int day) {
        if (mDateClick != null) {
            mDateClick.onClickOnDate(format(year, month, day));
        }
    }

    private static String format(int year, int month, int day) {
        // Zero-padded, with the US locale for ASCII digits: 2019, month 2 (0-based), day 5 gives
        // "2019-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
