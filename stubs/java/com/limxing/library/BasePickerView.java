package com.limxing.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Stand-in for the limxing picker library: a dialog with a title, a row of wheels
 * ({@link LoopView}) and the buttons 取消 / 确定; 确定 hands the chosen labels to {@link #onConfirm()}.
 */
abstract class BasePickerView extends AlertDialog {

    private final LinearLayout mWheels;

    BasePickerView(String title, Context context) {
        super(context);
        setTitle(title);
        mWheels = new LinearLayout(context);
        mWheels.setOrientation(LinearLayout.HORIZONTAL);
        setView(mWheels);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
    }

    /** Adds a wheel with these labels to the row. */
    LoopView addWheel(List<String> items) {
        LoopView wheel = new LoopView(getContext());
        wheel.setItems(items);
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    abstract void onConfirm();
}
