package com.limxing.library;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the limxing picker library: a dialog with three wheels (e.g. day, hour, minute);
 * 确定 hands the three chosen labels to the listener.
 */
public class ThirdPickerView extends BasePickerView {

    private final LoopView mYearView;
    private final LoopView mMonthView;
    private final LoopView mDayView;
    private final OnConfirmeListener mListener;

    public ThirdPickerView(String title, Context context, List<String> first, List<String> second,
                           List<String> third, OnConfirmeListener listener) {
        super(title, context);
        mListener = listener;
        mYearView = addWheel(first);
        mMonthView = addWheel(second);
        mDayView = addWheel(third);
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
            mListener.result(mYearView.getSelectedItem(), mMonthView.getSelectedItem(), mDayView.getSelectedItem());
        }
    }
}
