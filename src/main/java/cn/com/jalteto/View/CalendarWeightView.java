package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.ralratra.entity.HomePageEntity.WeightItemEntity;

import java.util.HashMap;

/**
 * 体重日历: a month calendar that shows under each day the weight recorded for it and marks the
 * period days. Both maps are keyed by the unpadded "yyyy-M-d" date ("2019-3-5"); a weight of 0 is
 * a day without a record. A tapped day goes to DateClick in the same form, so that it is its key.
 */
public class CalendarWeightView extends CalendarMonthView {

    public interface DateClick {
        void onClickOnDate(String day);
    }

    private DateClick mDateClick;
    private HashMap<String, WeightItemEntity> mValuesMap = new HashMap<>();
    private HashMap<String, Integer> mPeriodMap = new HashMap<>();

    public CalendarWeightView(Context context) {
        this(context, null);
    }

    public CalendarWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    public HashMap<String, WeightItemEntity> getmValuesMap() {
        return mValuesMap;
    }

    /** Replaces the weights shown. */
    public void setmValuesMap(HashMap<String, WeightItemEntity> valuesMap) {
        mValuesMap = valuesMap != null ? valuesMap : new HashMap<String, WeightItemEntity>();
        refresh();
    }

    /** Puts one day's record and redraws. */
    public void updateValuesMap(String key, WeightItemEntity entity) {
        mValuesMap.put(key, entity);
        refresh();
    }

    /** Replaces the period marks (status 2 = 经期中, others the expected start or end). */
    public void setPeriodMap(HashMap<String, Integer> periodMap) {
        mPeriodMap = periodMap != null ? periodMap : new HashMap<String, Integer>();
        refresh();
    }

    @Override
    protected void bindDay(TextView cell, int year, int month, int day) {
        // refresh() runs in the base constructor, before the map fields are set.
        if (mValuesMap == null) {
            return;
        }
        String key = year + "-" + (month + 1) + "-" + day;
        Integer status = mPeriodMap.get(key);
        if (status != null && status != 0) {
            cell.setBackground(dayBackground(status == 2
                    ? R.color.views2_calendar_period : R.color.views2_calendar_period_light));
        }
        WeightItemEntity entity = mValuesMap.get(key);
        if (entity != null && entity.getWeight() > 0) {
            cell.setText(day + "\n" + entity.getWeight());
            cell.setTextColor(getResources().getColor(R.color.views2_value_green));
        }
    }

    @Override
    protected void onDayClick(int year, int month, int day) {
        if (mDateClick != null) {
            mDateClick.onClickOnDate(year + "-" + (month + 1) + "-" + day);
        }
    }
}
