package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 标签组: a FlowLayout for label chips. A label added without layout params keeps its own size
 * and gets a small gap to its right and below, so the chips do not touch.
 */
public class LabelsViewGroup extends FlowLayout {

    private final int mGap;

    public LabelsViewGroup(Context context) {
        this(context, null);
    }

    public LabelsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp in pixels for this display, used as the right and bottom margin of each label.
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Only labels added without params get the gap. Params passed to addView keep their own
     * margins.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams lp = super.generateDefaultLayoutParams();
        lp.setMargins(0, 0, mGap, mGap);
        return lp;
    }
}
