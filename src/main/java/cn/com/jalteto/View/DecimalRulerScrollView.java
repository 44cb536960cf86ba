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
 * 刻度尺: a horizontal ruler for a value with one decimal (a weight in kg). The position mCurrent
 * counts tenths from 27.0, so position 380 reads 65.0; it runs up to 200.0. Dragging the ruler
 * moves it tick by tick under the centre mark, and the reading is written into the bound
 * TextView as it changes.
 */
public class DecimalRulerScrollView extends View {

    /** Tenths at position 0: 27.0. */
    private static final int BASE = 270;
    /** Last position: 200.0. */
    private static final int MAX_POSITION = 2000 - BASE;

    private int mCurrent;
    private TextView mTextView;

    private final float mSpacing;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private int mDownCurrent;

    public DecimalRulerScrollView(Context context) {
        this(context, null);
    }

    public DecimalRulerScrollView(Context context, AttributeSet attrs) {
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

    /** The TextView that shows the reading. */
    public void setmTextView(TextView textView) {
        mTextView = textView;
    }

    /** Moves the ruler to a position (tenths from 27.0); setText() then shows it. */
    public void setmCurrent(int current) {
        mCurrent = Math.max(0, Math.min(MAX_POSITION, current));
        invalidate();
    }

    /** Writes the current reading, e.g. "65.0", into the bound TextView. */
    public void setText() {
        if (mTextView != null) {
            mTextView.setText(String.valueOf((mCurrent + BASE) / 10.0));
        }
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
                // Dragging to the left brings larger values under the mark.
                int moved = Math.round((mDownX - event.getX()) / mSpacing);
                int current = Math.max(0, Math.min(MAX_POSITION, mDownCurrent + moved));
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
            if (p < 0 || p > MAX_POSITION) {
                continue;
            }
            float x = centerX + (p - mCurrent) * mSpacing;
            int tenths = p + BASE;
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
