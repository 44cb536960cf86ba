package cn.com.jalteto.Interface;

import cn.com.jalteto.View.ObservableScrollView;

/**
 * Gets each scroll of an {@link ObservableScrollView}, with the new and the old offsets.
 */
public interface ScrollViewListener {

    /**
     * A y above oldy means the view has scrolled further down.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
