/* Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library). */
package com.handmark.pulltorefresh.library;

/**
 * The texts of a loading layout (the row shown above or below the list while pulling and
 * refreshing).
 */
public interface ILoadingLayout {

    /** Text shown while the user pulls, before the pull is far enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Text shown once the pull is far enough that letting go refreshes. */
    void setReleaseLabel(CharSequence releaseLabel);
}
