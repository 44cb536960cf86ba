package cn.com.jalteto.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 刻度尺: a horizontal ruler of whole numbers (a year, a month, a height in cm). The layout gives
 * its range and start (rulerMin, rulerMax, rulerStart); dragging moves it step by step under the
 * centre mark, and the reading is written into the bound TextView as it changes.
 */
public class RulerScrollView extends View {

    private final int mMin;
    private final int mMax;
    private int mCurrent;
    private TextView mTextView;

    private final float mSpacing;
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX;
    private int mDownCurrent;

    public RulerScrollView(Context context) {
        this(context, null);
    }

    public RulerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerScrollView);
        mMin = a.getInt(R.styleable.RulerScrollView_rulerMin, 0);
        mMax = a.getInt(R.styleable.RulerScrollView_rulerMax, 100);
        mCurrent = Math.max(mMin, Math.min(mMax, a.getInt(R.styleable.RulerScrollView_rulerStart, mMin)));
        a.recycle();
        mSpacing = dp(12);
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

    /** The value under the centre mark. */
    public int getmCurrent() {
        return mCurrent;
    }

    private void setText() {
        if (mTextView != null) {
            mTextView.setText(String.valueOf(mCurrent));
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
                int current = Math.max(mMin, Math.min(mMax, mDownCurrent + moved));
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
        int height = resolveSize((int) dp(60), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float tickLong = (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.5f;
        int half = (int) (centerX / mSpacing) + 1;
        canvas.drawLine(0, top, getWidth(), top, mTickPaint);
        for (int v = mCurrent - half; v <= mCurrent + half; v++) {
            if (v < mMin || v > mMax) {
                continue;
            }
            float x = centerX + (v - mCurrent) * mSpacing;
            float len = v % 5 == 0 ? tickLong : tickLong * 0.5f;
            canvas.drawLine(x, top, x, top + len, mTickPaint);
            if (v % 5 == 0) {
                canvas.drawText(String.valueOf(v), x, top + tickLong + mTextPaint.getTextSize() + dp(4), mTextPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + tickLong * 1.1f, mMarkPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
