/* Stand-in for the BadgeView library (q.rorbin.badgeview). */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A view laid over its target that draws a count badge in a corner of it. {@link #bindTarget}
 * puts the target and the badge into a FrameLayout that takes the target's place.
 */
public class QBadgeView extends View implements Badge {

    private final float mDensity;
    private final float mScaledDensity;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeNumber;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffset;
    private float mPadding;
    private boolean mShowShadow = true;

    /**
     * Touches are not handled, so this badge cannot be dragged away, as the library's badge can
     * once a drag listener is set.
     */
    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mGravityOffset = 1 * mDensity;
        mPadding = 5 * mDensity;
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(11 * mScaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateShadow();
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (!(targetView.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("targetView must have a parent");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        if (targetParent instanceof BadgeContainer) {
            targetParent.addView(this);
        } else {
            int index = targetParent.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            targetParent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            if (targetParent instanceof RelativeLayout) {
                // the container takes the target's id, so the relative rules still find it
                container.setId(targetView.getId());
            }
            targetParent.addView(container, index, targetParams);
            container.addView(targetView);
            container.addView(this);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    /** The text the badge shows: "" for a dot, null when hidden. */
    private String badgeText() {
        if (mBadgeNumber == 0) return null;
        if (mBadgeNumber < 0) return "";
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        mGravityOffset = isDpValue ? offset * mDensity : offset;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumberSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? size * mScaledDensity : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? padding * mDensity : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumberColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        updateShadow();
        invalidate();
        return this;
    }

    private void updateShadow() {
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(1 * mDensity, 0, 1 * mDensity, 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = badgeText();
        if (text == null) return;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // a dot is as big as the text would be; text gets the padding around it
        float height = text.isEmpty() ? textHeight / 2 : textHeight + 2 * mPadding;
        float width = text.isEmpty() ? height : Math.max(height, mTextPaint.measureText(text) + 2 * mPadding);
        int gravity = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = mGravityOffset;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2;
                break;
            default:
                left = getWidth() - mGravityOffset - width;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - mGravityOffset - height;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2;
                break;
            default:
                top = mGravityOffset;
        }
        RectF rect = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, height / 2, height / 2, mBackgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    /** Holds the target and its badge, in the target's place. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
