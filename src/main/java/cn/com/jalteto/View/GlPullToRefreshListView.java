/*
 * Adds a top inset to the pull-to-refresh list so its first row starts below an overlaid title
 * bar.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * @className: GlPullToRefreshListView
 * @classDescription: 下拉刷新列表，可设置顶部留白（列表上方浮着的标题栏的高度）
 */
public class GlPullToRefreshListView extends PullToRefreshListView
{
    public GlPullToRefreshListView(Context context)
    {
        super(context);
    }

    public GlPullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 顶部留白：第一行从 topEdge 像素处开始，滚动时各行仍可滑到标题栏下面。
     */
    public void setTopEdge(int topEdge)
    {
        ListView listView = getRefreshableView();
        // Only the top padding changes; left, right and bottom padding are kept.
        listView.setPadding(listView.getPaddingLeft(), topEdge, listView.getPaddingRight(), listView.getPaddingBottom());
        // Without this the rows would be clipped at the padding line; with it they scroll up into
        // the padding area under the title bar.
        listView.setClipToPadding(false);
    }
}
