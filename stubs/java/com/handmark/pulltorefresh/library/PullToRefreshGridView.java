/* Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Pull-to-refresh around a GridView (which takes numColumns etc. from the layout XML). */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        // Unlike the real library, which gives the grid its own generated gridview id, this stub
        // gives it android.R.id.list.
        gv.setId(android.R.id.list);
        return gv;
    }
}
