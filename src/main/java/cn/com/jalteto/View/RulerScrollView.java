package cn.com.jalteto.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cc.quareren.R;

/**
 * 刻度尺: a horizontal ruler of whole numbers (a year, a month, a height in cm). The layout gives
 * its range and start (rulerMin, rulerMax, rulerStart); dragging moves it step by step under the
 * centre mark, and the reading is written into the bound TextView as it changes.
 */
public class RulerScrollView extends BaseRulerView {

    public RulerScrollView(Context context) {
        this(context, null);
    }

    public RulerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 12, 60);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerScrollView);
        // mFirst is read first because it is also the default start.
        mFirst = a.getInt(R.styleable.RulerScrollView_rulerMin, 0);
        mLast = a.getInt(R.styleable.RulerScrollView_rulerMax, 100);
        setmCurrent(a.getInt(R.styleable.RulerScrollView_rulerStart, mFirst));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }
}
