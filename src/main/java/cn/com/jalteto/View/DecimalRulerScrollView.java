package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 刻度尺: a horizontal ruler for a value with one decimal (a weight in kg). The position mCurrent
 * counts tenths from 27.0, so position 380 reads 65.0; it runs up to 200.0. Dragging the ruler
 * moves it tick by tick under the centre mark, and the reading is written into the bound
 * TextView as it changes.
 */
public class DecimalRulerScrollView extends BaseRulerView {

    /** Tenths at position 0: 27.0. */
    private static final int BASE = 270;
    /** Last position: 200.0. */
    private static final int MAX_POSITION = 2000 - BASE;

    public DecimalRulerScrollView(Context context) {
        this(context, null);
    }

    public DecimalRulerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, true, 8, 70);
        // The position runs from 0 to 1730, that is 27.0 to 200.0.
        mLast = MAX_POSITION;
    }

    /** The TextView that shows the reading; it shows nothing until setText() is called. */
    @Override
    public void setmTextView(TextView textView) {
        mTextView = textView;
    }

    @Override
    protected int valueAt(int position) {
        // Reading in tenths: position 380 gives 650, shown as 65.0.
        return position + BASE;
    }
}
