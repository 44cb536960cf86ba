package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直跑马灯: shows one line of text at a time and scrolls the next line up from below every few
 * seconds, round and round. Set it up with textSize(..).color(..).dataList(..).commit(), then
 * startScroll().
 */
public class VerticalMarqueeView extends ViewFlipper {

    /**
     * Time in ms each line stays before the next one scrolls in.
     */
    private static final int INTERVAL = 3000;
    /**
     * Length in ms of the slide between two lines.
     */
    private static final int DURATION = 500;

    private int mTextSize;
    private int mColor = Color.BLACK;
    private final List<String> mData = new ArrayList<>();

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default of 14 sp, kept in px because textSize(..) and commit() work in px.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        setFlipInterval(INTERVAL);
        // The new line rises from one own height below, and the old one leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Text size in pixels. */
    public VerticalMarqueeView textSize(int px) {
        mTextSize = px;
        return this;
    }

    public VerticalMarqueeView color(int color) {
        mColor = color;
        return this;
    }

    /**
     * Copies the entries, so later changes to the caller's list have no effect; null gives an
     * empty list. Nothing changes on screen until commit().
     */
    public VerticalMarqueeView dataList(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        return this;
    }

    /** Builds one line per entry of the data list, replacing the lines shown before. */
    public void commit() {
        // Stopping first keeps the flipper from advancing while its children are replaced.
        stopFlipping();
        removeAllViews();
        for (String line : mData) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            // In px to match textSize(..), so the size is not scaled a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tv.setTextColor(mColor);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts scrolling from the first line; a single line just stays. */
    public void startScroll() {
        stopFlipping();
        // With no lines there is nothing to show or flip.
        if (getChildCount() > 0) {
            setDisplayedChild(0);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
