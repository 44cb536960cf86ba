package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The horizontal ruler behind RulerScrollView, DecimalRulerScrollView and ScaleScrollView:
 * positions mFirst..mLast stand one tick apart; dragging moves them tick by tick under the centre
 * mark, and the reading of the position there is written into the bound TextView as it changes.
 * A ruler of whole numbers labels every fifth tick; one of tenths labels every whole unit and
 * shows its reading with one decimal.
 */
public abstract class BaseRulerView extends View {

    /**
     * Positions, not readings: valueAt maps a position to its reading, and mCurrent stays within
     * mFirst..mLast.
     */
    protected int mFirst;
    protected int mLast;
    protected int mCurrent;
    protected TextView mTextView;

    private final boolean mTenths;
    private final float mSpacing;
    private final float mHeight;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    /**
     * A drag is measured from the down point, not per event, so rounding never adds up over a long
     * drag.
     */
    private int mDownCurrent;

    /**
     * spacingDp is the gap between ticks and heightDp the wrapped height, both in dp.
     */
    protected BaseRulerView(Context context, AttributeSet attrs, boolean tenths, float spacingDp, float heightDp) {
        super(context, attrs);
        mTenths = tenths;
        mSpacing = dp(spacingDp);
        mHeight = dp(heightDp);
        mTickPaint.setColor(Color.parseColor("#bbbbbb"));
        mTickPaint.setStrokeWidth(dp(1));
        mMarkPaint.setColor(Color.parseColor("#4fc1a4"));
        mMarkPaint.setStrokeWidth(dp(2));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The TextView that shows the reading; it shows the current one at once. */
    public void setmTextView(TextView textView) {
        mTextView = textView;
        setText();
    }

    /** The position under the centre mark. */
    public int getmCurrent() {
        return mCurrent;
    }

    /** Moves the ruler to a position within its range; setText() then shows it. */
    public void setmCurrent(int current) {
        // Unlike a drag, this does not call setText(); the bound TextView keeps the old reading
        // until setText() runs.
        mCurrent = Math.max(mFirst, Math.min(mLast, current));
        invalidate();
    }

    /** Writes the current reading, e.g. "65" or "65.0", into the bound TextView. */
    public void setText() {
        if (mTextView != null) {
            // A ruler of tenths divides by 10, so a reading of 653 shows "65.3".
            mTextView.setText(mTenths ? String.valueOf(valueAt(mCurrent) / 10.0) : String.valueOf(valueAt(mCurrent)));
        }
    }

    /** The reading at a position: a whole number, or tenths on a ruler of tenths. */
    protected int valueAt(int position) {
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownCurrent = mCurrent;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left brings larger values under the mark.
                int moved = Math.round((mDownX - event.getX()) / mSpacing);
                // With 10 px spacing, a 34 px drag to the left moves 3 ticks (3.4 rounds to 3),
                // held within mFirst..mLast.
                int current = Math.max(mFirst, Math.min(mLast, mDownCurrent + moved));
                // Text and redraw happen only when the tick changes, not on every move event.
                if (current != mCurrent) {
                    mCurrent = current;
                    setText();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    // Hands touch interception back to the parent once the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height wraps to mHeight unless the layout fixes it; width takes what the parent offers.
        int height = resolveSize((int) mHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float tickLong = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f;
        // Draws only the ticks that fit: 360 px wide with 20 px spacing gives 10, so positions
        // mCurrent-10..mCurrent+10.
        int half = (int) (centerX / mSpacing) + 1;
        int labelEvery = mTenths ? 10 : 5;
        canvas.drawLine(0, top, getWidth(), top, mTickPaint);
        for (int p = mCurrent - half; p <= mCurrent + half; p++) {
            if (p < mFirst || p > mLast) {
                continue;
            }
            float x = centerX + (p - mCurrent) * mSpacing;
            // Ticks and labels go by the reading, not the position, so a subclass's valueAt
            // decides which ticks get labels.
            int value = valueAt(p);
            // Labelled ticks are full length and other whole-number ticks half. On a ruler of
            // tenths, halves such as 65.5 get 0.7 and the rest 0.45.
            float len = value % labelEvery == 0 ? tickLong
                    : !mTenths ? tickLong * 0.5f : value % 5 == 0 ? tickLong * 0.7f : tickLong * 0.45f;
            canvas.drawLine(x, top, x, top + len, mTickPaint);
            if (value % labelEvery == 0) {
                // Labels show whole units: on a ruler of tenths, 650 is labelled "65".
                canvas.drawText(String.valueOf(mTenths ? value / 10 : value), x,
                        top + tickLong + mTextPaint.getTextSize() + dp(4), mTextPaint);
            }
        }
        // The centre mark is drawn last, over the ticks, and slightly longer than the longest of
        // them.
        canvas.drawLine(centerX, top, centerX, top + tickLong * 1.1f, mMarkPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
