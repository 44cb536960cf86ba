/*
 * Draws a square gauge centred in the view: the whole 270° track in the unfinished colour, the
 * finished part over it, then top, centre and bottom text. Each setter stores its value and calls
 * invalidate, so the next onDraw uses it. mNeedShowProgress hides both the finished arc and the
 * centre value, but not the top and bottom text.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的圆弧进度: an open arc (270°) filled by progress/max in the finished colour, a top text,
 * a centre value and a bottom text. Type 1 is weight (its numbers stand beside the arc, so no
 * centre value), 2 diet (the centre shows what is left to eat, or how much too much), 3 sport
 * (what was burnt).
 */
public class ArcProgress extends View {

    /**
     * The gap left in the circle is 90°, centred at the bottom.
     */
    private static final float ARC_ANGLE = 270f;

    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    private int mType = 1;
    private boolean mNeedShowProgress = true;
    private String mTopText = "";
    private String mBottomText = "";
    private int mFinishedStrokeColor = Color.WHITE;
    /**
     * White at 0x66 alpha; no setter changes it.
     */
    private int mUnfinishedStrokeColor = 0x66FFFFFF;
    /**
     * A max of 0 or less skips the finished arc, which avoids dividing by zero.
     */
    private int mMax = 100;
    private int mProgress = 0;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setNeedShowProgress(boolean needShowProgress) {
        mNeedShowProgress = needShowProgress;
        invalidate();
    }

    public void setTopText(String topText) {
        mTopText = topText;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        mBottomText = bottomText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        mFinishedStrokeColor = color;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    private String getCenterText() {
        if (mType == 1) {
            return "";
        }
        if (mType == 2) {
            // The sign is lost: with max 1800, progress 1500 shows "300", and progress 2100 also
            // shows "300".
            return String.valueOf(Math.abs(mMax - mProgress));
        }
        // Any type other than 1 or 2 shows the raw progress.
        return String.valueOf(mProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 400×300 view, size is 300 and stroke 15, so the rect is 65..335 across and 15..285
        // down; the stroke's outer half still fits inside the square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 20f;
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // Android measures angles clockwise from three o'clock: 270 − 135 = 135°, so the arc
        // starts at the lower left and sweeps over the top to the lower right.
        float startAngle = 270f - ARC_ANGLE / 2f;

        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(mUnfinishedStrokeColor);
        canvas.drawArc(mRect, startAngle, ARC_ANGLE, false, mArcPaint);
        if (mNeedShowProgress && mMax > 0) {
            // The ratio is clamped, so progress 150 of max 100 fills the whole arc and a negative
            // progress gives a sweep of 0.
            float ratio = Math.max(0f, Math.min(1f, (float) mProgress / mMax));
            mArcPaint.setColor(mFinishedStrokeColor);
            canvas.drawArc(mRect, startAngle, ARC_ANGLE * ratio, false, mArcPaint);
        }

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Text sizes and baseline offsets are fractions of size, so the text scales with the
        // gauge.
        mTextPaint.setTextSize(size / 12f);
        canvas.drawText(mTopText, cx, cy - size / 6f, mTextPaint);
        if (mNeedShowProgress) {
            mTextPaint.setTextSize(size / 5f);
            canvas.drawText(getCenterText(), cx, cy + size / 14f, mTextPaint);
        }
        mTextPaint.setTextSize(size / 12f);
        canvas.drawText(mBottomText, cx, cy + size / 4f, mTextPaint);
    }
}
