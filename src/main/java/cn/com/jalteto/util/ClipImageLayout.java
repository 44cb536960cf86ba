/*
 * Stacks three children: the picture view filling the layout, the shade over it, and a hint near
 * the bottom. Because the picture view fills the layout, its matrix maps bitmap pixels straight
 * into the layout's coordinates, where frameRect() works; clip() inverts that matrix to find the
 * frame inside the bitmap. frameRect() is worked out from the current size on each call, and a
 * size change refits the picture, dropping any zoom or drag.
 */
package cn.com.jalteto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Crops a picture to a square: the picture (loaded from a file) can be dragged and pinched under a
 * square frame in the middle of the layout, and {@link #clip()} cuts out what lies in the frame,
 * at the picture's own resolution.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Zoom is capped at four times the smallest scale that covers the frame.
     */
    private static final float MAX_ZOOM = 4f;

    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mBorderView;
    private final TextView mDragFigure;
    /** Space between the frame and the sides of the layout, in px. */
    private final int mHorizontalPadding;
    /**
     * The decoded and turned picture; clip() cuts in its pixels.
     */
    private Bitmap mBitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        mZoomImageView = new ClipZoomImageView(context);
        mBorderView = new ClipBorderView(context);
        mDragFigure = new TextView(context);
        mDragFigure.setText("拖动或双指缩放图片，框内为裁剪区域");
        mDragFigure.setTextColor(Color.WHITE);
        mDragFigure.setGravity(Gravity.CENTER);

        // The picture view and the shade both fill the layout; the shade is added second so that
        // it draws on top.
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, fill);
        addView(mBorderView, new LayoutParams(fill));
        LayoutParams hint = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hint.addRule(CENTER_HORIZONTAL);
        hint.addRule(ALIGN_PARENT_BOTTOM);
        hint.bottomMargin = mHorizontalPadding;
        addView(mDragFigure, hint);
    }

    /**
     * Loads the picture at the path (scaled down to about the screen's size) and turns it by the
     * degrees given (0 for none); the picture starts centred, just covering the frame.
     */
    public void initBitmapClipImageLayout(String path, int degree) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int reqSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample only while the halved size still reaches reqSize on one side. A 4000
        // x 3000 file with reqSize 1920 gives a sample of 2 and decodes to 2000 x 1500, since
        // halving again would leave 1000 x 750. If the first pass read no size, the loop does not
        // run and the sample stays 1.
        while (options.outWidth / (sample * 2) >= reqSize || options.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null result is kept as it is, and only angles that are not multiples of 360 rotate: 90
        // and -90 turn the picture, while 0 and 360 do not.
        if (bitmap != null && degree % 360 != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }
        mBitmap = bitmap;
        mZoomImageView.setImageBitmap(bitmap);
        // While the layout has no size, this leaves the identity matrix, and onSizeChanged fits
        // the picture later.
        mZoomImageView.fitToFrame();
    }

    /** Hides the hint on how to move the picture. */
    public void setDragFigureHidden() {
        mDragFigure.setVisibility(View.GONE);
    }

    /**
     * The part of the picture inside the frame (the picture's centre square while the layout has
     * no size yet), or null when no picture is loaded.
     */
    public Bitmap clip() {
        if (mBitmap == null) {
            return null;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        RectF frame = frameRect();
        Rect crop = new Rect();
        Matrix inverse = new Matrix();
        // Falls back to the centred square: a 2000 x 1500 picture gives side 1500 and the crop
        // 250, 0, 1750, 1500.
        if (frame.isEmpty() || !mZoomImageView.mMatrix.invert(inverse)) {
            int side = Math.min(bw, bh);
            crop.set((bw - side) / 2, (bh - side) / 2, (bw + side) / 2, (bh + side) / 2);
        } else {
            // Turns the frame into bitmap pixels. After fitting in the 1080 x 1920 example, a 2000
            // x 1500 picture sits at scale 0.64 with its corner at (-100, 480), and the frame (60,
            // 480, 1020, 1440) maps back to (250, 0, 1750, 1500).
            inverse.mapRect(frame);
            frame.round(crop);
            // Trims the crop to the bitmap; if the two do not overlap at all, the result is null.
            if (!crop.intersect(0, 0, bw, bh)) {
                return null;
            }
        }
        return Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /** The square frame, centred in the layout, in the layout's coordinates. */
    private RectF frameRect() {
        int width = getWidth();
        int height = getHeight();
        // Example: 1080 x 1920 with 60 px padding gives side 960, left 60 and top 480.
        float side = Math.min(width, height) - 2 * mHorizontalPadding;
        if (side <= 0) {
            return new RectF();
        }
        float left = (width - side) / 2;
        float top = (height - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the size, so the old matrix no longer fits it.
        mZoomImageView.fitToFrame();
    }

    /** The picture, moved and scaled through its matrix, never leaving a gap inside the frame. */
    private class ClipZoomImageView extends ImageView {

        final Matrix mMatrix = new Matrix();
        private final float[] mValues = new float[9];
        private final ScaleGestureDetector mScaleDetector;
        private float mMinScale;
        private float mLastX;
        private float mLastY;
        private int mLastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = currentScale();
                    // Keeps the scale between the covering minimum and MAX_ZOOM times that
                    // minimum. With minimum 0.5, current 1.8 and factor 1.3, the target would be
                    // 2.34, which is cut to 2.0, so the matrix is scaled by 2.0 / 1.8.
                    float target = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                    mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    // Zooming out around a focus near an edge can open a gap inside the frame,
                    // which this shifts shut.
                    keepFrameCovered();
                    return true;
                }
            });
        }

        /** Scales the picture to just cover the frame and centres it on the frame. */
        void fitToFrame() {
            RectF frame = frameRect();
            mMatrix.reset();
            if (mBitmap != null && !frame.isEmpty()) {
                int bw = mBitmap.getWidth();
                int bh = mBitmap.getHeight();
                // The larger ratio makes both sides cover the frame: 2000 x 1500 into a 960 frame
                // gives max(0.48, 0.64) = 0.64, or 1280 x 960.
                mMinScale = Math.max(frame.width() / bw, frame.height() / bh);
                mMatrix.postScale(mMinScale, mMinScale);
                mMatrix.postTranslate(frame.centerX() - bw * mMinScale / 2, frame.centerY() - bh * mMinScale / 2);
            }
            setImageMatrix(mMatrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without a picture, touches are not consumed, so the parent can handle them.
            if (mBitmap == null) {
                return false;
            }
            // The scale detector sees every event, so a pinch both zooms and drags by the fingers'
            // centre.
            mScaleDetector.onTouchEvent(event);
            // Drag by the centre of the fingers; a change of finger count starts a new drag.
            int count = event.getPointerCount();
            float x = 0;
            float y = 0;
            for (int i = 0; i < count; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= count;
            y /= count;
            // Adding or lifting a finger moves the centre; re-basing here keeps the picture from
            // jumping.
            if (count != mLastPointerCount) {
                mLastPointerCount = count;
                mLastX = x;
                mLastY = y;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepFrameCovered();
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastPointerCount = 0;
                    break;
                default:
                    break;
            }
            return true;
        }

        private float currentScale() {
            mMatrix.getValues(mValues);
            // Only equal x and y scales and translations ever go into the matrix, so MSCALE_X is
            // the whole scale.
            return mValues[Matrix.MSCALE_X];
        }

        private void keepFrameCovered() {
            RectF frame = frameRect();
            RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // On each axis, at most one side is moved. A left edge right of the frame's is shifted
            // left by the gap (left 100 against 60 gives -40); otherwise a short right edge is
            // pulled out. The scale never falls below the covering minimum, so one shift closes
            // the gap.
            if (rect.left > frame.left) {
                dx = frame.left - rect.left;
            } else if (rect.right < frame.right) {
                dx = frame.right - rect.right;
            }
            if (rect.top > frame.top) {
                dy = frame.top - rect.top;
            } else if (rect.bottom < frame.bottom) {
                dy = frame.bottom - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }
    }

    /** Dims everything outside the frame and draws the frame's white border. */
    private class ClipBorderView extends View {

        private final Paint mShadePaint = new Paint();
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            mShadePaint.setColor(0xAA000000);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            RectF frame = frameRect();
            if (frame.isEmpty()) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            // The top and bottom bands span the full width and the side bands only the frame's
            // height, so no area is shaded twice.
            canvas.drawRect(0, 0, width, frame.top, mShadePaint);
            canvas.drawRect(0, frame.bottom, width, height, mShadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, mShadePaint);
            canvas.drawRect(frame, mBorderPaint);
        }
    }
}
