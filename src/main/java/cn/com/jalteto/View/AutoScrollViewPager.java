package cn.com.jalteto.View;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager: after startAutoScroll() it moves to the next page every few seconds and
 * wraps from the last page to the first. A finger on the pager pauses it; it stops when the view
 * leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Without an adapter the chain ends. startAutoScroll() or reattaching starts it again.
            if (!mAutoScroll || adapter == null) {
                return;
            }
            int count = adapter.getCount();
            // With one page or none it only waits and checks again, so pages added later start
            // moving.
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // Back to the first page without the long animation over every page.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // Each run posts the next, keeping one pending run at a time.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts paging by itself. Calling it again restarts the wait instead of adding a second
     * timer.
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down cancels the pending move. Up or cancel restarts the full wait, so a page never
        // flips right after the finger lifts.
        if (mAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mScrollTask);
                postDelayed(mScrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the task; reattaching resumes it only if auto scroll was started.
        if (mAutoScroll) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending run so nothing pages while the view is off the window.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
