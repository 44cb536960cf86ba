package com.limxing.library;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stand-in for the limxing picker library: a date dialog with the wheels year ("2016年",
 * from startYear to endYear), month ("3月") and day ("8日", as many as the month has);
 * 确定 hands the three chosen labels to the listener.
 */
public class AlertView extends BasePickerView {

    private final int mStartYear;
    private final LoopView mYearView;
    private final LoopView mMonthView;
    private final LoopView mDayView;
    private final OnConfirmeListener mListener;

    public AlertView(String title, Context context, int startYear, int endYear, OnConfirmeListener listener) {
        super(title, context);
        mStartYear = startYear;
        mListener = listener;
        mYearView = addWheel(labels(startYear, endYear, "年"));
        mMonthView = addWheel(labels(1, 12, "月"));
        mDayView = addWheel(labels(1, 31, "日"));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDayView.setItems(labels(1, daysOfMonth(), "日"));
            }
        };
        mYearView.setOnValueChangedListener(fitDays);
        mMonthView.setOnValueChangedListener(fitDays);
    }

    private static List<String> labels(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /** Number of days of the chosen year and month. */
    private int daysOfMonth() {
        Calendar c = new GregorianCalendar(mStartYear + mYearView.getValue(), mMonthView.getValue(), 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public LoopView getYearView() {
        return mYearView;
    }

    public LoopView getMonthView() {
        return mMonthView;
    }

    public LoopView getDayView() {
        return mDayView;
    }

    @Override
    void onConfirm() {
        if (mListener != null) {
            int day = Math.min(mDayView.getValue() + 1, daysOfMonth());
            mListener.result(mYearView.getSelectedItem(), mMonthView.getSelectedItem(), day + "日");
        }
    }
}
