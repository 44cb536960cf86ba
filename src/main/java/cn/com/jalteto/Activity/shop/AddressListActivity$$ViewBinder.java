/*
 * Binds the address list screen's views: bind looks up the add-address row and the pull-to-refresh
 * list in the source, stores them in the target's fields and sends clicks on the row to the
 * target's onClick, and unbind clears both fields.
 */
package cn.com.jalteto.Activity.shop;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AddressListActivity$$ViewBinder<T extends cn.com.jalteto.Activity.shop.AddressListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlayout_add_address, "field 'rlayout_add_address' and method 'onClick'");
    target.rlayout_add_address = finder.castView(view, R.id.rlayout_add_address, "field 'rlayout_add_address'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pull_listview, "field 'pull_listview'");
    target.pull_listview = finder.castView(view, R.id.pull_listview, "field 'pull_listview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields lets the activity let go of its views after unbind.
    target.rlayout_add_address = null;
    target.pull_listview = null;
  }
}
