/* Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview). */
package com.baoyz.swipemenulistview;

/** Fills the menu of a row with its items. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
