/*
 * Draws a grouped bar chart on a canvas. setSeries stores the data and invalidates the view.
 * onDraw writes the title first, then finds the largest value across every element, so all bars
 * share one scale. The width is split evenly into one slot per label. In each slot, the middle 70%
 * holds that label's bars side by side, and the label is written under them at the bottom.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.com.jalteto.util.DensityUtil;

import java.util.List;

/**
 * HealthAnalysis's bar chart: a title, then for each label of the series a group of bars (one per
 * element, in its colour, scaled to the largest value) with the label under it.
 */
public class BarChartPanel extends View {

    private final String mTitle;
    private DataSeries mSeries;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartPanel(Context context, String title) {
        super(context);
        mTitle = title;
        mPaint.setTextSize(DensityUtil.dip2px(context, 11));
    }

    public void setSeries(DataSeries series) {
        mSeries = series;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200dp of height; resolveSize yields to the parent when it sets an exact or
        // smaller height.
        int height = DensityUtil.dip2px(getContext(), 200);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One and a half text sizes are left free at the top for the title and at the bottom for
        // the labels.
        float textHeight = mPaint.getTextSize() * 1.5f;
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText(mTitle, 0, mPaint.getTextSize(), mPaint);
        if (mSeries == null || mSeries.getLabels().isEmpty()) return;

        List<String> labels = mSeries.getLabels();
        float max = 0;
        for (String label : labels) {
            for (DataElement e : mSeries.getElements(label)) {
                max = Math.max(max, e.getValue());
            }
        }
        // Guards the division below: when no value is above zero, every bar gets zero height
        // instead of dividing by zero.
        if (max <= 0) max = 1;
        float top = textHeight;
        float bottom = getHeight() - textHeight;
        // Example: 3 labels on a 300px-wide view give 100px slots.
        float groupWidth = (float) getWidth() / labels.size();
        for (int i = 0; i < labels.size(); i++) {
            List<DataElement> elements = mSeries.getElements(labels.get(i));
            // Example: a 100px slot with 2 elements gets 70px of bars, 35px each. They start 15px
            // in, leaving 15px free on the right.
            float barWidth = groupWidth * 0.7f / Math.max(1, elements.size());
            float x = i * groupWidth + groupWidth * 0.15f;
            for (DataElement e : elements) {
                mPaint.setColor(e.getColor());
                // Height is proportional to the value: a value half the maximum reaches halfway
                // from bottom to top.
                canvas.drawRect(x, bottom - (bottom - top) * e.getValue() / max, x + barWidth, bottom, mPaint);
                x += barWidth;
            }
            mPaint.setColor(Color.DKGRAY);
            // The label starts at the same 15% offset as its bars and sits just above the bottom
            // edge.
            canvas.drawText(labels.get(i), i * groupWidth + groupWidth * 0.15f, getHeight() - mPaint.getTextSize() * 0.3f, mPaint);
        }
    }
}
