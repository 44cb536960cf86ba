/*
 * Each conversion scales by the display metrics of the given context or resources; the int methods
 * round to the nearest pixel themselves, while the float ones return the exact product.
 */
package cn.com.jalteto.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts between dp, sp and pixels on the device's screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Divides by the density and rounds the same way: 45 px at density 3 gives 15 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float sp2px(Resources resources, float sp) {
        // The sp unit also follows the user's font-size setting, not just the screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
