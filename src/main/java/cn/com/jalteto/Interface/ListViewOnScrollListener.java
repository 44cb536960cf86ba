package cn.com.jalteto.Interface;

/**
 * Tells the holder of a list which way the user scrolls it (to show or hide a tool bar).
 */
public interface ListViewOnScrollListener {

    /** The list moved back up (towards its first row). */
    void litstViewScrollUp();

    /** The list moved down (towards its last row). */
    void litstViewScrollDown();
}
