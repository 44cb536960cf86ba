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
 * 量尺: a horizontal ruler in tenths of a unit (a girth in cm). setMaxAndMin takes the top in
 * tenths and the bottom in whole units; a position counts tenths from the bottom, offset by the
 * bottom itself, so with min 50 position 250 reads 70.0 (50 + 200 tenths). Dragging moves it tick
 * by tick under the centre mark and the reading goes into the bound TextView.
 */
public class ScaleScrollView extends View {

    private int mMin;
    private int mLast;
    private int mCurrent;
    private TextView mTextView;

    private final float mSpacing;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private int mDownCurrent;

    public ScaleScrollView(Context context) {
        this(context, null);
    }

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
        mTickPaint.setColor(Color.parseColor("#bbbbbb"));
        mTickPaint.setStrokeWidth(dp(1));
        mMarkPaint.setColor(Color.parseColor("#4fc1a4"));
        mMarkPaint.setStrokeWidth(dp(2));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param maxTenths the top of the ruler in tenths (200.0 cm is 2000)
     * @param min       the bottom in whole units
     * @param current   the start position (min + tenths above min)
     */
    public void setMaxAndMin(int maxTenths, int min, double current) {
        mMin = min;
        mLast = min + maxTenths - min * 10;
        setmCurrent((int) Math.round(current));
        setText();
    }

    /** The TextView that shows the reading. */
    public void setmTextView(TextView textView) {
        mTextView = textView;
        setText();
    }

    /** Moves the ruler to a position; setText() then shows it. */
    public void setmCurrent(int current) {
        mCurrent = Math.max(mMin, Math.min(mLast, current));
        invalidate();
    }

    /** Writes the current reading, e.g. "70.0", into the bound TextView. */
    public void setText() {
        if (mTextView != null) {
            mTextView.setText(String.valueOf(tenths(mCurrent) / 10.0));
        }
    }

    /** The reading of a position, in tenths. */
    private int tenths(int position) {
        return mMin * 10 + position - mMin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownCurrent = mCurrent;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int moved = Math.round((mDownX - event.getX()) / mSpacing);
                int current = Math.max(mMin, Math.min(mLast, mDownCurrent + moved));
                if (current != mCurrent) {
                    mCurrent = current;
                    setText();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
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
        int height = resolveSize((int) dp(70), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float tickLong = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f;
        int half = (int) (centerX / mSpacing) + 1;
        canvas.drawLine(0, top, getWidth(), top, mTickPaint);
        for (int p = mCurrent - half; p <= mCurrent + half; p++) {
            if (p < mMin || p > mLast) {
                continue;
            }
            float x = centerX + (p - mCurrent) * mSpacing;
            int tenths = tenths(p);
            float len = tenths % 10 == 0 ? tickLong : tenths % 5 == 0 ? tickLong * 0.7f : tickLong * 0.45f;
            canvas.drawLine(x, top, x, top + len, mTickPaint);
            if (tenths % 10 == 0) {
                canvas.drawText(String.valueOf(tenths / 10), x, top + tickLong + mTextPaint.getTextSize() + dp(4),
                        mTextPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + tickLong * 1.1f, mMarkPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
