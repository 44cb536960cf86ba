package com.limxing.library;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the limxing picker library: a dialog with two wheels (e.g. hour and minute);
 * 确定 hands the chosen labels to the listener as ("", first, second).
 */
public class SecondPickerView extends BasePickerView {

    private final LoopView mMonthView;
    private final LoopView mDayView;
    private final OnConfirmeListener mListener;

    public SecondPickerView(String title, Context context, List<String> first, List<String> second,
                            OnConfirmeListener listener) {
        super(title, context);
        mListener = listener;
        mMonthView = addWheel(first);
        mDayView = addWheel(second);
    }

    /** The first wheel. */
    public LoopView getMonthView() {
        return mMonthView;
    }

    /** The second wheel. */
    public LoopView getDayView() {
        return mDayView;
    }

    @Override
    void onConfirm() {
        if (mListener != null) {
            mListener.result("", mMonthView.getSelectedItem(), mDayView.getSelectedItem());
        }
    }
}
