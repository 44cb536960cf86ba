/*
 * Fills its area with equal slanted parallelograms in two alternating colors, starting a little
 * left of the view and running past its right edge. onMeasure takes the offered size and sets the
 * slant offset and the dp-based width, gap and start. onDraw relies on those values and steps
 * across the view, drawing one shape per step.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.com.jalteto.util.DensityUtil;

/**
 * @className: BandedView
 * @classDescription: 条纹View
 */
public class BandedView extends View
{
    /**
     * Slant angle in degrees; at 45 the top edge is shifted right by exactly the view height.
     */
    private int PARALLELOGRAM_ANGLE = 45;
    private float PARALLELOGRAM_OFFSET_X; //上底和下底的差值
    private int PARALLELOGRAM_BETWEEN_X = 10; // 平行四边形之间的距离
    private float PARALLELOGRAM_WIDTH = 30; // 平行四边形上底和下底的宽度
    private final int[] COLORS = new int[]
            { 0xFF4B8FE9, 0xFFE94B4B };
    private int PARALLELOGRAM_START_X;
    private Context mContext;

    public BandedView(Context context)
    {
        super(context);
        init(context, null);
    }

    public BandedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public BandedView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet)
    {
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        double radians = Math.toRadians(PARALLELOGRAM_ANGLE);
        double tan = Math.tan(radians);
        // Shift between the bottom and top edges, equal to tan(angle) × height; a view 100 px high
        // at 45° gives 100 px.
        PARALLELOGRAM_OFFSET_X = (float) (tan * measuredHeight);
        PARALLELOGRAM_BETWEEN_X = DensityUtil.dip2px(mContext, 10);
        PARALLELOGRAM_WIDTH = DensityUtil.dip2px(mContext, 30);
        PARALLELOGRAM_START_X = DensityUtil.dip2px(mContext, -10);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        Paint p = new Paint();
        Path path = new Path();
        
        // Each step is offset + width + gap. If dip2px gave 60 and 20, a view 100 px high steps
        // 180 px, so shapes start at -20, 160, 340 and so on. The compound += narrows to int,
        // dropping any fraction on each step.
        for (int index = PARALLELOGRAM_START_X, colorIndex = 0; index < width; index += PARALLELOGRAM_OFFSET_X
                + PARALLELOGRAM_WIDTH + PARALLELOGRAM_BETWEEN_X, colorIndex++)
        {
            // Wraps the color index so the two colors alternate.
            if (colorIndex >= COLORS.length)
            {
                colorIndex = 0;
            }
            p.setColor(COLORS[colorIndex]);
            drawAParallolegram(canvas, p, path, index, (int) height);
        }
    }

    private void drawAParallolegram(Canvas canvas, Paint p, Path path, float startX, int height)
    { 
        path.reset();
        // Bottom edge at y = height from startX, top edge at y = 0 shifted right by the offset,
        // giving a right-leaning shape.
        path.moveTo(startX, height);
        path.lineTo(startX + PARALLELOGRAM_WIDTH, height);
        path.lineTo(startX + PARALLELOGRAM_WIDTH + PARALLELOGRAM_OFFSET_X, 0);
        path.lineTo(startX + PARALLELOGRAM_OFFSET_X, 0);
        path.lineTo(startX, height);
        path.close();
        canvas.drawPath(path, p);
    }
}
