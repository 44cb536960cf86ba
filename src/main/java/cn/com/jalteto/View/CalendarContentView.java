package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cc.quareren.R;

import java.util.HashMap;

/**
 * 经期日历: a month calendar that marks the days of the period map (keyed by the unpadded
 * "yyyy-M-d" date, e.g. "2019-3-5"; status 1 预期开始日, 2 经期中, 3 预期结束日)
 * and hands a tapped day to DateClick as "yyyy-M-d", unpadded so that it maps to the same key.
 */
public class CalendarContentView extends CalendarMonthView {

    public interface DateClick {
        void onClickOnDate(String YearMonth);
    }

    private DateClick mDateClick;
    private HashMap<String, Integer> mPeriodMap = new HashMap<>();

    public CalendarContentView(Context context) {
        this(context, null);
    }

    public CalendarContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    /** Replaces the marks; a null map clears them. */
    public void setPeriodMap(HashMap<String, Integer> periodMap) {
        mPeriodMap = periodMap != null ? periodMap : new HashMap<String, Integer>();
        refresh();
    }

    /** The marks shown, never null. */
    public HashMap<String, Integer> getPeriodMap() {
        return mPeriodMap;
    }

    @Override
    protected void bindDay(TextView cell, int year, int month, int day) {
        // refresh() runs in the base constructor, before the map field is set.
        if (mPeriodMap == null) {
            return;
        }
        Integer status = mPeriodMap.get(year + "-" + (month + 1) + "-" + day);
        if (status == null || status == 0) {
            return;
        }
        if (status == 2) {
            cell.setBackground(dayBackground(R.color.views2_calendar_period));
            cell.setTextColor(getResources().getColor(R.color.white));
        } else {
            cell.setBackground(dayBackground(R.color.views2_calendar_period_light));
            cell.setTextColor(getResources().getColor(R.color.views2_calendar_period));
        }
    }

    @Override
    protected void onDayClick(int year, int month, int day) {
        if (mDateClick != null) {
            mDateClick.onClickOnDate(year + "-" + (month + 1) + "-" + day);
        }
    }
}
