package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 量尺: a horizontal ruler in tenths of a unit (a girth in cm). setMaxAndMin takes the top in
 * tenths and the bottom in whole units; a position counts tenths from the bottom, offset by the
 * bottom itself, so with min 50 position 250 reads 70.0 (50 + 200 tenths). Dragging moves it tick
 * by tick under the centre mark and the reading goes into the bound TextView.
 */
public class ScaleScrollView extends BaseRulerView {

    public ScaleScrollView(Context context) {
        this(context, null);
    }

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, true, 8, 70);
    }

    /**
     * @param maxTenths the top of the ruler in tenths (200.0 cm is 2000)
     * @param min       the bottom in whole units
     * @param current   the start position (min + tenths above min)
     */
    public void setMaxAndMin(int maxTenths, int min, double current) {
        mFirst = min;
        // Positions run from min to min + maxTenths - 10 * min. For example, maxTenths 2000 and
        // min 50 give mLast 1550, and valueAt(1550) is 2000.
        mLast = min + maxTenths - min * 10;
        // current is rounded to the nearest position.
        setmCurrent((int) Math.round(current));
        setText();
    }

    /** The reading of a position, in tenths. */
    @Override
    protected int valueAt(int position) {
        // Position mFirst reads exactly the bottom: with min 50, position 50 gives 500 tenths.
        return mFirst * 10 + position - mFirst;
    }
}
