/* Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview). */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row menu. */
public class SwipeMenuItem {

    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;
    private Drawable mBackground;
    private int mWidth;

    /**
     * The context is ignored in this stub; the library's item keeps it to resolve resource-id
     * overloads such as setTitle(int), which this stub lacks.
     */
    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Title size in sp (0 = the default size). */
    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    /** Width in px. */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
