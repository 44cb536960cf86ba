package com.limxing.library;

/**
 * Stand-in for the limxing picker library: callback of the pickers with several wheels
 * ({@link AlertView}, {@link SecondPickerView}, {@link ThirdPickerView}).
 * The values are the chosen labels of the first, second and third wheel.
 */
public interface OnConfirmeListener {

    void result(String years, String month, String day);
}
