package com.limxing.library;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the limxing picker library: one wheel of a picker, a {@link NumberPicker}
 * that shows a list of labels and loops around at its ends.
 */
public class LoopView extends NumberPicker {

    private final List<String> mItems = new ArrayList<>();

    public LoopView(Context context) {
        super(context);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /** Replaces the labels; the selection stays where it was if it is still in range. */
    public void setItems(List<String> items) {
        int old = getValue();
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(mItems.size() - 1, 0));
        if (!mItems.isEmpty()) {
            setDisplayedValues(mItems.toArray(new String[mItems.size()]));
        }
        setValue(Math.min(old, getMaxValue()));
    }

    /** Selects the label at this index; an index out of range loops around. */
    public void setInitPosition(int position) {
        int n = mItems.size();
        if (n > 0) {
            setValue(((position % n) + n) % n);
        }
    }

    /** The label that is selected, or "" when there are none. */
    public String getSelectedItem() {
        return mItems.isEmpty() ? "" : mItems.get(getValue());
    }
}
