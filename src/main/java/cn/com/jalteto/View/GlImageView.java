package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view for the full-screen picture pages: pinch to zoom (up to four times the fitted
 * size), drag the zoomed picture, double tap to zoom in or back to the fitted size. While the
 * zoomed picture can still move, the pager does not take the drag.
 */
public class GlImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /** The scale type the picture is fitted with; null while not zoomed. */
    private ScaleType mFitScaleType;
    /**
     * The picture's x scale when zooming began. The zoom never goes below it or above MAX_ZOOM
     * times it.
     */
    private float mFitScale;

    public GlImageView(Context context) {
        this(context, null);
    }

    public GlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Only a zoomed picture can be dragged. During a pinch the scale detector moves it
                // instead.
                if (mFitScaleType == null || mScaleDetector.isInProgress()) {
                    return false;
                }
                float before = currentRect().left;
                mMatrix.postTranslate(-dx, -dy);
                fixBounds();
                // The pager takes the drag once the picture's edge is reached.
                if (Math.abs(currentRect().left - before) < 0.5f && Math.abs(dx) > Math.abs(dy)) {
                    disallowParent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mFitScaleType == null) {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                } else {
                    resetZoom();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Because && binds tighter than ||, this reads as (down on a zoomed picture) or (more than
        // one finger). Either keeps the pager off until onScroll hands the drag back at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mFitScaleType != null
                || event.getPointerCount() > 1) {
            disallowParent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // The touch is always consumed so that both detectors see the whole gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any zoom is dropped, so the new picture is shown with the fitted scale type.
        resetZoom();
        super.setImageDrawable(drawable);
    }

    /** Scales the picture by the factor around the point, within the fitted size and its maximum. */
    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // On the first zoom step, the fitted matrix becomes the starting point. The scale type is
        // remembered before switching to MATRIX so that resetZoom can restore it.
        if (mFitScaleType == null) {
            mMatrix.set(getImageMatrix());
            mFitScale = scaleOf(mMatrix);
            mFitScaleType = getScaleType();
            super.setScaleType(ScaleType.MATRIX);
        }
        float scale = scaleOf(mMatrix);
        // The target is clamped to the range from fit to MAX_ZOOM times fit. For example, fit 0.5,
        // scale 1.8 and factor 1.5 give min(2.0, 2.7) = 2.0.
        float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, scale * factor));
        // Scaling by target / scale around the focus keeps that point under the fingers.
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        fixBounds();
        // Anything within 1% of the fitted scale counts as unzoomed, so pinching back ends zoom
        // mode and drags go to the pager again.
        if (target <= mFitScale * 1.01f) {
            resetZoom();
        }
    }

    /** Back to the fitted picture. */
    private void resetZoom() {
        if (mFitScaleType != null) {
            ScaleType fit = mFitScaleType;
            mFitScaleType = null;
            super.setScaleType(fit);
        }
    }

    /** Keeps the picture centred where it is smaller than the view, and without gaps where it is larger. */
    private void fixBounds() {
        RectF rect = currentRect();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // For example, in a 1080-wide view, a 2000-wide picture with left at 50 gets dx = -50,
        // which closes the gap on the left.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    private RectF currentRect() {
        Drawable drawable = getDrawable();
        // The intrinsic size mapped through the zoom matrix gives the on-screen rectangle. mRect
        // is shared, so read its values before calling this again.
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        return mRect;
    }

    private float scaleOf(Matrix matrix) {
        matrix.getValues(mValues);
        // Only the x scale is read, because zooming scales both axes by the same factor.
        return mValues[Matrix.MSCALE_X];
    }

    private void disallowParent(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
