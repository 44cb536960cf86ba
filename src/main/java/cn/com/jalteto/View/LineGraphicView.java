/*
 * Draws a line chart whose data comes in through setData and setUnitType; each of them triggers
 * invalidate, and onDraw does all of the drawing. onDraw first works out a plot box inside the
 * padding, leaving room for the unit and value labels above, the y labels on the left and the date
 * labels below. It then draws five grid lines with their values, the connecting path with
 * thinned-out date labels, and finally a dot and its value text at each point. Values are mapped
 * linearly from mMin at the bottom of the box to mMax at the top.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 曲线图: a line chart of values (weights, girths) over dates. The y axis runs from the given
 * minimum to maximum with the unit on top, the x axis shows the date labels, and every point is
 * marked with its value.
 */
public class LineGraphicView extends View {

    /**
     * Four steps give five grid lines, counting both ends.
     */
    private static final int Y_STEPS = 4;

    /**
     * mYList and mXList are paired by index; mXList may be shorter, and points past its end simply
     * get no date label.
     */
    private final ArrayList<Double> mYList = new ArrayList<>();
    private final ArrayList<String> mXList = new ArrayList<>();
    /**
     * The ends of the y axis; values outside them are drawn above or below the plot box.
     */
    private double mMax;
    private double mMin;
    private String mUnit = "kg";

    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAxisPaint.setColor(Color.parseColor("#dddddd"));
        mAxisPaint.setStrokeWidth(dp(1));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.parseColor("#4fc1a4"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(2));
        mPointPaint.setColor(Color.parseColor("#4fc1a4"));
    }

    /** The unit shown above the y axis, "kg" unless set. */
    public void setUnitType(String unit) {
        mUnit = unit;
        invalidate();
    }

    /**
     * Replaces the points. yList and xRawDatas go together by index (value and its date label);
     * max and min are the ends of the y axis.
     */
    public void setData(ArrayList<Double> yList, ArrayList<String> xRawDatas, double max, double min) {
        mYList.clear();
        mXList.clear();
        if (yList != null) {
            mYList.addAll(yList);
        }
        if (xRawDatas != null) {
            mXList.addAll(xRawDatas);
        }
        mMax = max;
        mMin = min;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Without an exact height from the parent, the chart asks for 200dp, capped by any AT_MOST
        // limit.
        int height = resolveSize((int) dp(200), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textH = mTextPaint.getTextSize();
        // The left edge leaves room for a y label as wide as "000.0".
        float left = getPaddingLeft() + mTextPaint.measureText("000.0") + dp(6);
        float right = getWidth() - getPaddingRight() - dp(16);
        // The top leaves room for the unit line and for a value printed above a point at the top.
        float top = getPaddingTop() + textH * 2 + dp(4);
        // The bottom leaves one text height for the date labels.
        float bottom = getHeight() - getPaddingBottom() - textH - dp(8);
        // If the view is too small to fit a plot box, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // An empty or reversed range would divide by zero or flip the chart, so it becomes 1. With
        // min 50 and max 50, the labels then run 50.0, 50.3, 50.5, 50.8, 51.0.
        double range = mMax - mMin;
        if (range <= 0) {
            range = 1;
        }

        // y axis: unit on top, evenly spaced values with grid lines
        canvas.drawText(mUnit, getPaddingLeft(), top - textH - dp(4), mTextPaint);
        for (int i = 0; i <= Y_STEPS; i++) {
            // i = 0 is the bottom line and i = Y_STEPS the top one.
            float y = bottom - (bottom - top) * i / Y_STEPS;
            canvas.drawLine(left, y, right, y, mAxisPaint);
            // With min 50 and max 70, the labels are 50.0, 55.0, 60.0, 65.0, 70.0.
            String label = String.format("%.1f", mMin + range * i / Y_STEPS);
            canvas.drawText(label, getPaddingLeft(), y + textH / 3, mTextPaint);
        }

        int count = mYList.size();
        if (count == 0) {
            return;
        }
        // The points span the box less dp(8), with dp(4) at each end. A single point has step 0
        // and sits at the left end.
        float stepX = count > 1 ? (right - left - dp(8)) / (count - 1) : 0;
        // Date labels are thinned out so that they never overlap.
        float labelW = mTextPaint.measureText("00-00") + dp(6);
        // For example, with stepX 40 and a label width of 60, ceil(1.5) = 2, so every second date
        // is drawn; with step 0 every label is drawn.
        int labelEvery = stepX > 0 ? Math.max(1, (int) Math.ceil(labelW / stepX)) : 1;

        mPath.reset();
        float r = dp(3);
        for (int i = 0; i < count; i++) {
            float x = left + dp(4) + stepX * i;
            // A null value is drawn at the bottom of the axis.
            double value = mYList.get(i) == null ? mMin : mYList.get(i);
            // With min 50, max 70 and value 60, y falls halfway between bottom and top.
            float y = (float) (bottom - (bottom - top) * (value - mMin) / range);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            // The date is centred under its point, below the bottom line.
            if (i < mXList.size() && i % labelEvery == 0) {
                String date = mXList.get(i);
                canvas.drawText(date, x - mTextPaint.measureText(date) / 2, bottom + textH + dp(4),
                        mTextPaint);
            }
        }
        canvas.drawPath(mPath, mLinePaint);
        // This second pass runs after drawPath, so the dots and their values are drawn on top of
        // the line.
        for (int i = 0; i < count; i++) {
            float x = left + dp(4) + stepX * i;
            double value = mYList.get(i) == null ? mMin : mYList.get(i);
            float y = (float) (bottom - (bottom - top) * (value - mMin) / range);
            canvas.drawCircle(x, y, r, mPointPaint);
            String text = String.format("%.1f", value);
            canvas.drawText(text, x - mTextPaint.measureText(text) / 2, y - r - dp(3), mTextPaint);
        }
    }

    /**
     * Converts dp to pixels with the display density; on a density of 2, dp(3) is 6 px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
