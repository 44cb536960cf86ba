package com.limxing.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the limxing picker library: a dialog with one wheel; 确定 hands the chosen
 * label to the listener.
 */
public class SinglePickerView extends BasePickerView {

    private final LoopView mYearView;
    private final OnSingleConfirmeListener mListener;

    public SinglePickerView(String title, Context context, List<String> values, OnSingleConfirmeListener listener) {
        super(title, context);
        mListener = listener;
        mYearView = addWheel(values);
    }

    /** Offers the days from start to end, labelled "N天". */
    public SinglePickerView(String title, Context context, int start, int end, OnSingleConfirmeListener listener) {
        this(title, context, dayLabels(start, end), listener);
    }

    private static List<String> dayLabels(int start, int end) {
        List<String> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            list.add(i + "天");
        }
        return list;
    }

    /** The single wheel. */
    public LoopView getYearView() {
        return mYearView;
    }

    @Override
    void onConfirm() {
        if (mListener != null) {
            mListener.result(mYearView.getSelectedItem());
        }
    }
}
