/* Stand-in for the FlycoTabLayout library (com.flyco.tablayout). */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of tabs over a ViewPager. Each tab is a TextView child of the tab strip; clicking one
 * turns the pager to its page, and turning the pager selects its tab (bold, coloured, underlined).
 * A tab can carry a red dot ({@link #showDot(int)}), removed by {@link #hideMsg(int)}.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECT_COLOR = 0xFFFF6C5F;
    private static final int UNSELECT_COLOR = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private boolean mTabSpaceEqual;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attrs go only to the superclass here, so colours, indicator and tab spacing are
        // fixed in code; the library reads its tl_ attributes for them from the layout XML.
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECT_COLOR);
    }

    /** Tabs made from titles, one per page of the pager (whose adapter must be set). */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        mViewPager = vp;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        mCurrentTab = vp.getCurrentItem();
        updateTabs();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        tab.setCompoundDrawablePadding((int) (4 * mDensity));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        mTabsContainer.addView(tab);
    }

    /** Equal widths filling the strip, or (false) each tab as wide as its title plus padding. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        mViewPager.setCurrentItem(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Shows a red dot after the title of the tab (the last tab if position is past the end). */
    public void showDot(int position) {
        position = Math.min(position, mTabsContainer.getChildCount() - 1);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int size = (int) (6 * mDensity);
        dot.setSize(size, size);
        dot.setBounds(0, 0, size, size);
        getTab(position).setCompoundDrawables(null, null, dot, null);
    }

    /** Removes the dot of the tab. */
    public void hideMsg(int position) {
        position = Math.min(position, mTabsContainer.getChildCount() - 1);
        getTab(position).setCompoundDrawables(null, null, null, null);
    }

    private TextView getTab(int position) {
        return (TextView) mTabsContainer.getChildAt(position);
    }

    private void updateTabs() {
        int pad = mTabSpaceEqual ? 0 : (int) (20 * mDensity);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = getTab(i);
            tab.setLayoutParams(mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tab.setPadding(pad, 0, pad, 0);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? SELECT_COLOR : UNSELECT_COLOR);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            float height = 2 * mDensity;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabs();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
