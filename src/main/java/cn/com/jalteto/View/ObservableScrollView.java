package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cn.com.jalteto.Interface.ScrollViewListener;

/**
 * A ScrollView that reports every change of its scroll offset to a {@link ScrollViewListener}
 * (the screens fade their title bar in as the page scrolls).
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept. A new one replaces the old, and null stops the reports.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // This fires on every offset change, whether from a drag, a fling or a programmatic
            // scroll.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
