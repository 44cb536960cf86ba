package com.limxing.library;

/**
 * Stand-in for the limxing picker library: callback of {@link SinglePickerView}
 * with the chosen label ("" when the picker had no values).
 */
public interface OnSingleConfirmeListener {

    void result(String value);
}
