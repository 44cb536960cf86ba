/* Stand-in for the FlycoTabLayout library (com.flyco.tablayout). */
package com.flyco.tablayout.listener;

/** Told when a tab is clicked. */
public interface OnTabSelectListener {

    /** A tab other than the current one was clicked and is now selected. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
